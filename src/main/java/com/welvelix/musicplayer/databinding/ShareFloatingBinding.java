/*
 * Binds a layout whose FrameLayout root holds a base container and a floating panel, with no data
 * variables. The panel has a circular progress bar, a percentage label and a done icon, beside a
 * trash area with a remove icon. mapBindings collects nine slots, and the private constructor
 * casts them into the parent's fields. One dirty bit is the only state: invalidateAll sets it and
 * requests a rebind, and executeBindings clears it without touching any view.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class ShareFloatingBinding extends ActivityBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight ids map to slots 1 to 8 and the root occupies slot 0, hence the size 9 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flBaseContainer, 1);
        sViewsWithIds.put(R.id.flFloating, 2);
        sViewsWithIds.put(R.id.rlShareFloatingView, 3);
        sViewsWithIds.put(R.id.circularProgressbar, 4);
        sViewsWithIds.put(R.id.tvPercentage, 5);
        sViewsWithIds.put(R.id.ivDone, 6);
        sViewsWithIds.put(R.id.rlTrashLayout, 7);
        sViewsWithIds.put(R.id.ivRemove, 8);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout mRootLayout;

    public ShareFloatingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ShareFloatingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor. circularProgressbar from slot 4 comes first, then
        // flBaseContainer and flFloating from slots 1 and 2 in that order. The two FrameLayouts,
        // and the two RelativeLayouts from slots 3 and 7, would compile if swapped.
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[4]
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[2]
            , (AppCompatImageView) bindings[6]
            , (ImageView) bindings[8]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[7]
            , (TextView) bindings[5]
            );
        // Clears the root's tag after mapBindings has read it, and setRootTag then links this
        // binding to the root view.
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards only the flag; requestRebind is called after it is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock as the writers, so a flag set by invalidateAll on another
        // thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        // Resetting the flag is the entire rebind, because nothing is bound to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
