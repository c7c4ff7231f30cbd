/*
 * Binds the playlist screen layout, which declares no data variables. mapBindings collects the
 * root and eight id-tagged views into a nine-slot array. The private constructor casts them into
 * the parent's image, toolbar, back and search icons, list and save-rearrangement views. One dirty
 * bit, set by invalidateAll and cleared by executeBindings, is the only state, and since nothing
 * is bound, a rebind changes no view.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;

public class PlaylistActivityBinding extends PlaylistLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight ids take slots 1 to 8 and the root takes slot 0, giving the array size of 9 used
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivImage, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.ivSearch, 5);
        sViewsWithIds.put(R.id.rvPlayList, 6);
        sViewsWithIds.put(R.id.flSaveRearrangement, 7);
        sViewsWithIds.put(R.id.tvSaveRearrangement, 8);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mRootLayout;

    public PlaylistActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PlaylistActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent constructor. flSaveRearrangement from slot 7 comes first,
        // and toolbar from slot 2 is passed as a RelativeLayout in sixth place. The two TextViews,
        // slots 8 and 4, would compile if swapped.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (AppCompatImageView) bindings[5]
            , (RecyclerView) bindings[6]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            );
        // Slot 0 is the root itself, so this cast requires the layout's root element to be a
        // RelativeLayout.
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Called last so that every field is set before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock its writers use. It stays true from construction
            // until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole update, because no expressions are bound to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
