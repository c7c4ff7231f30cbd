/*
 * Exposes the views of R.layout.fragment_files as final fields: a fast scroller, two recycler
 * views and a swipe refresh layout. It also inflates that layout through data binding. A concrete
 * binding passes the resolved views to the constructor. The three-argument inflate supplies the
 * default component and delegates to the overload that calls ViewDataBinding.inflateInternal.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.BaseRecyclerView;
import com.welvelix.musicplayer.custom.FastScroller;

public abstract class FilesFragmentBinding extends ViewHolderBinding {

  public final FastScroller fastScroller;

  public final BaseRecyclerView baseRecyclerView;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Parameter and field names differ: the BaseRecyclerView passed as recyclerView is stored in
   * baseRecyclerView, and the RecyclerView passed as recyclerView2 is stored in recyclerView.
   */
  protected FilesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FastScroller fastScroller, BaseRecyclerView recyclerView, RecyclerView recyclerView2,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fastScroller = fastScroller;
    this.baseRecyclerView = recyclerView;
    this.recyclerView = recyclerView2;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public static FilesFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout using the given binding component.
   */
  @Deprecated
  public static FilesFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot follows LayoutInflater: when true the inflated view is added to root, and when
    // false root only supplies layout parameters.
    return ((FilesFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_files, root,
        attachToRoot, component));
  }

}
