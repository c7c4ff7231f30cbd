/*
 * Binds a single image card. The CardView root is slot 0 and the image is slot 1 of a two-slot
 * array from mapBindings, and both are passed to ImageCardBindingBase. The dirty flag starts with
 * every bit set, invalidateAll narrows it to one bit, and executeBindings clears it, since no
 * variables are bound.
 */
package com.welvelix.musicplayer.databinding;

import com.welvelix.musicplayer.R;

public class ImageCardBinding extends ImageCardBindingBase  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivImage, 1);
    }
    // dirty flags
    private long mDirtyFlags = -1L;

    public ImageCardBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ImageCardBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        // cvImageCard is the root here, so clearing its tag removes the one mapBindings used.
        // setRootTag then links this binding to the view.
        this.cvImageCard.setTag(null);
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
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }
}
