/*
 * Binds the intro screen's layout (a pager, three indicator images and a next button) into
 * ActivityVoiceAccessibilityOnBoardBinding. mapBindings fills a 6-slot array: slots 1 to 5 come
 * from the id table and slot 0 is cast to CoordinatorLayout. The binding has no expressions; one
 * dirty flag tracks requested rebinds, is set by invalidateAll, is cleared by executeBindings and
 * is read by hasPendingBindings under the object's lock.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welvelix.musicplayer.R;

public class IntroBinding extends ActivityVoiceAccessibilityOnBoardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // R.id.container maps to slot 1, which the constructor casts to ViewPager. The indicators
        // take slots 2 to 4 in order, and the next button takes slot 5.
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.intro_indicator_0, 2);
        sViewsWithIds.put(R.id.intro_indicator_1, 3);
        sViewsWithIds.put(R.id.intro_indicator_2, 4);
        sViewsWithIds.put(R.id.intro_btn_next, 5);
    }

    private long mDirtyFlags = -1L;

    public IntroBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: the five id-mapped views plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private IntroBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of arguments must match the superclass constructor. Slot 0 is passed last, as
        // the CoordinatorLayout.
        super(bindingComponent, root, 0
        , (ViewPager) bindings[1]
        , (ImageButton) bindings[5]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (ImageView) bindings[4]
        , (CoordinatorLayout) bindings[0]
        );
        // Clears the mapped tag from coordinator once the view has been placed in its field.
        this.coordinator.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty and schedules the first pass.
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
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No bindings to apply; clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }

    }
}
