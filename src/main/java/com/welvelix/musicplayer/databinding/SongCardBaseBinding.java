/*
 * Base for song card bindings built on ViewHolderBinding. The constructor receives eleven views
 * and keeps seven as public final fields: the checkbox, play and cover cards, layer frame, album
 * art and its shadow, and the title text.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SongCardBaseBinding extends ViewHolderBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox checkBox;
    @NonNull
    public final androidx.cardview.widget.CardView playCard;
    @NonNull
    public final androidx.cardview.widget.CardView coverCard;
    @NonNull
    public final android.widget.FrameLayout layerFrame;
    @NonNull
    public final android.widget.ImageView albumArt;
    @NonNull
    public final android.widget.ImageView albumArtShadow;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Subclasses must pass views in exactly this order. playCard and coverCard are adjacent
     * CardView parameters, so swapping them still compiles but binds the wrong cards.
     */
    protected SongCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatCheckBox checkBox
        , androidx.cardview.widget.CardView mainCard
        , androidx.cardview.widget.CardView playCard
        , androidx.cardview.widget.CardView coverCard
        , android.widget.FrameLayout layerFrame
        , android.widget.FrameLayout rootLayout
        , android.widget.ImageView albumArt
        , android.widget.ImageView albumArtShadow
        , android.widget.LinearLayout defaultRingtone
        , android.widget.TextView songArtist
        , android.widget.TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.playCard = playCard;
        this.coverCard = coverCard;
        this.layerFrame = layerFrame;
        this.albumArt = albumArt;
        this.albumArtShadow = albumArtShadow;
        this.titleText = titleText;
    }
}
