/*
 * Holds final references to the views of an album card (the card, four image slots, a container
 * and three text views) so callers can reach them as fields. A concrete subclass looks the views
 * up and hands them to the constructor, which passes its first three arguments unchanged to the
 * superclass.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class AlbumItemBinding2 extends ViewHolderBinding {
    public final CardView cardView;
    public final RelativeLayout container;
    public final TextView durationText;
    public final ImageView firstImage;
    public final ImageView fourthImage;
    public final ImageView secondImage;
    public final TextView subtitleText;
    public final ImageView thirdImage;
    public final TextView titleText;

    /**
     * Each field is assigned once here and never changes after construction. The parameter order
     * differs from the field order, so a subclass must pass each view in the slot its parameter
     * name gives.
     */
    protected AlbumItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView2, ImageView firstImage2, ImageView secondImage2, ImageView thirdImage2, ImageView fourthImage2, LinearLayout linearLayout, RelativeLayout container2, TextView titleText2, TextView subtitleText2, TextView durationText2, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView2;
        this.firstImage = firstImage2;
        this.secondImage = secondImage2;
        this.thirdImage = thirdImage2;
        this.fourthImage = fourthImage2;
        this.container = container2;
        this.titleText = titleText2;
        this.subtitleText = subtitleText2;
        this.durationText = durationText2;
    }
}
