/*
 * Binds a title bar layout that has no binding expressions: a LinearLayout root holding one
 * id-mapped title text view. The public constructor builds a 2-slot array through mapBindings, and
 * the private one passes the title to the superclass and keeps the root. dirtyFlags, guarded by
 * the instance lock, is set by invalidateAll and cleared by executeBindings.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class TitleBarBinding extends SimpleTextBinding {
    private static final ViewDataBinding.IncludedLayouts bindingIncludes;
    private static final SparseIntArray viewIdsMap;
    /**
     * All bits set, so hasPendingBindings() is true until executeBindings() clears it.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    // Maps each view id to its index in the bindings array.
    static {
        bindingIncludes = null;

        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(R.id.tvTitle, 1);
    }

    public TitleBarBinding(DataBindingComponent bindingComponent, View root) {
        // There are 2 slots: the root at 0 and tvTitle at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, bindingIncludes, viewIdsMap));
    }

    private TitleBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        // bindings[0] is the root, cast to LinearLayout. Its tag is cleared next, and then
        // setRootTag links this binding to root.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
