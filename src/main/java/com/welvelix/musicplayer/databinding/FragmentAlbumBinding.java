package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.BaseRecyclerView;
import com.welvelix.musicplayer.custom.FastScroller;

/**
 * Holds the list, fast scroller and pull-to-refresh of R.layout.fragment_album: the same views
 * as the artist list, inflated from the album fragment's own layout.
 */
public abstract class FragmentAlbumBinding extends FragmentArtistBinding {

  protected FragmentAlbumBinding(Object bindingComponent, View root, int localFieldCount,
      FastScroller fastScroller, BaseRecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
    super(bindingComponent, root, localFieldCount, fastScroller, recyclerView, swipeRefresh);
  }

  public static FragmentAlbumBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.fragment_album, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
