/*
 * Base for image card bindings that stores the CardView and its ImageView as final fields, after
 * handing the component, root and local field count to the superclass.
 */
package com.welvelix.musicplayer.databinding;

public abstract class ImageCardBindingBase extends ViewHolderBinding {
    @androidx.annotation.NonNull
    public final androidx.cardview.widget.CardView cvImageCard;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivImage;

    protected ImageCardBindingBase(Object _bindingComponent, android.view.View _root, int _localFieldCount, androidx.cardview.widget.CardView cvImageCard, android.widget.ImageView ivImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvImageCard = cvImageCard;
        this.ivImage = ivImage;
    }
}
