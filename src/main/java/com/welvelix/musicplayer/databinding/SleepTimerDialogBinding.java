/*
 * Binds the sleep-timer dialog's layout (a title, four option rows each holding a radio button,
 * and a cancel view) into SleepTimerDialogBindingBase. mapBindings fills an 11-slot array. Slots 1
 * to 10 go to the superclass in its parameter order, and slot 0 is kept in this class's own field.
 * No expressions are bound; one dirty flag, guarded by the object's lock, tracks requested
 * rebinds.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class SleepTimerDialogBinding extends SleepTimerDialogBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each option is a frame and a radio button in adjacent slots. For example, flNever is
        // slot 2 and tvNever is slot 3, which the constructor casts to RadioButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.flNever, 2);
        sViewsWithIds.put(R.id.tvNever, 3);
        sViewsWithIds.put(R.id.flDaily, 4);
        sViewsWithIds.put(R.id.tvDaily, 5);
        sViewsWithIds.put(R.id.flWeekly, 6);
        sViewsWithIds.put(R.id.tvWeekly, 7);
        sViewsWithIds.put(R.id.flMonthly, 8);
        sViewsWithIds.put(R.id.tvMonthly, 9);
        sViewsWithIds.put(R.id.flCancel, 10);
    }

    /**
     * All bits set, so the binding is pending until executeBindings first clears it.
     */
    private long mDirtyFlags = -1L;
    /**
     * Slot 0 is not among the superclass arguments, so this class holds it itself.
     */
    private final RelativeLayout rootLayout;

    public SleepTimerDialogBinding(DataBindingComponent bindingComponent, View root) {
        // 11 slots: slot 0 plus the ten id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SleepTimerDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass. flCancel in slot 10 is cast to TextView
        // and goes first, so the layout must declare it as a TextView or a subclass of it.
        super(bindingComponent, root, 0
        , (TextView) bindings[10]
        , (FrameLayout) bindings[4]
        , (FrameLayout) bindings[8]
        , (FrameLayout) bindings[2]
        , (FrameLayout) bindings[6]
        , (RadioButton) bindings[5]
        , (RadioButton) bindings[9]
        , (RadioButton) bindings[3]
        , (TextView) bindings[1]
        , (RadioButton) bindings[7]
        );
        // Cast to RelativeLayout; a different root view class would throw ClassCastException here.
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root view's mapped tag now that the view is stored.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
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
        	mDirtyFlags = 1;
        }
        // Schedules executeBindings after the lock is released.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No bindings to apply, so resetting the flag is the whole pass.
            mDirtyFlags = 0;
        }

    }
}
