/*
 * Holds the views of the main screen: an app bar with a toolbar, back, search and menu icons, a
 * coordinator layout, a content frame, a RecyclerView with a FastScroller, fav and cover images,
 * llTab1 to llTab3, rlItem1 to rlItem7, and title, subtitle, count and empty texts. Only a
 * subclass can build it, passing every view to the protected constructor, which keeps them in
 * final fields for callers to read.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welvelix.musicplayer.custom.FastScroller;

@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class MainBinding extends ViewHolderBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final CoordinatorLayout coordinator;

  // FastScroller comes from the app's custom package. This binding only stores the reference and
  // links it to no other view, rvList included.
  @NonNull
  public final FastScroller scroller;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final AppCompatImageView ivMenu1;

  @NonNull
  public final AppCompatImageView ivMenu2;

  @NonNull
  public final ImageView ivFav;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llTab1;

  @NonNull
  public final LinearLayout llTab2;

  @NonNull
  public final LinearLayout llTab3;

  @NonNull
  public final RelativeLayout rlItem1;

  @NonNull
  public final RelativeLayout rlItem2;

  @NonNull
  public final RelativeLayout rlItem3;

  @NonNull
  public final RelativeLayout rlItem4;

  @NonNull
  public final RelativeLayout rlItem5;

  @NonNull
  public final RelativeLayout rlItem6;

  @NonNull
  public final RelativeLayout rlItem7;

  // Only the list view itself is stored here. No adapter or layout manager is set, and a
  // RecyclerView shows no items until a caller attaches both.
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvEmpty;

  // The arguments come in this fixed order. Many neighbours share a type, such as ivMenu1 and
  // ivMenu2 or rlItem1 to rlItem7. A caller that swaps or shifts two of them still compiles but
  // binds every affected field to the wrong view.
  protected MainBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull AppBarLayout appBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivSearch, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinator, @NonNull FastScroller scroller,
      @NonNull FrameLayout flContent, @NonNull RelativeLayout rlRoot, @NonNull FrameLayout flSpare,
      @NonNull ImageView ivSpare, @NonNull AppCompatImageView ivMenu1,
      @NonNull AppCompatImageView ivMenu2, @NonNull ImageView ivFav, @NonNull ImageView ivSpare2,
      @NonNull ImageView ivCover, @NonNull LinearLayout llSpare, @NonNull LinearLayout llTab1,
      @NonNull LinearLayout llTab2, @NonNull LinearLayout llTab3, @NonNull RelativeLayout rlItem1,
      @NonNull CardView cvSpare, @NonNull RelativeLayout rlItem2, @NonNull RelativeLayout rlItem3,
      @NonNull RelativeLayout rlItem4, @NonNull RelativeLayout rlItem5,
      @NonNull RelativeLayout rlItem6, @NonNull RelativeLayout rlItem7,
      @NonNull RecyclerView rvList, @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
      @NonNull TextView tvSubtitle, @NonNull TextView tvSpare, @NonNull TextView tvCount,
      @NonNull TextView tvEmpty, @NonNull TextView tvSpare2) {
    // The superclass is set up before any field is assigned, so these final fields are still null
    // while its constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.coordinator = coordinator;
    this.scroller = scroller;
    this.flContent = flContent;
    this.rlRoot = rlRoot;
    this.ivMenu1 = ivMenu1;
    this.ivMenu2 = ivMenu2;
    this.ivFav = ivFav;
    this.ivCover = ivCover;
    this.llTab1 = llTab1;
    this.llTab2 = llTab2;
    this.llTab3 = llTab3;
    this.rlItem1 = rlItem1;
    this.rlItem2 = rlItem2;
    this.rlItem3 = rlItem3;
    this.rlItem4 = rlItem4;
    this.rlItem5 = rlItem5;
    this.rlItem6 = rlItem6;
    this.rlItem7 = rlItem7;
    this.rvList = rvList;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvCount = tvCount;
    this.tvEmpty = tvEmpty;
  }
}
