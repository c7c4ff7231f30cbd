/*
 * Gives typed access to the folder blacklist dialog's container, folder list and empty-state text,
 * and inflates that dialog's layout into a binding. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.dialog_black_list_folder; the three-argument form
 * fills in the default binding component.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;

public abstract class BlackListFolderDialogBinding extends ViewHolderBinding {
    public final FrameLayout container;
    public final RecyclerView folderList;
    public final TextView emptyText;


    /**
     * The argument list follows the layout's views in the order an implementing subclass passes
     * them; three of them are stored as public fields.
     */
    protected BlackListFolderDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , AppCompatImageView folderCloseButton
        , ImageView folderSearchIcon
        , LinearLayout blacklistFolderLl
        , RecyclerView folderList
        , RelativeLayout relativeLayout
        , TextView folderMessage
        , TextView emptyText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.folderList = folderList;
        this.emptyText = emptyText;
    }

    /**
     * DataBindingUtil.getDefaultComponent() returns null unless the app has set a default
     * component, so most callers pass null through.
     */
    public static BlackListFolderDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BlackListFolderDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast relies on inflateInternal returning the binding class registered for this
        // layout id; root and attachToRoot behave as in LayoutInflater.inflate.
        return (BlackListFolderDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_black_list_folder, root, attachToRoot, component);
    }

}
