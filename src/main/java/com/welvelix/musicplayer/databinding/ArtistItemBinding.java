/*
 * Holds typed references to the views of one artist row: a selection checkbox, a background frame,
 * a round artist image with a blurred copy, and the name and song-count labels. A subclass looks
 * the views up and passes them to the constructor, which stores them in final public fields for
 * list code to fill.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.custom.CircleImageView;

public abstract class ArtistItemBinding extends ViewHolderBinding {
    public final AppCompatCheckBox checkBox;
    public final FrameLayout backgroundSelector;
    public final CircleImageView artistArt;
    public final ImageView artistArtBlur;
    public final TextView artistName;
    public final TextView songCount;


    /**
     * Arguments are positional and several share a type, so the subclass must pass them in exactly
     * this order; swapping artistName and songCount would still compile but put each text in the
     * other label.
     */
    protected ArtistItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatCheckBox checkBox
        , LinearLayout cellLayout
        , FrameLayout backgroundSelector
        , CircleImageView artistArt
        , ImageView artistArtBlur
        , TextView artistName
        , TextView songCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.backgroundSelector = backgroundSelector;
        this.artistArt = artistArt;
        this.artistArtBlur = artistArtBlur;
        this.artistName = artistName;
        this.songCount = songCount;
    }

}
