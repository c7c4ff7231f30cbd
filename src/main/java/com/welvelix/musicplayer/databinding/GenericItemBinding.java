/*
 * Holds four views of a generic list row as final fields set once in the constructor: an icon, a
 * label, a trailing arrow and the row layout.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class GenericItemBinding extends ViewHolderBinding {
    @androidx.annotation.NonNull
    public final ImageView ivArrow;
    @androidx.annotation.NonNull
    public final ImageView ivIcon;
    @androidx.annotation.NonNull
    public final LinearLayout layoutItem;
    @androidx.annotation.NonNull
    public final TextView tvLabel;

    /**
     * The component, root and local field count go to the superclass before any field is set,
     * because the super call must run first.
     */
    protected GenericItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout flIconContainer, android.widget.ImageView ivIcon, android.widget.LinearLayout layoutItem, android.widget.ImageView ivArrow, android.widget.TextView tvLabel) { super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.layoutItem = layoutItem;
    this.ivArrow = ivArrow;
    this.tvLabel = tvLabel;
    }

}
