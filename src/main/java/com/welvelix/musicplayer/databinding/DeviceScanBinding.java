/*
 * Connects the device-scan screen's layout to typed view fields in DeviceScanBindingBase.
 * mapBindings fills a 24-slot array from the inflated tree, guided by an id-to-slot table. The
 * private constructor then casts each slot, including a RecyclerView in slot 14, and passes them
 * positionally to the superclass. No expressions are bound, so state is a single dirty flag that
 * invalidateAll sets, executeBindings clears and hasPendingBindings reads under the object's lock.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.skyfishjy.library.RippleBackground;

public class DeviceScanBinding extends DeviceScanBindingBase {

    /**
     * Null because this layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to array slots 1 to 23. For example, R.id.rvDeviceList goes to 14, and
        // bindings[14] is then cast to RecyclerView. Adding a view means adding an entry here,
        // growing the array size and adding a matching superclass argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlTopBar, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.ivScanType, 4);
        sViewsWithIds.put(R.id.vDivide, 5);
        sViewsWithIds.put(R.id.rlSender, 6);
        sViewsWithIds.put(R.id.rlBroadCast, 7);
        sViewsWithIds.put(R.id.content, 8);
        sViewsWithIds.put(R.id.centerImage, 9);
        sViewsWithIds.put(R.id.flRetry, 10);
        sViewsWithIds.put(R.id.tvStatus, 11);
        sViewsWithIds.put(R.id.rlContainer, 12);
        sViewsWithIds.put(R.id.ivBackground, 13);
        sViewsWithIds.put(R.id.rvDeviceList, 14);
        sViewsWithIds.put(R.id.rlQrCode, 15);
        sViewsWithIds.put(R.id.ivQrcode, 16);
        sViewsWithIds.put(R.id.progressBar, 17);
        sViewsWithIds.put(R.id.ivThumb, 18);
        sViewsWithIds.put(R.id.tvName, 19);
        sViewsWithIds.put(R.id.rlHelp, 20);
        sViewsWithIds.put(R.id.ivHelp, 21);
        sViewsWithIds.put(R.id.rlInVite, 22);
        sViewsWithIds.put(R.id.tvInvite, 23);
    }

    /**
     * All bits set, so the binding counts as pending until executeBindings first clears it.
     */
    private long mDirtyFlags = -1L;

    public DeviceScanBinding(DataBindingComponent bindingComponent, View root) {
        // The array size of 24 must exceed the largest slot in sViewsWithIds (23); a smaller size
        // would leave that view without a slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private DeviceScanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the class the superclass expects at that position, e.g.
        // bindings[19] to AppCompatTextView for the tvName view. A mismatch with the layout's real
        // view class fails with ClassCastException at construction. The 0 means no observable
        // local fields.
        super(bindingComponent, root, 0
        , (ImageView) bindings[9]
        , (RippleBackground) bindings[8]
        , (FrameLayout) bindings[10]
        , (ImageView) bindings[3]
        , (ImageView) bindings[13]
        , (ImageView) bindings[21]
        , (ImageView) bindings[16]
        , (AppCompatImageView) bindings[4]
        , (ImageView) bindings[18]
        , (ProgressBar) bindings[17]
        , (RelativeLayout) bindings[7]
        , (RelativeLayout) bindings[12]
        , (RelativeLayout) bindings[20]
        , (RelativeLayout) bindings[22]
        , (RelativeLayout) bindings[0]
        , (RelativeLayout) bindings[15]
        , (RelativeLayout) bindings[6]
        , (RelativeLayout) bindings[1]
        , (RecyclerView) bindings[14]
        , (TextView) bindings[23]
        , (AppCompatTextView) bindings[19]
        , (TextView) bindings[11]
        , (TextView) bindings[2]
        , (View) bindings[5]
        );
        // Removes this view's tag now that the view has been mapped into a field.
        this.rlEmpty.setTag(null);
        // Attaches this binding to the root view for later lookup from that view.
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that invalidateAll and executeBindings use for their
            // writes.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
        	mDirtyFlags = 1;
        }
        // Runs after the lock is released and only schedules executeBindings; it does not run it
        // immediately.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to evaluate, so resetting the flag completes the pass.
            mDirtyFlags = 0;
        }

    }
}
