/*
 * Binds a contact row for ringtone selection to typed view references. mapBindings collects seven
 * views: a checkbox, a CircleImageView thumbnail with a colour overlay ImageView, a name and a
 * phone number. The private constructor passes them to CheckableCircleItemBinding and keeps slot 0
 * as its LinearLayout root. The instance-locked dirtyFlags links invalidateAll, hasPendingBindings
 * and executeBindings. executeBindings only clears the flag and sets no values on the views.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class RingtoneContactBinding extends CheckableCircleItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids take slots 1 to 6, and the constructor casts each slot to its expected type. For
        // example, slot 2 must be a CircleImageView.
        sViewsWithIds.put(R.id.llMain, 1);
        sViewsWithIds.put(R.id.ivThumb, 2);
        sViewsWithIds.put(R.id.ivThumbColor, 3);
        sViewsWithIds.put(R.id.tvName, 4);
        sViewsWithIds.put(R.id.tvPhoneNumber, 5);
        sViewsWithIds.put(R.id.cbRingtone, 6);
    }

    // pending rebind flags; non-zero means the bindings are stale
    private long dirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public RingtoneContactBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots hold the root plus six ids. bindings[6], the cbRingtone slot, is the highest
        // index read.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RingtoneContactBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order puts cbRingtone (slot 6) first, then ivThumb (2), ivThumbColor (3),
        // llMain (1), tvName (4) and tvPhoneNumber (5).
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (com.welvelix.musicplayer.custom.CircleImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // The root is taken from slot 0, its tag is cleared, and setRootTag links the binding to
        // the root view.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
