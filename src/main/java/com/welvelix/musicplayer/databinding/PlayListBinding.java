/*
 * Abstract binding for the play-list fragment layout. It holds a RecyclerView and a
 * SwipeRefreshLayout, both fixed at construction. The two static inflate methods form a chain: the
 * three-argument form adds the default binding component, and the four-argument form inflates
 * R.layout.fragment_play_list and casts the result. That cast requires the binding produced for
 * that layout to be a PlayListBinding.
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

public abstract class PlayListBinding extends ViewHolderBinding {

    /**
     * The list view, passed in by whichever subclass builds this binding.
     */
    public final RecyclerView playList;

    public final SwipeRefreshLayout refreshLayout;


    /**
     * Passes the root and local field count up, then stores the two views as given; no check is
     * made for null.
     */
    protected PlayListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView playList
        , SwipeRefreshLayout refreshLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playList = playList;
        this.refreshLayout = refreshLayout;
    }

    public static PlayListBinding inflate(LayoutInflater inflater, ViewGroup root,
         boolean attachToRoot) {
        // Delegates using DataBindingUtil's default component, so callers need not supply one.
        return inflate(
            inflater,
            root,
            attachToRoot,
            DataBindingUtil.getDefaultComponent()
        );
    }

    @Deprecated
    public static PlayListBinding inflate(LayoutInflater inflater, ViewGroup root,
         boolean attachToRoot,
         Object bindingComponent) {
        // When attachToRoot is true, the inflated layout is added to root. The cast throws
        // ClassCastException if fragment_play_list yields a binding of another type.
        return ((PlayListBinding) inflateInternal(
            inflater,
            R.layout.fragment_play_list,
            root,
            attachToRoot,
            bindingComponent
        ));
    }
}
