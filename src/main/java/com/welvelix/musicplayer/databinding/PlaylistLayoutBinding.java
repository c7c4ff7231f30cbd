/*
 * Exposes the playlist screen's save-rearrangement container, back and search icons, header image,
 * RecyclerView and title as final public fields. A concrete binding sets them once through the
 * constructor.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PlaylistLayoutBinding extends ViewHolderBinding  {

    public final FrameLayout flSaveRearrangement;
    public final ImageView ivBack;
    public final ImageView ivImage;
    public final AppCompatImageView ivSearch;
    public final RecyclerView rvPlayList;
    public final TextView tvTitle;

    /**
     * Positional arguments: toolbar and tvSaveRearrangement sit between rvPlayList and tvTitle. A
     * subclass must keep this order, since the two TextViews would compile if swapped.
     */
    protected PlaylistLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , FrameLayout flSaveRearrangement
        , ImageView ivBack
        , ImageView ivImage
        , AppCompatImageView ivSearch
        , RecyclerView rvPlayList
        , RelativeLayout toolbar
        , TextView tvSaveRearrangement
        , TextView tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.flSaveRearrangement = flSaveRearrangement;
        this.ivBack = ivBack;
        this.ivImage = ivImage;
        this.ivSearch = ivSearch;
        this.rvPlayList = rvPlayList;
        this.tvTitle = tvTitle;
    }

}
