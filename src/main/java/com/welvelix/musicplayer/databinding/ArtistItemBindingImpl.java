/*
 * Builds an artist-row binding over an already inflated root view by finding its views through an
 * id table, then tracks whether a rebind is pending with a single flag. The public constructor
 * resolves the views, and the private one casts them into the superclass fields, clears the root's
 * tag and calls invalidateAll. executeBindings sets no view values, so a rebind only clears the
 * flag.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class ArtistItemBindingImpl extends ArtistItemBinding {

    /**
     * Null because the layout includes no other binding layouts for mapBindings to nest.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array; slot 0 is kept for the root, so the six ids
     * fill slots 1 through 6.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flBackgroundSelector, 1);
        sViewsWithIds.put(R.id.ivArtistArtBlur, 2);
        sViewsWithIds.put(R.id.ivArtistArt, 3);
        sViewsWithIds.put(R.id.tvArtistName, 4);
        sViewsWithIds.put(R.id.tvSongCount, 5);
        sViewsWithIds.put(R.id.cbSong, 6);
    }

    /**
     * Starts with every bit set so the binding counts as pending before the constructor's
     * invalidateAll narrows it to 1.
     */
    private long dirtyFlags = -1;

    public ArtistItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the array size: the root in slot 0 plus the six mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ArtistItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (com.welvelix.musicplayer.custom.CircleImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the root, passed up as backgroundSelector; its tag is cleared after mapping,
        // and setRootTag then records this binding on the root so the binding can be fetched from
        // the view later.
        this.backgroundSelector.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write and the clear in executeBindings from interleaving when they
        // run on different threads.
        synchronized(this) {
                dirtyFlags = 1l ;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind is pending: 1 after construction or invalidateAll,
            // 0 once executeBindings has run.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
