/*
 * Binds a song search screen to typed view references. The public constructor has mapBindings
 * collect thirteen views: a search bar with back, text and close controls, a title bar with back,
 * search and ringtone icons, a RecyclerView and a FastScroller. The private constructor passes
 * them to FastScrollerListBinding and keeps slot 0 as its RelativeLayout root. dirtyFlags, under
 * the instance lock, ties invalidateAll, hasPendingBindings and executeBindings together.
 * executeBindings only clears the flag.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class SongSearchBinding2 extends FastScrollerListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Two top bars are mapped, rlTopBarSearch at slot 2 and rlTopBar at slot 6, each with its
        // own back control, btnBack at 3 and ivBack at 8. The slot numbers keep them apart in the
        // casts below.
        sViewsWithIds.put(R.id.imgView, 1);
        sViewsWithIds.put(R.id.rlTopBarSearch, 2);
        sViewsWithIds.put(R.id.btnBack, 3);
        sViewsWithIds.put(R.id.et_search_text, 4);
        sViewsWithIds.put(R.id.btn_search_close, 5);
        sViewsWithIds.put(R.id.rlTopBar, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.ivBack, 8);
        sViewsWithIds.put(R.id.ivSearch, 9);
        sViewsWithIds.put(R.id.ivRingtone, 10);
        sViewsWithIds.put(R.id.rvSongList, 11);
        sViewsWithIds.put(R.id.fastscroller, 12);
    }

    // pending rebind flags; non-zero means the bindings are stale
    private long dirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public SongSearchBinding2(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots hold the root plus ids 1 to 12. Any smaller size puts bindings[12] (the
        // FastScroller) out of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private SongSearchBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order starts with btnBack (3), btn_search_close (5) and et_search_text
        // (4), then the FastScroller (12), and ends with the RecyclerView (11) and tvTitle (7).
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (com.welvelix.musicplayer.custom.FastScroller) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[7]
            );
        // The root comes from slot 0, its tag is cleared, and setRootTag associates this binding
        // with the root view.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is checked under the same lock its writers use, so a value just set by
        // invalidateAll is seen.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // The rebind is requested after the lock is released, so scheduling it never holds this
        // binding's monitor.
        requestRebind();
    }
}
