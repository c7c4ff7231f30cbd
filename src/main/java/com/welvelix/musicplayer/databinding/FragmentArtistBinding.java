/*
 * Exposes the artist list screen's fast scroller, recycler view and swipe-refresh container, and
 * creates bindings for that layout. The three-argument inflate uses the default binding component
 * and delegates to the four-argument overload. That overload builds the binding for
 * R.layout.fragment_artist through inflateInternal and casts the result.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.BaseRecyclerView;
import com.welvelix.musicplayer.custom.FastScroller;

public abstract class FragmentArtistBinding extends ViewHolderBinding {
  public final FastScroller fastScroller;

  public final BaseRecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Each of the three view arguments is stored unchanged in the public final field of the same
   * name, with no null check.
   */
  protected FragmentArtistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FastScroller fastScroller, BaseRecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fastScroller = fastScroller;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  public static FragmentArtistBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and can be null when none has been
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentArtistBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // If the binding produced for R.layout.fragment_artist is not a FragmentArtistBinding, the
    // cast throws ClassCastException.
    return (FragmentArtistBinding)inflateInternal(inflater, R.layout.fragment_artist, root, attachToRoot, component);
  }
}
