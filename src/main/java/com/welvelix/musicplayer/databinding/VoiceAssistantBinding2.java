/*
 * Binds a layout with two repeated groups to ActivityVoiceAssistantInfoBinding. Fifteen ids fill
 * slots 1 to 15 of a 16-slot array, and each group is a LinearLayout, RadioButton, TextView and
 * ImageView in consecutive slots (8 to 11 and 12 to 15). The private constructor casts these and
 * passes them on, along with the root from slot 0, and afterwards clears rlRoot's tag and
 * registers the binding on root. The only state is a dirty flag for a pending rebind.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class VoiceAssistantBinding2 extends ActivityVoiceAssistantInfoBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivVoiceAssistantBackground, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.rlOnOffSwitch, 4);
        // icOn and icOff in slots 5 and 6 are passed in reverse order, icOff first, as ImageViews.
        sViewsWithIds.put(R.id.icOn, 5);
        sViewsWithIds.put(R.id.icOff, 6);
        sViewsWithIds.put(R.id.llVoiceInfoBody, 7);
        sViewsWithIds.put(R.id.llselection1, 8);
        sViewsWithIds.put(R.id.rbSelection1, 9);
        sViewsWithIds.put(R.id.tvSelection1, 10);
        sViewsWithIds.put(R.id.ivSection_img1, 11);
        sViewsWithIds.put(R.id.llselection2, 12);
        sViewsWithIds.put(R.id.rbSelection2, 13);
        sViewsWithIds.put(R.id.tvSelection2, 14);
        sViewsWithIds.put(R.id.ivSection_img2, 15);
    }
    private long mDirtyFlags = -1L;

    public VoiceAssistantBinding2(DataBindingComponent bindingComponent, View root) {
        // Sixteen slots: index 0 for the root and 1 to 15 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private VoiceAssistantBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 goes in as a RelativeLayout, so the layout root must be one for the cast to pass.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            );
        // rlRoot comes from the superclass, so clearing its tag and calling setRootTag must follow
        // super, which assigns it.
        this.rlRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 makes hasPendingBindings return true until executeBindings resets
                // the field.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

}
