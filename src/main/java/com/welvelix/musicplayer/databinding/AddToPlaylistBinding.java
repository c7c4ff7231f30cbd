/*
 * Holds the RecyclerView of the add_to_playlist layout and inflates that layout through the
 * data-binding library. The three-argument inflate supplies the library's default component and
 * hands off to the four-argument form, which inflates R.layout.add_to_playlist and casts the
 * result to this type.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class AddToPlaylistBinding extends ViewHolderBinding {
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView playlistList;

    /**
     * The component, root view and local field count go straight to the superclass constructor,
     * and only then is the list stored, as Java requires the super call first.
     */
    protected AddToPlaylistBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.TextView header1, android.widget.LinearLayout headerLayout, androidx.recyclerview.widget.RecyclerView playlistList) { super(_bindingComponent, _root, _localFieldCount);
    this.playlistList = playlistList;
    }

    @androidx.annotation.NonNull
    public static AddToPlaylistBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) { return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent()); }
    @Deprecated()
        @androidx.annotation.NonNull
        public static AddToPlaylistBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
            // attachToRoot decides whether the inflated view is added to root. The cast throws
            // ClassCastException if the library returns another binding type for this layout.
            return (AddToPlaylistBinding)ViewDataBinding.inflateInternal(inflater, R.layout.add_to_playlist, root, attachToRoot, component);
        }
    }
