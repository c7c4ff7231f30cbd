/*
 * Binds the album detail screen's view tree to the fields that MainContentBinding declares. The
 * static table gives each of 35 view ids a slot from 1 to 35 in the array that mapBindings fills
 * by walking the root view, and slot 0 is left for the root. The private constructor casts each
 * slot to its view type and passes it in the superclass's argument order. The layout binds no
 * variables, so mDirtyFlags only tracks whether a rebind is pending: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.FastScroller;

public class AlbumDetailBinding extends MainContentBinding {
  /**
   * Null because the layout includes no other layouts, so mapBindings has no nested bindings to
   * create.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to an array slot. For example, R.id.tvName maps to 11, so the view with that
   * id lands in bindings[11] and is passed on as a TextView. Slots must stay below the 36 passed
   * to mapBindings, or filling the array fails with an index error.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rlTopLine, 1);
    sViewsWithIds.put(R.id.coordinator, 2);
    sViewsWithIds.put(R.id.appBar, 3);
    sViewsWithIds.put(R.id.collapsingToolbar, 4);
    sViewsWithIds.put(R.id.rlArt, 5);
    sViewsWithIds.put(R.id.llArt, 6);
    sViewsWithIds.put(R.id.rlContainer, 7);
    sViewsWithIds.put(R.id.ivImage, 8);
    sViewsWithIds.put(R.id.flCamera, 9);
    sViewsWithIds.put(R.id.ivCamera, 10);
    sViewsWithIds.put(R.id.tvName, 11);
    sViewsWithIds.put(R.id.tvSongCount, 12);
    sViewsWithIds.put(R.id.toolbar, 13);
    sViewsWithIds.put(R.id.rlShufflePlay, 14);
    sViewsWithIds.put(R.id.llShufflePlay, 15);
    sViewsWithIds.put(R.id.rvSongList, 16);
    sViewsWithIds.put(R.id.fastscroller, 17);
    sViewsWithIds.put(R.id.rlTopBar, 18);
    sViewsWithIds.put(R.id.btnBack, 19);
    sViewsWithIds.put(R.id.tvTitle, 20);
    sViewsWithIds.put(R.id.ivSearch, 21);
    sViewsWithIds.put(R.id.btnMenu, 22);
    sViewsWithIds.put(R.id.ivAddMoreSong, 23);
    sViewsWithIds.put(R.id.flPlayContainer, 24);
    sViewsWithIds.put(R.id.rlCurrentPlaying, 25);
    sViewsWithIds.put(R.id.ivHomeQueue, 26);
    sViewsWithIds.put(R.id.llPlayingBarDetails, 27);
    sViewsWithIds.put(R.id.tvSongName, 28);
    sViewsWithIds.put(R.id.tvArtistName, 29);
    sViewsWithIds.put(R.id.ivHomePlay, 30);
    sViewsWithIds.put(R.id.llBottom, 31);
    sViewsWithIds.put(R.id.flNoSong, 32);
    sViewsWithIds.put(R.id.ivNosong, 33);
    sViewsWithIds.put(R.id.tvNoPlaylist, 34);
    sViewsWithIds.put(R.id.progressBar, 35);
  }

  /**
   * Starts at -1, with every bit set, but the constructor's invalidateAll replaces it with 1, and
   * the first executeBindings sets it to 0.
   */
  private long mDirtyFlags = -1;

  public AlbumDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 36 is the array length: one slot for the root plus the 35 mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
  }
  private AlbumDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass's parameter order, not slot order, so each index must match
    // the type it is cast to. A mismatch fails with ClassCastException when the layout is bound.
    // One RelativeLayout argument is passed as null rather than read from the array.
    super(bindingComponent, root, 0
            , (AppBarLayout) bindings[3]
            , (ImageView) bindings[19]
            , (ImageView) bindings[22]
            , (CollapsingToolbarLayout) bindings[4]
            , (CoordinatorLayout) bindings[2]
            , (FastScroller) bindings[17]
            , (FrameLayout) bindings[9]
            , (RelativeLayout) bindings[32]
            , (FrameLayout) bindings[24]
            , (FloatingActionButton) bindings[23]
            , (ImageView) bindings[10]
            , (AppCompatImageView) bindings[30]
            , (AppCompatImageView) bindings[26]
            , (ImageView) bindings[8]
            , (ImageView) bindings[33]
            , (ImageView) bindings[21]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[31]
            , (LinearLayout) bindings[27]
            , (LinearLayout) bindings[15]
            , (ProgressBar) bindings[35]
            , (RelativeLayout) bindings[5]
            , (CardView) bindings[7]
            , (RelativeLayout) bindings[25]
            , (RelativeLayout) null
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[18]
            , (RelativeLayout) bindings[1]
            , (RecyclerView) bindings[16]
            , (Toolbar) bindings[13]
            , (TextView) bindings[29]
            , (TextView) bindings[11]
            , (TextView) bindings[34]
            , (TextView) bindings[12]
            , (TextView) bindings[28]
            , (TextView) bindings[20]
    );
    // Clears the view's tag once mapBindings has used it, then setRootTag stores this binding on
    // the root so it can be found from that view.
    this.rlSearch.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first pass, so hasPendingBindings reports true
    // until that pass runs.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // With no expressions to evaluate, the pass only clears the flag. This lock pairs with the one
    // in invalidateAll, so threads read and write the long consistently.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    // The flag is set before requestRebind so that the scheduled pass starts from a dirty state.
    // Repeated calls just keep the value at 1.
    synchronized (this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }
}
