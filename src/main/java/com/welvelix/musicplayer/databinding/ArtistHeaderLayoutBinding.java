/*
 * Binds a header layout's views to typed references: the public constructor collects seven views
 * from the inflated tree by id, passes six of them to the superclass and keeps the root frame
 * itself. One dirty flag, guarded by this object's lock, drives rebinding: invalidateAll sets it
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * still set.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.CircleImageView;

public class ArtistHeaderLayoutBinding extends CircleListItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // binding index of each view that has an id
  static {
    sViewsWithIds.put(R.id.flBackgroundSelector, 1);
    sViewsWithIds.put(R.id.ivArtistArtBlur, 2);
    sViewsWithIds.put(R.id.ivArtistArt, 3);
    sViewsWithIds.put(R.id.tvArtistName, 4);
    sViewsWithIds.put(R.id.tvSongCount, 5);
    sViewsWithIds.put(R.id.ivMenu, 6);
  }

  // views
  private final FrameLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ArtistHeaderLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots, one more than the largest id index of 6, with slot 0 for the root; a null
    // sIncludes means there are no include tags to resolve.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ArtistHeaderLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The views go to the superclass in its parameter order, not slot order; for example, slot 3
    // comes before slot 2.
    super(bindingComponent, root, 0
, (android.widget.LinearLayout) bindings[1]
, (CircleImageView) bindings[3]
, (ImageView) bindings[2]
, (ImageView) bindings[6]
, (TextView) bindings[4]
, (TextView) bindings[5]
);
    this.rootLayout = (FrameLayout) bindings[0];
    // Clears the tag mapBindings read, and setRootTag then links the root back to this binding.
    this.rootLayout.setTag(null);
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
