/*
 * Holds a recycler view together with its surrounding frame, an image, an icon, a root layout and
 * a title label, all given to the constructor by a subclass and kept in final public fields.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerLayoutBinding extends ViewHolderBinding {
    public final RecyclerView recyclerView;
    public final FrameLayout contentFrame;
    public final ImageView imageView;
    public final AppCompatImageView iconView;
    public final RelativeLayout rootLayout;


    /**
     * Parameter order must match the subclass's casts; rootLayout and divider are both
     * RelativeLayouts, so swapping them would compile unnoticed.
     */
    protected RecyclerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , FrameLayout contentFrame
        , ImageView imageView
        , AppCompatImageView iconView
        , android.widget.RelativeLayout rootLayout
        , android.widget.RelativeLayout divider
        , TextView sectionTitle
        , TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.contentFrame = contentFrame;
        this.imageView = imageView;
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }

    /**
     * Declared after the constructor but still a final field assigned there; Java allows a field
     * declaration anywhere in the class body.
     */
    public final TextView titleText;

}
