/*
 * Binds the playlist screen: a RecyclerView inside a SwipeRefreshLayout under a LinearLayout root.
 * The constructor maps three slots and hands the list and the refresher to PlayListBinding. The
 * dirty-flag methods only track whether a rebind is pending.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;

public class PlaylistFragmentBinding extends PlayListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The refresher takes slot 1 and the list takes slot 2. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put((int) R.id.swPlaylistRefresh, (int) 1);
        sViewsWithIds.put((int) R.id.rvPlayList, (int) 2);
    }

    // Pending-binding flags; -1 until the first invalidateAll()
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    public PlaylistFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PlaylistFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the RecyclerView from slot 2 before the SwipeRefreshLayout from slot 1, following
        // the superclass order.
        super(bindingComponent, root, (int) 0, (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[1]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // A rebind sets no views, so this only marks the binding and schedules the cleared state.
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
