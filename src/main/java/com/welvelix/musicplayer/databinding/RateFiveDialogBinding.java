/*
 * Typed view holder for the rate dialog, giving access to its later and rate areas. The inflate
 * methods build it from R.layout.rate_five_dialog through the data binding library.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class RateFiveDialogBinding extends ViewHolderBinding {

    @NonNull
    public final RelativeLayout rlLater;
    @NonNull
    public final RelativeLayout rlRate;
    protected RateFiveDialogBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout llMain
        , RelativeLayout rlLable
        , RelativeLayout rlLater
        , RelativeLayout rlRate
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rlLater = rlLater;
        this.rlRate = rlRate;
    }

    @NonNull
    public static RateFiveDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component from DataBindingUtil, so callers need not
        // pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RateFiveDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The inflated view is attached to root only when attachToRoot is true. The cast fails
        // with ClassCastException if the layout's registered binding is a different type.
        return (RateFiveDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.rate_five_dialog, root, attachToRoot, bindingComponent);
    }

}
