/*
 * Binds a song list layout with a swipe-to-refresh container, a song RecyclerView and a fast
 * scroller. Two layouts without mapped ids, the root at slot 0 and an inner layout at slot 1, are
 * found by their tags and kept here, while the three id-mapped views go to the parent binding. A
 * dirty flag marks pending rebinds; executeBindings only clears it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

public class SongListBindingImpl2 extends SongFragmentBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Id-mapped slots start at 2 because 0 and 1 are taken by the tagged root and inner
        // layouts.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.swSongRefresh, 2);
        viewsWithIds.put(R.id.rvSongsList, 3);
        viewsWithIds.put(R.id.fastscroller, 4);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final RelativeLayout innerLayout;

    private long mDirtyFlags = -1L;

    public SongListBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: two tagged layouts plus three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private SongListBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.welvelix.musicplayer.custom.FastScroller) bindings[4]
                , (com.welvelix.musicplayer.custom.BaseRecyclerView) bindings[3]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 is the inner layout, which also carries a mapping tag that is cleared next.
        this.innerLayout = (RelativeLayout) bindings[1];
        this.innerLayout.setTag(null);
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
            // Nothing is bound, so clearing the flag ends the pass.
            mDirtyFlags = 0;
        }
    }
}
