/*
 * Wires the hotspot-connection screen's view tree to typed fields. The public constructor has
 * mapBindings walk the inflated layout and fill a 23-slot array, using the id table to place each
 * view with an id in its slot. The private constructor then casts each slot and passes it to
 * ConnectHotspotBindingBase. The layout binds no data expressions, so a single dirty flag only
 * tracks whether a rebind has been requested: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it, each under the object's own lock.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;
import com.skyfishjy.library.RippleBackground;

public class ConnectHotspotBinding extends ConnectHotspotBindingBase {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Keys are view ids and values are array slots. For example, R.id.tvStatus maps to 9, so
        // the TextView carrying that id ends up in bindings[9], the second-to-last superclass
        // argument. Slot 0 is absent from the table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlTopBar, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.ivScanType, 3);
        sViewsWithIds.put(R.id.vDivide, 4);
        sViewsWithIds.put(R.id.rlBroadCast, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.centerImage, 7);
        sViewsWithIds.put(R.id.flRetry, 8);
        sViewsWithIds.put(R.id.tvStatus, 9);
        sViewsWithIds.put(R.id.rlContainer, 10);
        sViewsWithIds.put(R.id.ivBackground, 11);
        sViewsWithIds.put(R.id.rlConnect, 12);
        sViewsWithIds.put(R.id.ivThumb, 13);
        sViewsWithIds.put(R.id.tvDeviceName, 14);
        sViewsWithIds.put(R.id.tvConnect, 15);
        sViewsWithIds.put(R.id.rlQrCode, 16);
        sViewsWithIds.put(R.id.llQrCode, 17);
        sViewsWithIds.put(R.id.ivQrcode, 18);
        sViewsWithIds.put(R.id.progressBar, 19);
        sViewsWithIds.put(R.id.ivThumbQrCode, 20);
        sViewsWithIds.put(R.id.tvName, 21);
        sViewsWithIds.put(R.id.tvHotspotName, 22);
    }

    /**
     * Starts with every bit set, so a new binding reports pending work from the moment the field
     * is initialised.
     */
    private long mDirtyFlags = -1L;

    public ConnectHotspotBinding(DataBindingComponent bindingComponent, View root) {
        // 23 is the array length, covering slots 0 to 22; the highest slot in the id table is 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ConnectHotspotBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional casts whose order must match the superclass constructor's
        // parameter order. Putting one in the wrong place would hand a view to the wrong field, or
        // throw ClassCastException when the runtime type differs. The 0 means no observable local
        // fields are tracked.
        super(bindingComponent, root, 0
        , (ImageView) bindings[7]
        , (RippleBackground) bindings[6]
        , (FrameLayout) bindings[8]
        , (ImageView) bindings[2]
        , (ImageView) bindings[11]
        , (ImageView) bindings[18]
        , (AppCompatImageView) bindings[3]
        , (ImageView) bindings[13]
        , (ImageView) bindings[20]
        , (LinearLayout) bindings[17]
        , (ProgressBar) bindings[19]
        , (RelativeLayout) bindings[5]
        , (RelativeLayout) bindings[12]
        , (RelativeLayout) bindings[10]
        , (RelativeLayout) bindings[0]
        , (RelativeLayout) bindings[16]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[15]
        , (TextView) bindings[14]
        , (TextView) bindings[22]
        , (AppCompatTextView) bindings[21]
        , (TextView) bindings[9]
        , (View) bindings[4]
        );
        // Clears the tag on this view once mapping has placed it, so its tag no longer carries
        // mapping data.
        this.rlError.setTag(null);
        // Records this binding on the root view so the binding can be found again from that view.
        setRootTag(root);
        // Sets the dirty flag to a nonzero value and schedules a rebind, so the first frame runs
        // executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
        	// Any nonzero value counts as pending; the exact value does not matter here.
        	mDirtyFlags = 1;
        }
        // Called outside the lock. It schedules executeBindings rather than running it
        // immediately.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, clearing the flag is the entire pass. hasPendingBindings stays
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }

    }
}
