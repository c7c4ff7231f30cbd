/*
 * Concrete binding for a share screen layout, built on FragmentShareBinding. The public
 * constructor has mapBindings fill a 16-slot array from the inflated root: slot 0 holds the root,
 * and slots 1 to 15 come from the ids in VIEW_ID_MAP. The private constructor casts each slot to
 * the type its superclass expects. No variables are bound, so mDirtyFlags alone tracks pending
 * work: invalidateAll sets it to 1 and requests a rebind, and executeBindings resets it to 0.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class ShareNameEditBindingImpl extends FragmentShareBinding {

    // INCLUDES 在 DataBinding 中 被<include layout="mylayout" /> ，这样就可以被data绑定了，目前此处直接赋空值
    @SuppressWarnings("unchecked")
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            null;

    // view id -> index in the bindings array
    @SuppressWarnings("SparseArrayUsage")
    private static final SparseIntArray VIEW_ID_MAP =
            new android.util.SparseIntArray();

    static {
        // These numbers are the slot indices the private constructor reads back, and they must
        // stay within 1 to 15 for the 16-slot array. For example, btnSend at 12 becomes the third
        // FrameLayout argument.
        VIEW_ID_MAP.put(R.id.flTopBar, 1);
        VIEW_ID_MAP.put(R.id.editBar, 2);
        VIEW_ID_MAP.put(R.id.ivEditBack, 3);
        VIEW_ID_MAP.put(R.id.llEdit, 4);
        VIEW_ID_MAP.put(R.id.tvPrefixName, 5);
        VIEW_ID_MAP.put(R.id.etName, 6);
        VIEW_ID_MAP.put(R.id.ivSave, 7);
        VIEW_ID_MAP.put(R.id.toolbar, 8);
        VIEW_ID_MAP.put(R.id.ivBack, 9);
        VIEW_ID_MAP.put(R.id.tvName, 10);
        VIEW_ID_MAP.put(R.id.ivEditName, 11);
        VIEW_ID_MAP.put(R.id.btnSend, 12);
        VIEW_ID_MAP.put(R.id.btnReceive, 13);
        VIEW_ID_MAP.put(R.id.btnRecentShare, 14);
        VIEW_ID_MAP.put(R.id.tvRecentShare, 15);
    }

    private long mDirtyFlags = -1L;

    public ShareNameEditBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_ID_MAP));
    }

    private ShareNameEditBindingImpl(DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // The superclass arguments follow its parameter order, not slot order: slots 13, 14 and 12
        // come first, then 2, 6, 1 and so on. Changing the map or this list without the other
        // hands a view to the wrong field or fails a cast.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[13]
                , (FrameLayout) bindings[14]
                , (FrameLayout) bindings[12]
                , (RelativeLayout) bindings[2]
                , (EditText) bindings[6]
                , (FrameLayout) bindings[1]
                , (ImageView) bindings[9]
                , (ImageView) bindings[3]
                , (AppCompatImageView) bindings[11]
                , (FrameLayout) bindings[7]
                , (LinearLayout) bindings[4]
                , ((RelativeLayout) bindings[0])
                , ((RelativeLayout) bindings[8])
                , (TextView) bindings[10]
                , (TextView) bindings[5]
                , (TextView) bindings[15]
        );

        // Clears the tag on the superclass field rlMainShareLayout before setRootTag links the
        // root view to this binding.
        this.rlMainShareLayout.setTag(null);

        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is read under the same lock that invalidateAll and executeBindings take, so a
        // value set on another thread is seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    // no variables to bind, only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

}
