/*
 * Finds the views of an audiobook song row, with its seek arc, album art, shadow and text labels,
 * and passes them to AudioBookSongItemBinding, keeping the root frame in a private field. The
 * public constructor maps twelve slots, and the private one hands eleven to the superclass, clears
 * the root's tag and requests the first rebind. A single dirty flag reports pending work until
 * executeBindings clears it, because no view values are set here.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class CircularSeekArcBindingImpl extends AudioBookSongItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers are fixed by this table and must match the indexes the private constructor
        // reads; slot 0 stays free for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llMain, 1);
        sViewsWithIds.put(R.id.arcProgress, 2);
        sViewsWithIds.put(R.id.ivAlbumArt, 3);
        sViewsWithIds.put(R.id.ivShadow, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.tvArtist, 6);
        sViewsWithIds.put(R.id.vDot, 7);
        sViewsWithIds.put(R.id.tvSongDuration, 8);
        sViewsWithIds.put(R.id.tvSongElapsedTimePercent, 9);
        sViewsWithIds.put(R.id.tvListened, 10);
        sViewsWithIds.put(R.id.ivMenu, 11);
    }

    private final android.widget.FrameLayout rootLayout;

    /**
     * All bits set at creation, so the binding reads as pending even before invalidateAll sets it
     * to 1.
     */
    private long dirtyFlags = -1;

    public CircularSeekArcBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 slots: the root at 0 plus the eleven mapped ids at 1 through 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CircularSeekArcBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the superclass's parameter order, not slot order: the arc in slot 2 goes
        // first, the menu icon in slot 11 goes third, and the title in slot 5 goes second to last.
        super(bindingComponent, root, 0
            , (com.welvelix.seekarc.SeekArc) bindings[2]
            , (com.welvelix.musicplayer.custom.CircleImageView) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[7]
            );
        // Slot 0 is the root FrameLayout, which has no id in the table; it is held here so its
        // mapping tag can be cleared.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guards the flag, since invalidateAll may be called from any thread while executeBindings
        // runs on the UI thread.
        synchronized(this) {
                dirtyFlags = 1l ;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock so a concurrent invalidateAll is seen either
            // entirely or not at all.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind; nothing in the row is driven by bound values.
            this.dirtyFlags = 0;
        }
    }
}
