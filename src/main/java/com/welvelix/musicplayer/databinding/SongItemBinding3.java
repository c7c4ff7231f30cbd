/*
 * Binds a song row rooted in a FrameLayout to SongItemBaseBinding. mapBindings fills a nine-slot
 * array using the id table, and the private constructor casts the slots into the base class's
 * argument order and keeps slot 0 as the root. mDirtyFlags records only whether a rebind is
 * pending, since nothing is bound to variables.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class SongItemBinding3 extends SongItemBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The text ids song_title, song_artist and son_duration take slots 5, 6 and 8. The constructor
   * passes them as tvTitle, tvArtist and tvSongDuration, so renaming an id in the layout must be
   * mirrored here.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rlMain, 1);
    sViewsWithIds.put(R.id.cvAlbumArt, 2);
    sViewsWithIds.put(R.id.ivAlbumArt, 3);
    sViewsWithIds.put(R.id.ivShadow, 4);
    sViewsWithIds.put(R.id.song_title, 5);
    sViewsWithIds.put(R.id.song_artist, 6);
    sViewsWithIds.put(R.id.vDot, 7);
    sViewsWithIds.put(R.id.son_duration, 8);
  }

  // views
  @NonNull
  private final FrameLayout flRoot;
  /**
   * Set to 1 by the constructor and to 0 by each executeBindings.
   */
  private long mDirtyFlags = -1;

  public SongItemBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private SongItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed as 8, 6, 5 to match the base order of duration, artist, title. A wrong
    // index here still compiles because all three are TextViews.
    super(bindingComponent, root, 0
            , (CardView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (View) bindings[7]
    );
    this.flRoot = (FrameLayout) bindings[0];
    this.flRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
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
    synchronized (this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }
}
