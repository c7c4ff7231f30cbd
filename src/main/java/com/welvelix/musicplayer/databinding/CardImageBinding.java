/*
 * Holds typed references to a card and the image inside it. A concrete binding hands them in once
 * through the constructor, and they are exposed as final public fields.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardImageBinding extends ViewHolderBinding  {

    public final CardView cardView;
    public final ImageView ivImage;

    protected CardImageBinding(Object bindingComponent, View root, int localFieldCount
        , CardView cardView
        , ImageView ivImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.ivImage = ivImage;
    }

}
