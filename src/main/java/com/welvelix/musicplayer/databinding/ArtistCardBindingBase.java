/*
 * Base for the artist card binding that keeps five of the card's views as public final fields, so
 * callers can reach them directly. The subclass passes them in constructor order after the
 * component, root and local field count, which go to the superclass.
 */
package com.welvelix.musicplayer.databinding;

public abstract class ArtistCardBindingBase extends ViewHolderBinding {
    @androidx.annotation.NonNull
    public final androidx.cardview.widget.CardView cvMain;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout flBackgroundSelector;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout flClick;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivArtistArt;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvArtistName;

    /**
     * Each field is assigned once here and is final, so a binding always points at the views it
     * was built with.
     */
    protected ArtistCardBindingBase(Object _bindingComponent, android.view.View _root, int _localFieldCount, androidx.cardview.widget.CardView cvMain, android.widget.FrameLayout flBackgroundSelector, android.widget.FrameLayout flClick, android.widget.RelativeLayout flRoot, android.widget.ImageView ivArtistArt, android.widget.TextView tvArtistName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvMain = cvMain;
        this.flBackgroundSelector = flBackgroundSelector;
        this.flClick = flClick;
        this.ivArtistArt = ivArtistArt;
        this.tvArtistName = tvArtistName;
    }
}
