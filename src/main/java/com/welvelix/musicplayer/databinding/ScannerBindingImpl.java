/*
 * Concrete binding for the scanner layout. Its public constructor has mapBindings walk the
 * inflated root and fill a 13-slot array: slot 0 holds the root, and slots 1 to 12 come from
 * VIEW_ID_MAP by view id. The private constructor casts those slots into ScannerBinding2's fields.
 * The layout has no bound variables, so the only state is mDirtyFlags: invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * non-zero.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.skyfishjy.library.RippleBackground;

public class ScannerBindingImpl extends ScannerBinding2 {

    // INCLUDES 在 DataBinding 中 被<include layout="mylayout" /> ，这样就可以被data绑定了，目前此处直接赋空值
    @SuppressWarnings("unchecked")
    private static final IncludedLayouts INCLUDES =
            null;

    // view id -> index in the bindings array
    @SuppressWarnings("SparseArrayUsage")
    private static final SparseIntArray VIEW_ID_MAP =
            new SparseIntArray();

    static {
        // Each index must be unique and below the 13 passed to mapBindings, because the private
        // constructor reads each slot back by the same number; for example, slot 10 is cast to
        // DecoratedBarcodeView.
        VIEW_ID_MAP.put(R.id.toolbar, 1);
        VIEW_ID_MAP.put(R.id.tvTitle, 2);
        VIEW_ID_MAP.put(R.id.ivBack, 3);
        VIEW_ID_MAP.put(R.id.ivScanType, 4);
        VIEW_ID_MAP.put(R.id.vDivide, 5);
        VIEW_ID_MAP.put(R.id.content, 6);
        VIEW_ID_MAP.put(R.id.centerImage, 7);
        VIEW_ID_MAP.put(R.id.flRetry, 8);
        VIEW_ID_MAP.put(R.id.flScanner, 9);
        VIEW_ID_MAP.put(R.id.barcodeView, 10);
        VIEW_ID_MAP.put(R.id.ivHelp, 11);
        VIEW_ID_MAP.put(R.id.tvStatus, 12);
    }

    /**
     * The flag starts with every bit set, so a new binding counts as pending; the constructor then
     * narrows it to 1 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ScannerBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_ID_MAP));
    }

    private ScannerBindingImpl(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // Slot 0, cast to RelativeLayout, becomes rootLayout. If a view in the layout has a
        // different type from its cast here, construction fails with a ClassCastException.
        super(bindingComponent, root, 0
                , ((DecoratedBarcodeView) bindings[10])
                , ((ImageView) bindings[7])
                , ((RippleBackground) bindings[6])
                , ((FrameLayout) bindings[8])
                , ((FrameLayout) bindings[9])
                , (ImageView) bindings[3]
                , (ImageView) bindings[11]
                , (AppCompatImageView) bindings[4]
                , ((RelativeLayout) bindings[0])
                , ((RelativeLayout) bindings[1])
                , (TextView) bindings[12]
                , (TextView) bindings[2]
                , ((View) bindings[5])
        );

        this.rootLayout.setTag(null);

        // Links the root view to this binding so the binding can be found from the view later.
        this.setRootTag(root);
        this.invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Asks for executeBindings to run later rather than now; with nothing to bind, that run
        // only resets the flag to 0.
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
