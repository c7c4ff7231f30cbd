/*
 * Abstract view holder for a player screen. It publishes the transport controls, progress bar,
 * elapsed and total time labels, album frame and song text fields as public final references.
 * Subclasses supply every view to the constructor, which forwards localFieldCount to
 * ViewHolderBinding and then stores the views it publishes. Once the object is built, these
 * references cannot be reassigned.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class PlayerBinding3 extends ViewHolderBinding {

    public final ImageView ivPrevious;
    public final ImageView ivNext;
    public final TextView tvTime;
    public final ImageView ivPlayPause;
    public final AppCompatSeekBar sbProgress;
    public final TextView tvTotalTime;
    public final RelativeLayout rlControls;
    public final FrameLayout flAlbum;
    public final TextView tvSongName;
    public final TextView tvSongArtist;
    public final TextView tvAlbum;
    protected PlayerBinding3(Object bindingComponent, View root, int localFieldCount
        , CardView albumArt
        , CardView cvTime
        , ImageView ivPrevious
        , ImageView ivNext
        , ImageView ivRealTimePlaying
        , TextView tvTime
        , ImageView ivPlayPause
        , AppCompatSeekBar sbProgress
        , TextView tvTotalTime
        , RelativeLayout rlControls
        , FrameLayout flAlbum
        , TextView tvSongName
        , TextView tvSongArtist
        , TextView tvAlbum
        , View viewOverlay
    ) {
        // Java requires this call first, so the super constructor receives the binding component
        // and root before any field here is set, and these fields are still null while it runs.
        super(bindingComponent, root, localFieldCount);
        this.ivPrevious = ivPrevious;
        this.ivNext = ivNext;
        this.tvTime = tvTime;
        this.ivPlayPause = ivPlayPause;
        this.sbProgress = sbProgress;
        this.tvTotalTime = tvTotalTime;
        this.rlControls = rlControls;
        this.flAlbum = flAlbum;
        this.tvSongName = tvSongName;
        this.tvSongArtist = tvSongArtist;
        this.tvAlbum = tvAlbum;
    }

}
