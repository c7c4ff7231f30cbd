/*
 * Binds the add-songs-to-playlist layout, with its search bar, title bar, select-all row, song
 * list and fast scroller, into ActivityAddSongToPlayListBinding. mapBindings fills an 18-slot
 * array from the inflated tree, placing each id-listed view in its slot. The private constructor
 * casts each slot to the view class the superclass expects at that position. No expressions are
 * bound, so a single dirty flag, guarded by the object's lock, records whether a rebind is
 * pending.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.FastScroller;

public class SearchSongsBinding extends ActivityAddSongToPlayListBinding {

    /**
     * No included layouts in this screen.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps ids to slots 1 to 17. For example, et_search_text goes to 4, and bindings[4] is
        // then cast to EditText. The fastscroller entry, slot 15, is cast to the app's
        // FastScroller, so the layout must use that class for it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgView, 1);
        sViewsWithIds.put(R.id.rlTopBarSearch, 2);
        sViewsWithIds.put(R.id.btnBack, 3);
        sViewsWithIds.put(R.id.et_search_text, 4);
        sViewsWithIds.put(R.id.btn_search_close, 5);
        sViewsWithIds.put(R.id.rlTopBar, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.ivBack, 8);
        sViewsWithIds.put(R.id.ivSort, 9);
        sViewsWithIds.put(R.id.ivSearch, 10);
        sViewsWithIds.put(R.id.llSelect, 11);
        sViewsWithIds.put(R.id.tvSelect, 12);
        sViewsWithIds.put(R.id.cbSelect, 13);
        sViewsWithIds.put(R.id.rvSongList, 14);
        sViewsWithIds.put(R.id.fastscroller, 15);
        sViewsWithIds.put(R.id.flAdd, 16);
        sViewsWithIds.put(R.id.tvAdd, 17);
    }

    /**
     * All bits set, so the binding reports pending work from construction.
     */
    private long mDirtyFlags = -1L;

    public SearchSongsBinding(DataBindingComponent bindingComponent, View root) {
        // 18 slots, indices 0 to 17; index 17 is the largest in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private SearchSongsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional arguments must follow the superclass constructor's order. Slot 0 is passed as
        // a RelativeLayout, and the 0 means no observable local fields.
        super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (ImageView) bindings[5]
        , (AppCompatCheckBox) bindings[13]
        , (EditText) bindings[4]
        , (FastScroller) bindings[15]
        , (FrameLayout) bindings[16]
        , (ImageView) bindings[1]
        , (ImageView) bindings[8]
        , (AppCompatImageView) bindings[10]
        , (AppCompatImageView) bindings[9]
        , (LinearLayout) bindings[11]
        , (RelativeLayout) bindings[0]
        , (RelativeLayout) bindings[6]
        , (RelativeLayout) bindings[2]
        , (RecyclerView) bindings[14]
        , (TextView) bindings[17]
        , (TextView) bindings[12]
        , (TextView) bindings[7]
        );
        // Drops the mapped tag from rlToolbar after mapping.
        this.rlToolbar.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
        	mDirtyFlags = 1;
        }
        // Only schedules executeBindings; it runs outside the lock.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to bind; clearing the flag completes the pass.
            mDirtyFlags = 0;
        }

    }
}
