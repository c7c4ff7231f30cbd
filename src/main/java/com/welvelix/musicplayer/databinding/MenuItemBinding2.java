/*
 * Binds a menu item row, a FrameLayout root holding an icon, a name and a menu control, to typed
 * view references. The public constructor has mapBindings fill six slots. The private constructor
 * passes five of them to GenericItemBinding and keeps slot 0 as its own root field. dirtyFlags
 * under the instance lock ties invalidateAll, hasPendingBindings and executeBindings together, and
 * executeBindings only resets it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class MenuItemBinding2 extends GenericItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The slot numbers must line up with the casts in the private constructor. Slot 0 is left
        // for the FrameLayout root.
        sViewsWithIds.put(R.id.llMain, 1);
        sViewsWithIds.put(R.id.ivIcon, 2);
        sViewsWithIds.put(R.id.tvName, 3);
        sViewsWithIds.put(R.id.flMenu, 4);
        sViewsWithIds.put(R.id.tvMenu, 5);
    }

    // pending rebind flags; non-zero means the bindings are stale
    private long dirtyFlags = -1L;
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public MenuItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots hold the root plus ids 1 to 5. bindings[5], the tvMenu slot, is the highest
        // index read.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MenuItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is the superclass's, so slots arrive out of order: 4 (flMenu), then 2, 1,
        // 5 and 3.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The root is cast from slot 0 and its tag is cleared. setRootTag then links the binding
        // to the root view passed in.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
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
