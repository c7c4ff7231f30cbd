/*
 * Abstract holder that keeps final references to the icon, title and subtitle views that a
 * subclass constructor passes in, after handing the binding component, root and field count to
 * ViewHolderBinding.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewHolderBinding {
    // views
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView subtitleText;

protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconImage
        , LinearLayout whiteback
        , TextView titleText
        , TextView subtitleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
