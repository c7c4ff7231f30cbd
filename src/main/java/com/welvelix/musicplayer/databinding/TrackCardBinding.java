/*
 * Abstract view holder for a track card. It publishes the menu area, artwork, play icon, progress
 * container, title, artist and duration text, and the content frame as final references.
 * Subclasses pass every view of the card to the protected constructor. That constructor forwards
 * localFieldCount and the root to ViewHolderBinding before storing the published views.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class TrackCardBinding extends ViewHolderBinding {

    public final FrameLayout flMenu;
    public final ImageView ivArt;
    public final ImageView ivPlay;
    public final RelativeLayout rlProgress;
    public final TextView tvArtist;
    public final TextView tvTitle;
    public final FrameLayout flContent;
    public final TextView tvDuration;
    protected TrackCardBinding(Object bindingComponent, View root, int localFieldCount
        , CardView cvTrack
        , FrameLayout flMenu
        , FrameLayout layerFrame
        , ImageView ivArt
        , ImageView ivPlay
        , ImageView ivShuffle
        , LinearLayout llbg
        , ProgressBar pbPlaying
        , RelativeLayout rlProgress
        , TextView tvArtist
        , TextView tvTitle
        , TextView tvDuration
        , View transparentBg
    ) {
        super(bindingComponent, root, localFieldCount);
        this.flMenu = flMenu;
        this.ivArt = ivArt;
        this.ivPlay = ivPlay;
        this.rlProgress = rlProgress;
        this.tvArtist = tvArtist;
        this.tvTitle = tvTitle;
        // The frame passed in as layerFrame is published under the name flContent, so code reading
        // flContent gets that view.
        this.flContent = layerFrame;
        this.tvDuration = tvDuration;
    }

}
