/*
 * Exposes the genre list screen's fast scroller, recycler view and swipe-to-refresh container, and
 * inflates R.layout.fragment_genres into this binding type. The short inflate overload forwards to
 * the deprecated one with the default component, which calls ViewDataBinding.inflateInternal and
 * casts the result.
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

public abstract class GenresFragmentBinding extends ViewHolderBinding {
    public final FastScroller fastScroller;
    public final BaseRecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;


    /**
     * Stores the three views in the order given; an implementing subclass must pass the scroller,
     * list and refresh container in this order.
     */
    protected GenresFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FastScroller fastScroller
        , BaseRecyclerView recyclerView
        , SwipeRefreshLayout swipeRefresh
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fastScroller = fastScroller;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    /**
     * Passes DataBindingUtil.getDefaultComponent(), which is null unless the app registered a
     * component.
     */
    public static GenresFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static GenresFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Returns the binding registered for fragment_genres; with attachToRoot true the inflated
        // view is also added to root.
        return (GenresFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_genres, root, attachToRoot, component);
    }

}
