/*
 * Binds the grid song item layout. One call to mapBindings fills an array with the root and nine
 * id-mapped views, and the constructor passes them to SongItemBinding in that class's parameter
 * order. A single dirty flag, guarded by the object's lock, is set by invalidateAll, cleared by
 * executeBindings and read by hasPendingBindings. Rebinding touches no view.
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

public class GridSongItemBinding extends SongItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers run from 1 to 9 because slot 0 is reserved for the root FrameLayout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put((int) R.id.llMain, (int) 1);
        sViewsWithIds.put((int) R.id.cvAlbumArt, (int) 2);
        sViewsWithIds.put((int) R.id.ivAlbumArt, (int) 3);
        sViewsWithIds.put((int) R.id.ivShadow, (int) 4);
        sViewsWithIds.put((int) R.id.tvTitle, (int) 5);
        sViewsWithIds.put((int) R.id.tvArtist, (int) 6);
        sViewsWithIds.put((int) R.id.vDot, (int) 7);
        sViewsWithIds.put((int) R.id.tvSongDuration, (int) 8);
        sViewsWithIds.put((int) R.id.ivMenu, (int) 9);
    }

    // Pending-binding flags; -1 until the first invalidateAll()
    private long mDirtyFlags;
    private final FrameLayout rootLayout;

    public GridSongItemBinding(DataBindingComponent bindingComponent, View root) {
        // 10 is the array length: one root plus nine mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private GridSongItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass, not the slots. cvAlbumArt from slot 2 comes first, and
        // vDot from slot 7 is passed last as a plain View.
        super(bindingComponent, root, (int) 0, (CardView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[9], (ImageView) bindings[4], (LinearLayout) bindings[1], (TextView) bindings[6], (TextView) bindings[8], (TextView) bindings[5], (View) bindings[7]);
        this.mDirtyFlags = -1;
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so a new item reports pending bindings until
        // its first frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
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
