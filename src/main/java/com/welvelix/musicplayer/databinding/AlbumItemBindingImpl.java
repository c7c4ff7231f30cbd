/*
 * Holds typed references to the views of a list item with album art, title, artist, duration and a
 * menu icon. The constructor maps ids to array slots through viewsWithIds, passes slots 1 to 11 to
 * the parent binding and keeps slot 0, the root FrameLayout, itself. The dirty flag is set by
 * invalidateAll and cleared by executeBindings, which binds nothing else.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

public class AlbumItemBindingImpl extends AlbumItemBinding2 {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.llMain, 1);
        viewsWithIds.put(R.id.cvAlbumArt, 2);
        viewsWithIds.put(R.id.ivAlbumArt, 3);
        viewsWithIds.put(R.id.ivShadow, 4);
        viewsWithIds.put(R.id.ivPlayPause, 5);
        viewsWithIds.put(R.id.tvTitle, 6);
        viewsWithIds.put(R.id.rlArtist, 7);
        viewsWithIds.put(R.id.tvArtist, 8);
        viewsWithIds.put(R.id.vDot, 9);
        viewsWithIds.put(R.id.tvSongDuration, 10);
        viewsWithIds.put(R.id.ivMenu, 11);
    }

    // views
    @NonNull
    private final FrameLayout rootLayout;

    private long mDirtyFlags = -1L;

    public AlbumItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots cover the root at 0 plus the eleven ids mapped to 1 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private AlbumItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor, not slot order: bindings[2] is the cvAlbumArt
        // view and must be a CardView.
        super(bindingComponent, root, 0
                , (androidx.cardview.widget.CardView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[9]
        );
        // Slot 0 is the root view, found by its tag, not through viewsWithIds.
        this.rootLayout = (FrameLayout) bindings[0];
        // Clearing the tag used for mapping frees the root's tag for other uses.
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
