/*
 * Holds the six views of a checkable list row as final fields: a circular image, a check box, a
 * check mark and title and subtitle texts. Subclasses pass the views in, and the constructor
 * stores each one after forwarding the component, root and local field count.
 */
package com.welvelix.musicplayer.databinding;

public abstract class CheckableCircleItemBinding extends ViewHolderBinding {
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox checkBox;
    @androidx.annotation.NonNull
    public final com.welvelix.musicplayer.custom.CircleImageView ivCircleImage;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivCheckMark;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout layoutText;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvTitle;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvSubtitle;

    /**
     * Subclasses must pass views in this order, from checkBox first to tvSubtitle last. Swapping
     * the two TextViews would still compile but would wire the title and subtitle the wrong way
     * round.
     */
    protected CheckableCircleItemBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatCheckBox checkBox, com.welvelix.musicplayer.custom.CircleImageView ivCircleImage, android.widget.ImageView ivCheckMark, android.widget.LinearLayout layoutText, android.widget.TextView tvTitle, android.widget.TextView tvSubtitle) { super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.ivCircleImage = ivCircleImage;
    this.ivCheckMark = ivCheckMark;
    this.layoutText = layoutText;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    }

}
