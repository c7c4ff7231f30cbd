/*
 * Groups the views of a screen built around a RecyclerView with a FastScroller. The screen also
 * has a toolbar with a search EditText and icons, an empty-state panel with its text, and a
 * ProgressBar. Each field is final and public and is set once by the constructor from views a
 * concrete binding has already looked up.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.custom.FastScroller;

public abstract class ListWithScrollerBinding extends ViewHolderBinding  {

    public final ImageView ivIconLeft;
    public final ImageView ivIconRight;
    public final EditText etSearch;
    public final FastScroller fastScroller;
    public final FrameLayout flContainer;
    public final ImageView ivThumb;
    public final ImageView ivClose;
    public final AppCompatImageView ivSearch;
    public final ProgressBar progressBar;
    public final RelativeLayout rlEmpty;
    public final RelativeLayout rlToolbar;
    public final RecyclerView rvList;
    public final TextView tvEmpty;

    /**
     * Parameters are positional. A subclass passes views cast from its mapped array in exactly
     * this order, and the adjacent ImageViews and RelativeLayouts would compile even if swapped.
     */
    protected ListWithScrollerBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView ivIconLeft
        , ImageView ivIconRight
        , EditText etSearch
        , FastScroller fastScroller
        , FrameLayout flContainer
        , ImageView ivThumb
        , ImageView ivClose
        , AppCompatImageView ivSearch
        , ProgressBar progressBar
        , RelativeLayout rlEmpty
        , RelativeLayout rlToolbar
        , RecyclerView rvList
        , TextView tvSpare1
        , TextView tvSpare2
        , TextView tvEmpty
    ) {
        // Java requires the super call first, and the final fields can only be assigned here,
        // after it.
        super(bindingComponent, root, localFieldCount);
        this.ivIconLeft = ivIconLeft;
        this.ivIconRight = ivIconRight;
        this.etSearch = etSearch;
        this.fastScroller = fastScroller;
        this.flContainer = flContainer;
        this.ivThumb = ivThumb;
        this.ivClose = ivClose;
        this.ivSearch = ivSearch;
        this.progressBar = progressBar;
        this.rlEmpty = rlEmpty;
        this.rlToolbar = rlToolbar;
        this.rvList = rvList;
        this.tvEmpty = tvEmpty;
    }

}
