/*
 * Binds a title-only row onto TextOnlyBinding. The RelativeLayout root is slot 0 and the title
 * TextView slot 1 of a two-slot array from mapBindings. No variables are bound, so rebinding only
 * clears the pending flag.
 */
package com.welvelix.musicplayer.databinding;

import com.welvelix.musicplayer.R;

public class TitleItemBinding extends TextOnlyBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
    }
    // views
    private final android.widget.RelativeLayout mRoot;
    // dirty flags
    private long mDirtyFlags = -1L;

    public TitleItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TitleItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        // The root is kept in this class because the superclass call takes only the text view. Its
        // tag is cleared so that later lookups find the binding set by setRootTag.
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
        // Clearing the flag to 0 makes hasPendingBindings return false until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }
}
