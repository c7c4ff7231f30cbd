/*
 * Concrete binding for a title row, built on TextRowBinding. mapBindings fills a 2-slot array:
 * slot 0 holds the root, cast to RelativeLayout, and slot 1 holds the view with id R.id.tvTitle;
 * both go to the superclass constructor. Nothing is bound, so mDirtyFlags only moves between 1
 * after invalidateAll and 0 after executeBindings.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class TitleItemBindingImpl extends TextRowBinding {

    // INCLUDES 在 DataBinding 中 被<include layout="mylayout" /> ，这样就可以被data绑定了，目前此处直接赋空值
    @SuppressWarnings("unchecked")
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            null;

    // view id -> index in the bindings array
    @SuppressWarnings("SparseArrayUsage")
    private static final SparseIntArray VIEW_ID_MAP =
            new android.util.SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.tvTitle, 1);
    }

    private long mDirtyFlags = -1L;

    public TitleItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 must be greater than every index in VIEW_ID_MAP. With tvTitle at 1, mapping a
        // second view would need this raised to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_ID_MAP));
    }

    private TitleItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0
                , ((RelativeLayout) bindings[0])
                , (TextView) bindings[1]
        );

        // rlRoot is a TextRowBinding field. Its tag is cleared before setRootTag links root to
        // this binding.
        this.rlRoot.setTag(null);

        this.setRootTag(root);
        this.invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    // no variables to bind, only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

}
