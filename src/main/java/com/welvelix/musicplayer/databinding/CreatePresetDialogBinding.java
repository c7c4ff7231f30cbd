/*
 * Typed view holder for the create-preset dialog layout, giving access to the content area, the
 * preset-name text field and the button row. The static inflate methods inflate
 * R.layout.create_preset_dialog_layout through the data binding library and return the result cast
 * to this type.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class CreatePresetDialogBinding extends ViewHolderBinding {

    public final LinearLayout llContent;
    public final EditText etPresetName;
    public final LinearLayout llButtons;
    protected CreatePresetDialogBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout llContent
        , LinearLayout llButtons
        , TextView tvVersion
        , LinearLayout llMain
        , EditText etPresetName
        , TextView tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llContent = llContent;
        this.llButtons = llButtons;
        this.etPresetName = etPresetName;
    }

    @NonNull
    public static CreatePresetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, which is null unless one has been set
        // through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CreatePresetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated view is added to root. The cast throws
        // ClassCastException if the binding created for this layout is not a
        // CreatePresetDialogBinding.
        return (CreatePresetDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.create_preset_dialog_layout, root, attachToRoot, bindingComponent);
    }

}
