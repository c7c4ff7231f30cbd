/*
 * Binds a title row. mapBindings collects the root and the title text into a two-slot array, and
 * the constructor passes both to TitleItemBaseBinding, clears the root's layout tag and attaches
 * this binding to the root. invalidateAll then requests one rebind that only clears the dirty
 * flag.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class TitleItemBinding3 extends TitleItemBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // binding index of each view that has an id
  static {
    sViewsWithIds.put(R.id.tvTitle, 1);
  }

  private long mDirtyFlags = -1L;

  public TitleItemBinding3(DataBindingComponent bindingComponent, View root) {
    // Two slots: index 0 for the root and index 1 for tvTitle.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private TitleItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
, (android.widget.RelativeLayout) bindings[0]
, (TextView) bindings[1]
);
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
      // Stays true until executeBindings runs after the constructor's invalidateAll.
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
