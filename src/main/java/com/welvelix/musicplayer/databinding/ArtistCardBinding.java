/*
 * Binds the artist card layout. A static table maps six view ids to slots 1 to 6, mapBindings
 * fills a seven-slot array with the root at slot 0, and the constructor hands the cast views to
 * ArtistCardBindingBase. No layout variables are bound, so the dirty flag only records whether a
 * rebind is pending, and executeBindings simply clears it.
 */
package com.welvelix.musicplayer.databinding;

import com.welvelix.musicplayer.R;

public class ArtistCardBinding extends ArtistCardBindingBase  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers index the array from mapBindings. Slot 0 is kept for the root, which is why
        // the array size passed below is 7 rather than 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cvMain, 1);
        sViewsWithIds.put(R.id.flRoot, 2);
        sViewsWithIds.put(R.id.ivArtistArt, 3);
        sViewsWithIds.put(R.id.tvArtistName, 4);
        sViewsWithIds.put(R.id.flBackgroundSelector, 5);
        sViewsWithIds.put(R.id.flClick, 6);
    }
    // views
    private final android.widget.RelativeLayout mRoot;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ArtistCardBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the id table, so bindings[5] is flBackgroundSelector and bindings[6] is
     * flClick. A view of another type at one of these ids throws ClassCastException here.
     */
    private ArtistCardBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, then setRootTag attaches this binding
        // to the root view. invalidateAll then marks the binding dirty so the first rebind runs.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is a long, and Java does not guarantee atomic writes of a plain long, so every
        // read and write of it takes this lock.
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
