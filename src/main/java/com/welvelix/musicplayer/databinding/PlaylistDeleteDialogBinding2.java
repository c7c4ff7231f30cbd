/*
 * Concrete binding for a dialog layout with a title, message text, cancel and delete LinearLayouts
 * and one more TextView, under a LinearLayout at slot 0. mapBindings fills a six-slot array from
 * the root using VIEWS_BY_ID, and the private constructor casts each slot for
 * PlaylistDeleteDialogBinding. executeBindings updates no view, so the binding state is one dirty
 * flag that invalidateAll raises and executeBindings clears.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class PlaylistDeleteDialogBinding2 extends PlaylistDeleteDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_BY_ID;

    static {
        VIEWS_BY_ID = new SparseIntArray();
        VIEWS_BY_ID.put(R.id.tvTitle, 1);
        VIEWS_BY_ID.put(R.id.tvText, 2);
        VIEWS_BY_ID.put(R.id.tvCancel, 3);
        VIEWS_BY_ID.put(R.id.tvDelete, 4);
        VIEWS_BY_ID.put(R.id.btnDeleteText, 5);
    }

    private long mDirtyFlags = -1;

    public PlaylistDeleteDialogBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count must exceed the largest index in VIEWS_BY_ID. Here that index is 5, for
        // btnDeleteText, plus slot 0 for the root, which gives 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_BY_ID));
    }

    private PlaylistDeleteDialogBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the superclass expects; a view of another type in the
        // layout makes the cast throw ClassCastException.
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        // Clears the tag that inflation left on firstLayout before setRootTag records this binding
        // on the root view.
        this.firstLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
