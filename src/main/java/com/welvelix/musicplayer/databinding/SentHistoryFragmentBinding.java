/*
 * Abstract binding that holds the progress bar, list, swipe-refresh container and empty-state text
 * of the fragment_sent_history layout, each assigned once by the subclass constructor. Its inflate
 * overloads inflate that layout through ViewDataBinding.inflateInternal and cast the result to
 * this type; the three-argument overload passes DataBindingUtil.getDefaultComponent() as the
 * component.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;

public abstract class SentHistoryFragmentBinding extends ViewHolderBinding {
    // views
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView emptyText;

protected SentHistoryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar
        , RecyclerView recyclerView
        , SwipeRefreshLayout swipeRefresh
        , TextView emptyText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.emptyText = emptyText;
    }

    public static SentHistoryFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SentHistoryFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the inflated views are added to root; the returned
        // binding's type depends on the layout id, and a mismatch fails at the cast.
        return (SentHistoryFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sent_history, root, attachToRoot, component);
    }
}
