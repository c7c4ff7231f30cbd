/*
 * Binds the album list screen by collecting its refresh layout, list and fast scroller into slots
 * 1 to 3. They are passed to FragmentAlbumBinding in its own order: scroller, list, refresh
 * layout.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.BaseRecyclerView;
import com.welvelix.musicplayer.custom.FastScroller;

/**
 * Binds fragment_album: the albums page: refreshable list with fast scroller.
 */
public class FragmentAlbumBindingImpl extends FragmentAlbumBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.swAlbumRefresh, 1);
    sViewsWithIds.put(R.id.rvAlbumList, 2);
    sViewsWithIds.put(R.id.fastScroller, 3);
  }

  public FragmentAlbumBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private FragmentAlbumBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A view missing from the layout leaves its slot null, and the cast passes that null through.
    // A view of another type throws ClassCastException here.
    super(bindingComponent, root, 0, (FastScroller) bindings[3], (BaseRecyclerView) bindings[2],
        (SwipeRefreshLayout) bindings[1]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
