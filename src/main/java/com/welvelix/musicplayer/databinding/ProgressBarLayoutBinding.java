/*
 * Holds the ProgressBar of the progressbar_layout layout. It also provides factories that inflate
 * that layout, unattached to any parent, and return its binding. The single-argument inflate
 * supplies the default binding component and delegates to the deprecated two-argument form.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class ProgressBarLayoutBinding extends ViewHolderBinding  {

    public final ProgressBar progressBar;

    protected ProgressBarLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , ProgressBar progressBar
        , TextView tvSpare1
        , TextView tvSpare2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }

    @NonNull
    public static ProgressBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /** @deprecated */
    @Deprecated
    @NonNull
    public static ProgressBarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false attach flag create the view standalone, without parent-derived
        // layout params. inflateInternal returns the binding typed as this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.progressbar_layout, null, false, component);
    }

}
