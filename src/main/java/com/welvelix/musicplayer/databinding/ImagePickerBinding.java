/*
 * Binds a four-option picker layout to GridItemBaseBinding. Each option has a RelativeLayout, an
 * ImageView and a TextView at consecutive slots: camera at 1 to 3, gallery at 4 to 6, google at 7
 * to 9 and remove at 10 to 12. The constructor passes the four images first, then the four
 * containers, then the four labels, and it keeps the root from slot 0 itself. The dirty flag only
 * records that a rebind was asked for.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class ImagePickerBinding extends GridItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlCamera, 1);
        sViewsWithIds.put(R.id.ivCamera, 2);
        sViewsWithIds.put(R.id.tvCamera, 3);
        sViewsWithIds.put(R.id.rlGallery, 4);
        sViewsWithIds.put(R.id.ivGallery, 5);
        sViewsWithIds.put(R.id.tvGallery, 6);
        sViewsWithIds.put(R.id.rlGoogle, 7);
        sViewsWithIds.put(R.id.ivGoogle, 8);
        sViewsWithIds.put(R.id.tvGoogle, 9);
        sViewsWithIds.put(R.id.rlRemove, 10);
        sViewsWithIds.put(R.id.ivRemove, 11);
        sViewsWithIds.put(R.id.tvRemove, 12);
    }
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout rootLayout;

    public ImagePickerBinding(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: the root plus the twelve ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ImagePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: ivGallery sits in slot 5, so it is the second ImageView argument, after
        // ivCamera in slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            );
        // The root must be a RelativeLayout for this cast to succeed.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so executing bindings only marks the binding
            // clean.
            mDirtyFlags = 0L;
        }
    }

}
