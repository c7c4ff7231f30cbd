/*
 * Binds the add-to-playlist layout to typed view references. The public constructor has
 * ViewDataBinding.mapBindings walk the root and collect four views into an array. The private
 * constructor casts the entries, hands the heading, menu and list to AddToPlaylistBinding, and
 * keeps slot 0 as the root layout. dirtyFlags is shared by invalidateAll, hasPendingBindings and
 * executeBindings under the instance lock. executeBindings only clears that flag and sets no view
 * values.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class AddToPlaylistBinding2 extends AddToPlaylistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each number is the array slot the private constructor reads for that id. Slot 0 is
        // reserved for the root layout, so ids start at 1.
        sViewsWithIds.put(R.id.play_list_menu, 1);
        sViewsWithIds.put(R.id.add_to_playList_heading, 2);
        sViewsWithIds.put(R.id.play_list_view, 3);
    }

    // pending rebind flags; non-zero means the bindings are stale
    private long dirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public AddToPlaylistBinding2(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 4 covers slots 0 to 3, the root plus three ids. Any smaller size puts
        // bindings[3] out of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AddToPlaylistBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // dirtyFlags already starts at -1, so hasPendingBindings is true even before this call.
        // The call also schedules the first rebind.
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
        requestRebind();
    }
}
