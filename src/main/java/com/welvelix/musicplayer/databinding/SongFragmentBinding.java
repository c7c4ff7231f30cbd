/*
 * Gives typed access to the fast scroller, recycler view and swipe-refresh layout of the
 * fragment_song layout, and inflates that layout into a binding. The short inflate overload
 * supplies the default binding component and delegates to the deprecated overload, which does the
 * inflation.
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

public abstract class SongFragmentBinding extends ViewHolderBinding {
    public final FastScroller fastScroller;
    public final BaseRecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * The three views are stored once, and the first three arguments go unchanged to the
     * superclass.
     */
    protected SongFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FastScroller fastScroller2, BaseRecyclerView recyclerView2, SwipeRefreshLayout swipeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fastScroller = fastScroller2;
        this.recyclerView = recyclerView2;
        this.swipeRefresh = swipeRefreshLayout;
    }

    public static SongFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SongFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast requires the binding built for fragment_song to be a SongFragmentBinding.
        // attachToRoot decides whether the inflated view is added to root.
        return (SongFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_song, root, attachToRoot, component);
    }
}
