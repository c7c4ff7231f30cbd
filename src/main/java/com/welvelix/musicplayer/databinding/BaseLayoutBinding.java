/*
 * Base for bindings whose layout exposes a root RelativeLayout and a title TextView. The
 * constructor passes the component, root view and local field count to ViewHolderBinding, then
 * keeps both views as public final fields for subclasses and callers.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseLayoutBinding extends ViewHolderBinding {
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.TextView titleText;

    protected BaseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout
        , android.widget.TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }
}
