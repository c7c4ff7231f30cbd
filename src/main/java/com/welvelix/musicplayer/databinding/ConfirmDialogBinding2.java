/*
 * Binds a confirm dialog layout that has no binding expressions. The public constructor maps the
 * root and six id-mapped views into an array, and the private one hands those views to the
 * superclass and keeps the root. dirtyFlags, guarded by the instance lock, tracks pending work:
 * invalidateAll sets it and asks for a rebind, executeBindings clears it, and hasPendingBindings
 * reads it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class ConfirmDialogBinding2 extends ConfirmExitDialogBinding {
    private static final ViewDataBinding.IncludedLayouts bindingIncludes;
    private static final SparseIntArray viewIdsMap;
    private long dirtyFlags = -1L;
    private final RelativeLayout rootLayout;

    // Maps each view id to its index in the bindings array.
    static {
        bindingIncludes = null;

        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(R.id.tvTitle, 1);
        viewIdsMap.put(R.id.tvMessage, 2);
        viewIdsMap.put(R.id.btnCancel, 3);
        viewIdsMap.put(R.id.btnOK, 4);
        viewIdsMap.put(R.id.ivBtnOkImage, 5);
        viewIdsMap.put(R.id.tvBtnOkText, 6);
    }

    public ConfirmDialogBinding2(DataBindingComponent bindingComponent, View root) {
        // The count 7 covers index 0 for the root plus indices 1 to 6 from viewIdsMap, so adding a
        // view id means raising this count too.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, bindingIncludes, viewIdsMap));
    }

    private ConfirmDialogBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[3], (LinearLayout) bindings[4], (AppCompatImageView) bindings[5], (TextView) bindings[6], (TextView) bindings[2], (TextView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's plain tag is cleared once mapping has read it, and setRootTag then links this
        // binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
