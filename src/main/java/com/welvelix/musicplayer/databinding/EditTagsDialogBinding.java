/*
 * Holds typed references to the text inputs, row containers and save control of the
 * edit_tags_dialog_layout layout, set once by a concrete subclass. It also provides static
 * factories that inflate that layout and return its binding. The three-argument inflate fills in
 * the default binding component and delegates to the deprecated four-argument form. That form
 * hands everything to ViewDataBinding.inflateInternal.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class EditTagsDialogBinding extends ViewHolderBinding  {

    public final LinearLayout llTitle;
    public final LinearLayout llArtist;
    public final LinearLayout llAlbum;
    public final LinearLayout llGenre;
    public final EditText etTitle;
    public final AppCompatEditText etArtist;
    public final AppCompatEditText etAlbum;
    public final TextView tvSave;
    public final LinearLayout llCancel;

    /**
     * Arguments are positional, so a subclass must pass its cast views in exactly this order.
     * Several neighbours share a type, such as the LinearLayout rows and the two
     * AppCompatEditTexts, so a swap would still compile but bind the wrong view.
     */
    protected EditTagsDialogBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout llTitle
        , LinearLayout llArtist
        , LinearLayout llAlbum
        , LinearLayout llSpareTrack
        , TextView tvTrack
        , LinearLayout llGenre
        , LinearLayout llSpareYear
        , EditText etTitle
        , AppCompatEditText etArtist
        , AppCompatEditText etAlbum
        , TextView tvSave
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llTitle = llTitle;
        this.llArtist = llArtist;
        this.llAlbum = llAlbum;
        this.llGenre = llGenre;
        this.etTitle = etTitle;
        this.etArtist = etArtist;
        this.etAlbum = etAlbum;
        this.tvSave = tvSave;
        this.llCancel = llSpareYear;
    }

    @NonNull
    public static EditTagsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /** @deprecated */
    @Deprecated
    @NonNull
    public static EditTagsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the generated binding for it, typed as
        // this class. component may be null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.edit_tags_dialog_layout, root, attachToRoot, component);
    }

}
