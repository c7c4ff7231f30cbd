/*
 * Abstract holder of typed references to the album-art section of a player layout. It stores seven
 * views in final fields set once by the constructor, which a concrete subclass calls with views it
 * has found. It keeps no other state and defines no behaviour beyond construction.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Fields are public and final, so callers read views directly and cannot replace them after
 * construction.
 */
public abstract class PlayerAlbumBinding extends ViewHolderBinding {

    public final CardView cardAlbumArt;

    public final CardView cardFavourite;

    public final ImageView ivAlbumArt;

    public final ImageView ivAlbumArtBack;

    /**
     * Album-art image for the mode named DriveMode.
     */
    public final ImageView ivAlbumArtDriveMode;

    public final LinearLayout llBottom;

    public final TextView tvTitle;


    /**
     * Parameters are positional, so subclasses must pass views in exactly this order. The root and
     * local field count go to ViewHolderBinding.
     */
    protected PlayerAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView cardView
        , CardView cardAlbumArt
        , CardView cardFavourite
        , FrameLayout flQueue
        , ImageView ivAlbumArt
        , ImageView ivAlbumArtBack
        , ImageView ivAlbumArtDriveMode
        , LinearLayout llBottom
        , TextView playArtist
        , TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardAlbumArt = cardAlbumArt;
        this.cardFavourite = cardFavourite;
        this.ivAlbumArt = ivAlbumArt;
        this.ivAlbumArtBack = ivAlbumArtBack;
        this.ivAlbumArtDriveMode = ivAlbumArtDriveMode;
        this.llBottom = llBottom;
        this.tvTitle = tvTitle;
    }
}
