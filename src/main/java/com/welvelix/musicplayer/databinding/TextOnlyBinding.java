/*
 * Base binding for a layout with a single text view; its constructor forwards only the root view
 * and field count to the parent.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextOnlyBinding extends ViewHolderBinding {

    protected TextOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
