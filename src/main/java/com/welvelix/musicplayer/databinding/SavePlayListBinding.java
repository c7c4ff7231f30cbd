/*
 * Abstract binding for the save_play_list layout that keeps final references to five of the views
 * its subclass constructor passes, and offers static factories. The inflate methods inflate
 * R.layout.save_play_list through ViewDataBinding.inflateInternal and cast the result, while the
 * bind methods wrap an existing view. The overloads without a component delegate with
 * DataBindingUtil.getDefaultComponent().
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class SavePlayListBinding extends ViewHolderBinding {
    // views
    public final LinearLayout contentLayout;
    public final LinearLayout actionLayout;
    public final TextView titleText;
    public final EditText nameInput;
    public final TextView messageText;

protected SavePlayListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout contentLayout
        , LinearLayout actionLayout
        , TextView titleText
        , LinearLayout button_container
        , EditText nameInput
        , TextView messageText
        , TextView toastContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.actionLayout = actionLayout;
        this.titleText = titleText;
        this.nameInput = nameInput;
        this.messageText = messageText;
    }

    public static SavePlayListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SavePlayListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast assumes the binding created for this layout id is a SavePlayListBinding;
        // otherwise a ClassCastException is thrown.
        return (SavePlayListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.save_play_list, root, attachToRoot, component);
    }
    @Deprecated
    public static SavePlayListBinding bind(View view, Object component) {
        // Calls the inherited static bind, which takes the component before the view, together
        // with this layout's id.
        return (SavePlayListBinding)bind(component, view, R.layout.save_play_list);
    }
        public static SavePlayListBinding bind(View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());
        }
}
