/*
 * Builds the checkable song row binding: ids map to slots 1 to 9, mapBindings fills a 10-slot
 * array, and the constructor passes slots 1 to 9 to the parent while keeping slot 0, the root
 * FrameLayout, itself. A dirty flag tracks pending rebinds, and executeBindings only resets it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

public class SongItemCheckBindingImpl extends SongItemCheckBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rlMain, 1);
        viewsWithIds.put(R.id.cvAlbumArt, 2);
        viewsWithIds.put(R.id.ivAlbumArt, 3);
        viewsWithIds.put(R.id.ivShadow, 4);
        viewsWithIds.put(R.id.song_title, 5);
        viewsWithIds.put(R.id.song_artist, 6);
        viewsWithIds.put(R.id.vDot, 7);
        viewsWithIds.put(R.id.son_duration, 8);
        viewsWithIds.put(R.id.cbSong, 9);
    }

    // views
    @NonNull
    private final FrameLayout rootLayout;

    private long mDirtyFlags = -1L;

    public SongItemCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the tagged root at 0 plus nine ids mapped to 1 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    private SongItemCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[9] comes first because cbSong is the parent's first view parameter; it must be
        // an AppCompatCheckBox.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[9]
                , (androidx.cardview.widget.CardView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[7]
        );
        // Slot 0 is filled from the root's tag, since no id maps to it.
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the mapping tag so the root's tag is free again.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
