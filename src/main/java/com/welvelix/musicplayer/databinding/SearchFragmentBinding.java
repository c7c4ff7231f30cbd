/*
 * Holds the search screen's input box, three icons and result list, each passed in by a subclass
 * and stored as a final public field.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchFragmentBinding extends ViewHolderBinding {
    public final EditText searchInput;
    public final ImageView leftIcon;
    public final ImageView middleIcon;
    public final ImageView rightIcon;
    public final RecyclerView recyclerView;


    /**
     * The three ImageView arguments are told apart only by position, so a subclass must pass left,
     * middle and right in that order.
     */
    protected SearchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText searchInput
        , ImageView leftIcon
        , ImageView middleIcon
        , ImageView rightIcon
        , RecyclerView recyclerView
        , android.widget.RelativeLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchInput = searchInput;
        this.leftIcon = leftIcon;
        this.middleIcon = middleIcon;
        this.rightIcon = rightIcon;
        this.recyclerView = recyclerView;
    }

}
