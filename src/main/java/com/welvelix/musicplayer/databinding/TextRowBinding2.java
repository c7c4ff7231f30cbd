/*
 * Holds the container and title text view of a single text row as final fields, which a subclass
 * sets once through the constructor; the constructor passes its first three arguments to the
 * superclass.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextRowBinding2 extends ViewHolderBinding {
    public final RelativeLayout container;
    public final TextView titleText;

    protected TextRowBinding2(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout container2, TextView titleText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container2;
        this.titleText = titleText2;
    }
}
