/*
 * Binds a rating dialog layout to typed view references. The public constructor has mapBindings
 * gather six views. The private constructor passes the button row, the two text actions, the rate
 * label and a plain View to RateFeedbackDialogBinding, keeping slot 0 as its RelativeLayout root.
 * dirtyFlags, read and written under the instance lock, records whether a rebind is pending.
 * invalidateAll sets the flag and schedules a rebind, and executeBindings clears it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class RateDialogBinding3 extends RateFeedbackDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each slot matches one bindings[n] cast below. Changing a number here without changing
        // the cast hands the superclass the wrong view.
        sViewsWithIds.put(R.id.tvRate, 1);
        sViewsWithIds.put(R.id.view, 2);
        sViewsWithIds.put(R.id.llButtons, 3);
        sViewsWithIds.put(R.id.tvCancle, 4);
        sViewsWithIds.put(R.id.tvReview, 5);
    }

    // pending rebind flags; non-zero means the bindings are stale
    private long dirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public RateDialogBinding3(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots hold the root plus ids 1 to 5. Any smaller size puts bindings[5] (tvReview)
        // out of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RateDialogBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes llButtons (slot 3) first, then tvCancle (4), tvRate (1), tvReview
        // (5) and the view at slot 2.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[2]
            );
        // Slot 0 is the RelativeLayout root. Its tag is cleared and setRootTag associates this
        // binding with the root view.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
