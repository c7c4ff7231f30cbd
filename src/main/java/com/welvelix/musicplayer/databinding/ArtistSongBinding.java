/*
 * Concrete binding for the artist song row. It maps nine views of the inflated tree into an array
 * by id, casts each slot, hands them to the base in its argument order, and then marks everything
 * dirty. It binds no values, so the dirty flag only records whether a requested rebind is still
 * outstanding.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.CircleImageView;

public class ArtistSongBinding extends ArtistSongBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // binding index of each view that has an id
  static {
    sViewsWithIds.put(R.id.flBackgroundSelector, 1);
    sViewsWithIds.put(R.id.flMainTop, 2);
    sViewsWithIds.put(R.id.tvArtistName, 3);
    sViewsWithIds.put(R.id.rlSongCount, 4);
    sViewsWithIds.put(R.id.tvSongCount, 5);
    sViewsWithIds.put(R.id.cbSong, 6);
    sViewsWithIds.put(R.id.ivArtistArt, 7);
    sViewsWithIds.put(R.id.ivShadow, 8);
  }

  private long mDirtyFlags = -1L;

  public ArtistSongBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots: index 0 for the root plus the eight id indexes 1 to 8 listed above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ArtistSongBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root, so the public flMainTop field holds the root view, while the view with
    // id flMainTop arrives as the RelativeLayout from slot 2.
    super(bindingComponent, root, 0
, (AppCompatCheckBox) bindings[6]
, (FrameLayout) bindings[1]
, (FrameLayout) bindings[0]
, (android.widget.RelativeLayout) bindings[2]
, (CircleImageView) bindings[7]
, (CircleImageView) bindings[8]
, (android.widget.RelativeLayout) bindings[4]
, (TextView) bindings[3]
, (TextView) bindings[5]
);
    // Because flMainTop is the root, this clears the root's layout tag before setRootTag attaches
    // the binding.
    this.flMainTop.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
