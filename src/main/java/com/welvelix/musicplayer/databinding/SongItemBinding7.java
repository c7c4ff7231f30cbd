/*
 * Binds the song card layout's views to the fields of its parent binding without binding any data.
 * The constructor locates the views and hands them to the superclass, and a dirty flag then tracks
 * whether a rebind is pending; executeBindings only clears that flag.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class SongItemBinding7 extends SongCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 (all bits set) so a new binding reports pending work; invalidateAll sets it to
     * 1 and executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;


    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no variables to bind, so a rebind only clears the flags, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills; slots 1 to 9 hold
        // these views, and slot 0 is passed on as the root FrameLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llMain, 1);
        sViewsWithIds.put(R.id.cvAlbumArt, 2);
        sViewsWithIds.put(R.id.ivAlbumArt, 3);
        sViewsWithIds.put(R.id.ivShadow, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.tvArtist, 6);
        sViewsWithIds.put(R.id.vDot, 7);
        sViewsWithIds.put(R.id.tvSongDuration, 8);
        sViewsWithIds.put(R.id.cbSong, 9);
    }

    public SongItemBinding7(DataBindingComponent bindingComponent, View view) {
        // Size 10 covers the nine ids registered above plus the root at index 0.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }
    private SongItemBinding7(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (androidx.appcompat.widget.AppCompatCheckBox) bindings[9], (androidx.cardview.widget.CardView) bindings[2], (android.widget.FrameLayout) bindings[0], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[4], (android.widget.LinearLayout) bindings[1], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[5], (android.view.View) bindings[7]);
        // Clears the root's tag; setRootTag then attaches this binding to the view.
        this.contentFrame.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
