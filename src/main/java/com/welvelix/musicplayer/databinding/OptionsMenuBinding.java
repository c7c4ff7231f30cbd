/*
 * Holds the icon, top row, bottom row and label of one options-menu entry, each supplied by a
 * subclass and stored in a final public field.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class OptionsMenuBinding extends ViewHolderBinding {
    public final ImageView iconView;
    public final LinearLayout topRow;
    public final LinearLayout bottomRow;
    public final TextView labelText;


    /**
     * Three LinearLayout arguments sit side by side, so the subclass's argument order alone
     * decides which view becomes topRow and which bottomRow.
     */
    protected OptionsMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , LinearLayout topRow
        , LinearLayout bottomRow
        , LinearLayout rowLinear
        , TextView labelText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
        this.labelText = labelText;
    }

}
