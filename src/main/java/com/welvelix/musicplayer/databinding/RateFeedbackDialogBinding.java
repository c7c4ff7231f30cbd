/*
 * Gives access to the title and message texts of the rate feedback dialog and inflates
 * R.layout.rate_feedback_dialog through the data-binding library. The three-argument inflate fills
 * in the default component and forwards to the deprecated four-argument form, which does the
 * inflation and the cast.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class RateFeedbackDialogBinding extends ViewHolderBinding {
    @androidx.annotation.NonNull
    public final TextView tvTitle;
    @androidx.annotation.NonNull
    public final TextView tvMessage;

    /**
     * The component, root and local field count go to the superclass first. Of the view arguments,
     * only the title and message texts are kept as fields.
     */
    protected RateFeedbackDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutImages, TextView tvTitle, TextView tvHint, TextView tvMessage, View vLine) { super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    }

    @androidx.annotation.NonNull
    public static RateFeedbackDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) { return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent()); }
    @Deprecated()
        @androidx.annotation.NonNull
        public static RateFeedbackDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
            // When attachToRoot is false, root only supplies layout parameters and the caller must
            // add the view. A null root is allowed by the annotations.
            return (RateFeedbackDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.rate_feedback_dialog, root, attachToRoot, component);
        }
    }
