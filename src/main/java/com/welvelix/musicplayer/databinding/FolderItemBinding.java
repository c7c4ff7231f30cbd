/*
 * Binds the folder row layout onto IconLabelBinding. The root LinearLayout is slot 0, the folder
 * name TextView slot 1 and the arrow icon slot 2 of a three-slot array from mapBindings. No layout
 * variables are bound, so the dirty flag only tracks whether a rebind is pending.
 */
package com.welvelix.musicplayer.databinding;

import com.welvelix.musicplayer.R;

public class FolderItemBinding extends IconLabelBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvFolderName, 1);
        sViewsWithIds.put(R.id.ivArrow, 2);
    }
    // dirty flags
    private long mDirtyFlags = -1L;

    public FolderItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * The root is passed to the superclass as its second view, so no separate root field is kept
     * here. Its tag is cleared through the inherited containerLayout field.
     */
    private FolderItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the data-binding library to run executeBindings later. Here that call only resets
        // the flag to zero.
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
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }
}
