/*
 * Concrete binding for a dialog with a heading TextView and two LinearLayout buttons (not now and
 * restart) under a RelativeLayout root. mapBindings fills a four-slot array. The private
 * constructor passes slots 2, 3 and 1 to RestartDialogBinding and keeps slot 0 for itself. A
 * single dirty flag tracks whether a rebind is pending.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class RestartDialogBinding2 extends RestartDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_BY_ID;

    static {
        VIEWS_BY_ID = new SparseIntArray();
        VIEWS_BY_ID.put(R.id.tvHeading, 1);
        VIEWS_BY_ID.put(R.id.btnNotNow, 2);
        VIEWS_BY_ID.put(R.id.btnRestart, 3);
    }

    private long mDirtyFlags = -1;
    /**
     * The root is held privately here because the RestartDialogBinding constructor takes no
     * root-layout parameter; it is read only to clear its tag.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    public RestartDialogBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_BY_ID));
    }

    private RestartDialogBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind. executeBindings then resets it to 0, after
        // which hasPendingBindings returns false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag under the same lock that invalidateAll and hasPendingBindings
            // use; no view is touched.
            mDirtyFlags = 0;
        }
    }
}
