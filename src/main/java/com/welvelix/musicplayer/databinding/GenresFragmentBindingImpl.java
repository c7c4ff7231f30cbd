/*
 * Finds the genre screen's refresh container, list and fast scroller by id and passes them to
 * GenresFragmentBinding, while keeping the outer and inner RelativeLayouts privately. The
 * constructor clears both layouts' tags, records the binding on the root and requests a first
 * rebind. The dirty flag is the only state, set by invalidateAll and cleared by executeBindings.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class GenresFragmentBindingImpl extends GenresFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 2 because slot 0 is the root and slot 1 is the inner content layout,
        // which has no entry in this table.
        sViewsWithIds.put(R.id.swGenreRefresh, 2);
        sViewsWithIds.put(R.id.rvGenreList, 3);
        sViewsWithIds.put(R.id.fastScroller, 4);
    }

    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.RelativeLayout contentLayout;

    /**
     * All bits set at creation; the constructor's invalidateAll lowers it to 1.
     */
    private long dirtyFlags = -1;

    public GenresFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 slots: root, content layout, refresh container, list and scroller.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GenresFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes scroller, list, refresh in that order, which reverses slot order 4,
        // 3, 2.
        super(bindingComponent, root, 0
            , (com.welvelix.musicplayer.custom.FastScroller) bindings[4]
            , (com.welvelix.musicplayer.custom.BaseRecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 is the inner content layout; like the root, its mapping tag is cleared once the
        // view is found.
        this.contentLayout = (android.widget.RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Runs last so that all fields and tags are set before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1l ;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True whenever the flag is nonzero, so true from construction until executeBindings has
        // run once.
        synchronized(this) {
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
