/*
 * Concrete binding for a song row: a FrameLayout root, a LinearLayout holding album art in a
 * CardView plus a shadow image, title, artist and duration texts, a dot View and a menu image.
 * mapBindings fills a ten-slot array by id. The private constructor casts slots 1 to 9 for
 * SongItemBinding and keeps slot 0 as its own root field. A single dirty flag records pending
 * rebinds.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class SongItemBinding2 extends SongItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_BY_ID;

    static {
        VIEWS_BY_ID = new SparseIntArray();
        VIEWS_BY_ID.put(R.id.llMain, 1);
        VIEWS_BY_ID.put(R.id.cvAlbumArt, 2);
        VIEWS_BY_ID.put(R.id.ivAlbumArt, 3);
        VIEWS_BY_ID.put(R.id.ivShadow, 4);
        VIEWS_BY_ID.put(R.id.tvTitle, 5);
        VIEWS_BY_ID.put(R.id.tvArtist, 6);
        VIEWS_BY_ID.put(R.id.vDot, 7);
        VIEWS_BY_ID.put(R.id.tvSongDuration, 8);
        VIEWS_BY_ID.put(R.id.ivMenu, 9);
    }

    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout rootLayout;

    public SongItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots hold the root at index 0 and nine ids at 1 to 9. For example, R.id.ivMenu
        // lands in slot 9, which the constructor passes third, as the menu image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_BY_ID));
    }

    private SongItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CardView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[9]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[5]
                , (View) bindings[7]
        );
        // SongItemBinding has no parameter for the root, so it is cast and stored here, and its
        // tag is cleared before setRootTag.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
            // Clears the pending state; no view is updated, so after this hasPendingBindings
            // reports false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
