/*
 * Maps the ad-removal success screen's title, body text and done button onto ButtonTextBaseBinding
 * and keeps the root RelativeLayout privately. The constructor clears the root's tag, records the
 * binding on the root and requests a first rebind. The dirty flag is the only state, raised by
 * invalidateAll and cleared by executeBindings.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class RemoveAdSuccessBindingImpl extends ButtonTextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 hold the title, body and done button; slot 0 is for the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSuccessID, 1);
        sViewsWithIds.put(R.id.removedAd_Success_Body, 2);
        sViewsWithIds.put(R.id.btnDone, 3);
    }

    private final android.widget.RelativeLayout rootLayout;

    private long dirtyFlags = -1;

    public RemoveAdSuccessBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root plus three ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RemoveAdSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass wants button, body, title, so the slots are passed as 3, 2, 1.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Slot 0 is the root layout, held only so its tag can be cleared here.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 marks a rebind as pending; requestRebind then schedules executeBindings.
                dirtyFlags = 1l ;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No bound values exist, so clearing the flag completes the rebind.
            this.dirtyFlags = 0;
        }
    }
}
