/*
 * Binds a selected-tracks screen with a toolbar title, a RecyclerView of chosen tracks, an
 * empty-list placeholder, and cancel and okay actions. mapBindings fills ten slots from the view
 * tree. The constructor keeps the root RelativeLayout itself in rlRoot and passes the other nine
 * views to SongListBaseBinding. The layout has no bound data, so rebinding only clears the dirty
 * flag that invalidateAll sets.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;

public class SelectedTracksBindingImpl extends SongListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root view from slot 0, held here because it is not among the superclass arguments.
     */
    private final RelativeLayout rlRoot;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llMain, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.rlSelectedList, 4);
        sViewsWithIds.put(R.id.rvSelectedTracks, 5);
        sViewsWithIds.put(R.id.rlNoSong, 6);
        sViewsWithIds.put(R.id.ivNosong, 7);
        sViewsWithIds.put(R.id.llCancel, 8);
        sViewsWithIds.put(R.id.llOkay, 9);
    }

    public SelectedTracksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 = root slot 0 plus the nine ids at 1 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SelectedTracksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are taken out of slot order. For example, rvSelectedTracks is stored at 5, so
        // bindings[5] is cast to RecyclerView. A view of another type at any id throws
        // ClassCastException.
        super(bindingComponent, root, 0
                , (ImageView) bindings[7]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[9]
                , (RelativeLayout) bindings[6]
                , (RelativeLayout) bindings[4]
                , (RecyclerView) bindings[5]
                , (RelativeLayout) bindings[2]
                , (TextView) bindings[3]
        );
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and schedules the first executeBindings.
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
