/*
 * Binds a dialog layout whose root is a CardView to PresetVerbDialogBinding. Fourteen ids map to
 * slots 1 to 14, among them a RadioGroup in slot 5 and seven radio buttons in slots 6 to 12. The
 * private constructor casts each slot and passes it in the superclass's parameter order, not slot
 * order, and it keeps the root card for itself. Calls to invalidateAll schedule a rebind that only
 * resets mDirtyFlags.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class PresetSortBinding extends PresetVerbDialogBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlMain, 1);
        sViewsWithIds.put(R.id.imgView, 2);
        // Sort_holder in slot 3 is cast to LinearLayout and tv_sort_heading in slot 4 to TextView.
        sViewsWithIds.put(R.id.Sort_holder, 3);
        sViewsWithIds.put(R.id.tv_sort_heading, 4);
        sViewsWithIds.put(R.id.rgSortBy, 5);
        sViewsWithIds.put(R.id.preset_none, 6);
        sViewsWithIds.put(R.id.preset_traditional, 7);
        sViewsWithIds.put(R.id.preset_small_room, 8);
        sViewsWithIds.put(R.id.preset_medium_room, 9);
        sViewsWithIds.put(R.id.preset_large_room, 10);
        sViewsWithIds.put(R.id.preset_medium_hall, 11);
        sViewsWithIds.put(R.id.preset_large_hall, 12);
        // The cancel and done entries in slots 13 and 14 are cast to TextView, so the layout must
        // hold TextViews or subclasses of them there.
        sViewsWithIds.put(R.id.btn_sort_cancel, 13);
        sViewsWithIds.put(R.id.btn_sort_done, 14);
    }
    private long mDirtyFlags = -1L;
    // views
    private final androidx.cardview.widget.CardView rootCard;

    public PresetSortBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private PresetSortBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The radio buttons are passed as slots 12, 10, 11, 9, 6, 8, 7, with preset_large_hall
        // first and preset_traditional last; swapping two of them would hand each view to the
        // other parameter.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[7]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Slot 0 holds the root, and casting it to CardView fails if the layout root is any other
        // type.
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
