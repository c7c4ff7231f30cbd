/*
 * Builds the sleep timer binding from an inflated view tree. viewsWithIds gives each view id a
 * slot from 1 to 28, mapBindings fills a 29-slot array with the tagged root at slot 0, and the
 * private constructor casts each slot to the type the parent expects. A dirty flag, set by
 * invalidateAll and cleared by executeBindings, is the only state; nothing is bound into the
 * views.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

public class SleepTimerBindingImpl extends SleepTimerBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Each row and its radio button take adjacent slots, e.g. rl5Min at 9 and rb5Min at 10.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.ivBack, 2);
        viewsWithIds.put(R.id.tvTitle, 3);
        viewsWithIds.put(R.id.ivSearch, 4);
        viewsWithIds.put(R.id.vLine, 5);
        viewsWithIds.put(R.id.llMain, 6);
        viewsWithIds.put(R.id.rlStopSleepTimer, 7);
        viewsWithIds.put(R.id.rbStopSleepTimer, 8);
        viewsWithIds.put(R.id.rl5Min, 9);
        viewsWithIds.put(R.id.rb5Min, 10);
        viewsWithIds.put(R.id.rl10Min, 11);
        viewsWithIds.put(R.id.rb10Min, 12);
        viewsWithIds.put(R.id.rl15Min, 13);
        viewsWithIds.put(R.id.rb15Min, 14);
        viewsWithIds.put(R.id.rl30Min, 15);
        viewsWithIds.put(R.id.rb30Min, 16);
        viewsWithIds.put(R.id.rl45Min, 17);
        viewsWithIds.put(R.id.rb45Min, 18);
        viewsWithIds.put(R.id.rl1Hour, 19);
        viewsWithIds.put(R.id.rb1Hour, 20);
        viewsWithIds.put(R.id.rlEndOfTrack, 21);
        viewsWithIds.put(R.id.rbEndOfTrack, 22);
        viewsWithIds.put(R.id.rlCustom, 23);
        viewsWithIds.put(R.id.rbCustom, 24);
        viewsWithIds.put(R.id.tvMinutes, 25);
        viewsWithIds.put(R.id.edMinutes, 26);
        viewsWithIds.put(R.id.flSetTime, 27);
        viewsWithIds.put(R.id.tvSetTime, 28);
    }

    /**
     * -1 marks a rebind as pending even before the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public SleepTimerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 covers slot 0 plus slots 1 to 28 from viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, includes, viewsWithIds));
    }

    private SleepTimerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: the first is
        // bindings[26], the edMinutes view, and bindings[0], the root, goes in as rlMain, which
        // the parent stores as rootLayout.
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[26]
                , (android.widget.FrameLayout) bindings[27]
                , (android.widget.ImageView) bindings[2]
                , (android.view.View) bindings[4]
                , (android.widget.LinearLayout) bindings[6]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[12]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[14]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[20]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[16]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[18]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[10]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[24]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[22]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[8]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.RelativeLayout) bindings[19]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[17]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[23]
                , (android.widget.RelativeLayout) bindings[21]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[3]
                , (android.view.View) bindings[5]
        );
        // rootLayout holds bindings[0], so this clears the root's mapping tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last so the first scheduled rebind sees every field set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later instead of binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // True from construction until the first executeBindings pass, since the flag
                // starts at -1.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, as the layout binds no variables.
            mDirtyFlags = 0;
        }
    }
}
