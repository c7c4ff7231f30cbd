/*
 * Binds the album list item layout to its views. The constructor walks the inflated tree once,
 * casts each mapped view into the superclass's constructor arguments, and then marks the binding
 * dirty. The dirty flag is the only state the class keeps. invalidateAll sets it and schedules a
 * rebind, executeBindings clears it, and hasPendingBindings reports it, all under the same lock. A
 * rebind changes no view property.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class AlbumItemBinding extends PlayerAlbumBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 holds the root,
     * so the ten ids fill slots 1 to 10.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put((int) R.id.llMain, (int) 1);
        sViewsWithIds.put((int) R.id.cvLast, (int) 2);
        sViewsWithIds.put((int) R.id.cvMiddle, (int) 3);
        sViewsWithIds.put((int) R.id.cvImage, (int) 4);
        sViewsWithIds.put((int) R.id.ivImage, (int) 5);
        sViewsWithIds.put((int) R.id.ivShadow, (int) 6);
        sViewsWithIds.put((int) R.id.tvTile, (int) 7);
        sViewsWithIds.put((int) R.id.tvArtistNames, (int) 8);
        sViewsWithIds.put((int) R.id.flMenu, (int) 9);
        sViewsWithIds.put((int) R.id.ivMenu, (int) 10);
    }

    // Pending-binding flags; -1 until the first invalidateAll()
    private long mDirtyFlags;
    private final FrameLayout rootLayout;

    public AlbumItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 11 sizes that array: the root plus ten ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private AlbumItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not the slot order. For example,
        // R.id.cvImage sits in slot 4 but is the first view passed.
        super(bindingComponent, root, (int) 0, (CardView) bindings[4], (CardView) bindings[2], (CardView) bindings[3], (FrameLayout) bindings[9], (ImageView) bindings[5], (ImageView) bindings[10], (ImageView) bindings[6], (LinearLayout) bindings[1], (TextView) bindings[8], (TextView) bindings[7]);
        this.mDirtyFlags = -1;
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so the binding can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps writes to the flag in invalidateAll consistent with the reads in
        // hasPendingBindings and the clear in executeBindings.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules executeBindings for a later frame instead of running it now, so
        // hasPendingBindings returns true until then.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
