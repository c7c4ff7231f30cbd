/*
 * Binds the rate-us layout onto RateUsBindingBase. The layoutRateUs container, the message text
 * and the send-link button land in slots 1 to 3, and the RelativeLayout root in slot 0 of a
 * four-slot array. Construction clears the root's lookup tag, stores this binding on it and marks
 * it dirty, and executeBindings then just clears the flag.
 */
package com.welvelix.musicplayer.databinding;

import com.welvelix.musicplayer.R;

public class RateUsBinding extends RateUsBindingBase  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutRateUs, 1);
        sViewsWithIds.put(R.id.tvMessage, 2);
        sViewsWithIds.put(R.id.btnSendLink, 3);
    }
    // views
    private final android.widget.RelativeLayout mRoot;
    // dirty flags
    private long mDirtyFlags = -1L;

    public RateUsBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RateUsBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The button comes first in the superclass call even though it is slot 3. The container
        // (slot 1) and the message (slot 2) follow it.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The reset takes the same lock as invalidateAll, so hasPendingBindings never reads a
        // half-written long from another thread.
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }
}
