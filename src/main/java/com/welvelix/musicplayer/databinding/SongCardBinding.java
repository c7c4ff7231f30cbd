/*
 * Holds the views of one song card, namely a selection checkbox, the card, a content frame, an
 * image with an overlay, and artist, duration and title labels, passed in by a subclass and stored
 * as final public fields.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class SongCardBinding extends ViewHolderBinding {
    public final AppCompatCheckBox checkBox;
    public final CardView cardView;
    public final FrameLayout contentFrame;
    public final ImageView imageView;
    public final ImageView overlayImage;
    public final TextView artistText;
    public final TextView durationText;
    public final TextView titleText;


    /**
     * The two ImageViews and three TextViews are matched by position only, so the subclass's casts
     * must keep this order or, for example, the duration text would show in the title label.
     */
    protected SongCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatCheckBox checkBox
        , CardView cardView
        , FrameLayout contentFrame
        , ImageView imageView
        , ImageView overlayImage
        , LinearLayout linearLayout
        , TextView artistText
        , TextView durationText
        , TextView titleText
        , android.view.View view
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.cardView = cardView;
        this.contentFrame = contentFrame;
        this.imageView = imageView;
        this.overlayImage = overlayImage;
        this.artistText = artistText;
        this.durationText = durationText;
        this.titleText = titleText;
    }

}
