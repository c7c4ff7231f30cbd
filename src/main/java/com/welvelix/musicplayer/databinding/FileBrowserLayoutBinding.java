/*
 * Binds a file browser layout made of a path list, a swipe-to-refresh container, the file list and
 * a fast scroller. The constructor maps five views by id, passes four of them to the superclass
 * and keeps the root LinearLayout privately. invalidateAll then starts one rebind pass that only
 * clears the dirty flag.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.BaseRecyclerView;
import com.welvelix.musicplayer.custom.FastScroller;

public class FileBrowserLayoutBinding extends FilesFragmentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // binding index of each view that has an id
  static {
    sViewsWithIds.put(R.id.rvFilesPath, 1);
    sViewsWithIds.put(R.id.swFilesRefresh, 2);
    sViewsWithIds.put(R.id.rvFilesList, 3);
    sViewsWithIds.put(R.id.fastScroller, 4);
  }

  // views
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public FileBrowserLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: the root at 0 and the four ids at 1 to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FileBrowserLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passed in the superclass's parameter order: the fast scroller from slot 4, the file list
    // from 3, the path list from 1 and the refresh layout from 2.
    super(bindingComponent, root, 0
, (FastScroller) bindings[4]
, (BaseRecyclerView) bindings[3]
, (RecyclerView) bindings[1]
, (SwipeRefreshLayout) bindings[2]
);
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag mapBindings used; setRootTag then attaches this binding to the root.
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
