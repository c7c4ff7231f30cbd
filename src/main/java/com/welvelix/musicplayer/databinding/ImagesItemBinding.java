/*
 * Binds a row onto ProgressItemBinding: a title, two thumbnails in an image strip, a progress bar
 * and a message text. mapBindings fills seven slots with the root first, and the constructor
 * passes slots 1 to 6 in the order the superclass expects. Rebinding pushes no data, so
 * executeBindings only clears the pending flag that invalidateAll set.
 */
package com.welvelix.musicplayer.databinding;

import com.welvelix.musicplayer.R;

public class ImagesItemBinding extends ProgressItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.llImages, 2);
        sViewsWithIds.put(R.id.ivThumb, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.ivThumb2, 5);
        sViewsWithIds.put(R.id.tvMessage, 6);
    }
    // views
    private final android.widget.RelativeLayout mRoot;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ImagesItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the superclass parameter order, not slot order. The thumbnails (slots 3 and
     * 5) come first, then llImages (2), progressBar (4), tvMessage (6) and tvTitle (1).
     */
    private ImagesItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        // The root RelativeLayout is held here rather than in the superclass. Its tag is cleared
        // and then replaced by this binding through setRootTag.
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
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }
}
