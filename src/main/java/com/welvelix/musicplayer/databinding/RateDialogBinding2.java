/*
 * Binds the rating dialog layout onto RateDialogBinding: a prompt text, a RatingBar, a rate text
 * and the no and yes buttons, with the LinearLayout root in slot 0 of a six-slot array. The class
 * only wires views and tracks whether a rebind is pending. It pushes no values into the views.
 */
package com.welvelix.musicplayer.databinding;

import com.welvelix.musicplayer.R;

public class RateDialogBinding2 extends RateDialogBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView, 1);
        sViewsWithIds.put(R.id.ratingBar, 2);
        sViewsWithIds.put(R.id.tvRate, 3);
        sViewsWithIds.put(R.id.noButton, 4);
        sViewsWithIds.put(R.id.yesButton, 5);
    }
    // dirty flags
    private long mDirtyFlags = -1L;

    public RateDialogBinding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RateDialogBinding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slot order differs from argument order here. The no button (slot 4) comes before the
        // rating bar (slot 2), and the yes button (slot 5) comes last, so any change to the id
        // table must be mirrored in these casts.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Button) bindings[4]
            , (android.widget.RatingBar) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[5]
            );
        this.ratingContainer.setTag(null);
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
            // Any nonzero value counts as pending, so the initial -1 and the 0x1 from
            // invalidateAll both report true until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }
}
