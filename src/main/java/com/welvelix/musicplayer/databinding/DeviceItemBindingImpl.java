/*
 * Maps a device row's thumbnail, name and connect label onto ItemBaseBinding and keeps the root
 * RelativeLayout privately. Construction resolves four slots, passes three to the superclass,
 * clears the root's tag, attaches the binding to the root and marks it dirty. The flag methods
 * only report and clear pending state, because no values are bound.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class DeviceItemBindingImpl extends ItemBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivThumb, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvConnect, 3);
    }

    private final android.widget.RelativeLayout rootLayout;

    private long dirtyFlags = -1;

    public DeviceItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root at 0 and the thumbnail, name and connect ids at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DeviceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters, so the connect label (slot 3) is passed before
        // the name (slot 2).
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The root is not in the id table; it is kept here to clear the tag mapBindings used to
        // locate it.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 1 then requesting a rebind schedules executeBindings, which resets the
                // flag to 0.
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
            this.dirtyFlags = 0;
        }
    }
}
