/*
 * Exposes the main screen's views as public final fields: app bar, backdrop and cover images, list
 * with fast scroller, a bottom sheet with now-playing, player controls and queue, and empty,
 * error, loading, search and settings panels. A subclass supplies the views through the
 * constructor. The constructor forwards the binding component, root and observed-field count to
 * ViewHolderBinding first, then assigns each field exactly once. Fields marked @Nullable may hold
 * null and must be checked by callers before use.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvelix.musicplayer.custom.FastScroller;

public abstract class MainContentBinding extends ViewHolderBinding {

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView ivBackdrop;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Typed as the app's own FastScroller, so callers can use its methods without casting.
   */
  @NonNull
  public final FastScroller fastScroller;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * Can be null, so check it before attaching a click listener or changing its visibility.
   */
  @Nullable
  public final FloatingActionButton fabAdd;

  @NonNull
  public final AppCompatImageView ivFilter;

  @NonNull
  public final AppCompatImageView ivSort;

  /**
   * Like ivRepeat below, this can be null, so each must be checked separately before updating its
   * state.
   */
  @Nullable
  public final ImageView ivShuffle;

  @Nullable
  public final ImageView ivRepeat;

  @NonNull
  public final LinearLayout llBottomSheet;

  @NonNull
  public final LinearLayout llPlayerControls;

  @NonNull
  public final LinearLayout llQueue;

  /**
   * Can be null; a caller that shows loading progress must check it first.
   */
  @Nullable
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlNowPlaying;

  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlSettings;

  /**
   * Both rlError and rlLoading can be null, so switching between panels needs a null check on
   * each.
   */
  @Nullable
  public final RelativeLayout rlError;

  @Nullable
  public final RelativeLayout rlLoading;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Can be null, as can tvTitle below, so a title set through either must be guarded.
   */
  @Nullable
  public final Toolbar toolbar;

  @Nullable
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvArtist;

  /**
   * Subclasses must pass the arguments in exactly this order. Many neighbouring parameters share a
   * type, such as the run of RelativeLayouts, so a swapped pair still compiles but binds the wrong
   * view to a field.
   */
  protected MainContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ImageView ivBackdrop, ImageView ivCover,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinatorLayout,
      FastScroller fastScroller, FrameLayout flContainer, RelativeLayout rlContainer,
      FrameLayout flPlayerContainer, FloatingActionButton fabAdd,
      android.widget.ImageView ivHeaderIcon, AppCompatImageView ivFilter, AppCompatImageView ivSort,
      ImageView ivShuffle, android.widget.ImageView ivSearchIcon, ImageView ivRepeat,
      LinearLayout llTabs, LinearLayout llBottomSheet, LinearLayout llPlayerControls,
      LinearLayout llQueue, ProgressBar progressBar, RelativeLayout rlNowPlaying,
      CardView cvAlbumCard, RelativeLayout rlEmpty, RelativeLayout rlHeader,
      RelativeLayout rlSearch, RelativeLayout rlSettings, RelativeLayout rlError,
      RelativeLayout rlLoading, RecyclerView rvList, Toolbar toolbar, TextView tvTitle,
      TextView tvSubtitle, TextView tvHeaderTitle, TextView tvDuration, TextView tvArtist,
      TextView tvFooter) {
    // Java requires the parent call to come first, before any of the final fields can be assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.ivBackdrop = ivBackdrop;
    this.ivCover = ivCover;
    this.coordinatorLayout = coordinatorLayout;
    this.fastScroller = fastScroller;
    this.flContainer = flContainer;
    this.rlContainer = rlContainer;
    this.fabAdd = fabAdd;
    this.ivFilter = ivFilter;
    this.ivSort = ivSort;
    this.ivShuffle = ivShuffle;
    this.ivRepeat = ivRepeat;
    this.llBottomSheet = llBottomSheet;
    this.llPlayerControls = llPlayerControls;
    this.llQueue = llQueue;
    this.progressBar = progressBar;
    this.rlNowPlaying = rlNowPlaying;
    this.rlEmpty = rlEmpty;
    this.rlHeader = rlHeader;
    this.rlSearch = rlSearch;
    this.rlSettings = rlSettings;
    this.rlError = rlError;
    this.rlLoading = rlLoading;
    this.rvList = rvList;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvDuration = tvDuration;
    this.tvArtist = tvArtist;
  }
}
