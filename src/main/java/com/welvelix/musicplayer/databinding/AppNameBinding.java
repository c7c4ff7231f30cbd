/*
 * Holds a bound app-name header layout and gives callers its root RelativeLayout through the
 * appNameLayout field.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AppNameBinding extends ViewHolderBinding {

    public final RelativeLayout appNameLayout;
    /**
     * localFieldCount goes to the superclass unchanged. AppNameBindingImpl passes 0 here and
     * passes slot 0 of its mapped views as appNameLayout.
     */
    protected AppNameBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView appIconId
        , RelativeLayout appNameLayout
        , TextView tvAppName
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appNameLayout = appNameLayout;
    }

}
