/*
 * Concrete header-row binding. mapBindings fills a three-slot array from the root, and the private
 * constructor casts slot 2 to the arrow image, slot 0 to the root RelativeLayout and slot 1 to the
 * title for HeaderItemBinding. Because executeBindings has nothing to bind, a one-value dirty flag
 * is the only binding state.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class ShareCommonHeaderBinding extends HeaderItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_BY_ID;

    static {
        // The title maps to slot 1 and the arrow to slot 2; slot 0 is the root, so mapBindings is
        // asked for 3 slots.
        VIEWS_BY_ID = new SparseIntArray();
        VIEWS_BY_ID.put(R.id.tvTitle, 1);
        VIEWS_BY_ID.put(R.id.ivArrow, 2);
    }

    private long mDirtyFlags = -1;

    public ShareCommonHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_BY_ID));
    }

    private ShareCommonHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[2]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[1]
        );
        // rootLayout is the RelativeLayout from slot 0, stored by HeaderItemBinding. Its inflation
        // tag is cleared before setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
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
            // Only resets the flag; no view is updated, so a rebind pass costs little beyond
            // taking the lock.
            mDirtyFlags = 0;
        }
    }
}
