/*
 * Binds a song card row. mapBindings places the root FrameLayout and ten id-marked views into
 * eleven slots: the card layers, the artwork with its shadow, the title and artist text, the menu
 * area and the selection checkbox. The constructor forwards all of them to SongCardBaseBinding.
 * After registering itself on the root it requests a rebind, and because nothing in the layout is
 * bound to data, executeBindings just resets the dirty flag.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class SongItemBindingImpl3 extends SongCardBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llMain, 1);
        sViewsWithIds.put(R.id.cvLast, 2);
        sViewsWithIds.put(R.id.cvMiddle, 3);
        sViewsWithIds.put(R.id.cvImage, 4);
        sViewsWithIds.put(R.id.ivImage, 5);
        sViewsWithIds.put(R.id.ivShadow, 6);
        sViewsWithIds.put(R.id.tvTile, 7);
        sViewsWithIds.put(R.id.tvArtistNames, 8);
        sViewsWithIds.put(R.id.flMenu, 9);
        sViewsWithIds.put(R.id.cbSong, 10);
    }

    public SongItemBindingImpl3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 slots: the root at 0 and the ids from the static block at 1 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private SongItemBindingImpl3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at bindings[0] is passed into the superclass as the fifth argument, while
        // cbSong, stored at slot 10, comes first. A mismatched view type at any id throws
        // ClassCastException.
        super(bindingComponent, root, 0
                , (AppCompatCheckBox) bindings[10]
                , (CardView) bindings[4]
                , (CardView) bindings[2]
                , (CardView) bindings[3]
                , (FrameLayout) bindings[0]
                , (FrameLayout) bindings[9]
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
        );
        // Clears layerFrame's tag before setRootTag links this binding to the root view.
        this.layerFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    // dirty count
    private long mDirtyFlags = -1;
}
