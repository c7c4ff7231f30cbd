/*
 * Finds the theme settings screen's toolbar, back and search icons, title, scroll view, and three
 * theme groups (each a radio button, a recycler view and a save frame), and passes them to
 * SortListBaseBinding. After the superclass stores the views, the constructor clears a content
 * layout's tag, attaches the binding to the root and marks it dirty. The dirty flag is the only
 * state, and executeBindings clears it without setting any view values.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class ThemeSettingsBindingImpl extends SortListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 15 come from this table; slot 0 is reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.ivSearch, 4);
        sViewsWithIds.put(R.id.vLine, 5);
        sViewsWithIds.put(R.id.scrollView, 6);
        sViewsWithIds.put(R.id.radioButtonAppTheme, 7);
        sViewsWithIds.put(R.id.app_theme_recycler_view, 8);
        sViewsWithIds.put(R.id.flSaveAppTheme, 9);
        sViewsWithIds.put(R.id.radioButtonNature, 10);
        sViewsWithIds.put(R.id.default1_recycler_view, 11);
        sViewsWithIds.put(R.id.flSaveNature, 12);
        sViewsWithIds.put(R.id.radioButtonCustom, 13);
        sViewsWithIds.put(R.id.custom_recycler_view, 14);
        sViewsWithIds.put(R.id.flSaveCustom, 15);
    }

    /**
     * Every bit set at creation; invalidateAll in the constructor lowers it to 1.
     */
    private long dirtyFlags = -1;

    public ThemeSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 slots: the root plus fifteen mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ThemeSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are grouped by type in the superclass's order, not slot order: the three lists
        // (slots 8, 14, 11), then the three save frames (9, 15, 12), then the radio buttons (7,
        // 13, 10); the root goes in as a RelativeLayout from slot 0 and the toolbar from slot 1.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[10]
            , (ScrollView) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[5]
            );
        // contentLayout is a superclass field; its mapping tag is cleared before setRootTag
        // records this binding on the root.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 1 and then requesting a rebind leads to executeBindings, which resets
                // the flag to 0.
                dirtyFlags = 1l ;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset, since no view in this screen takes a value from the binding.
            this.dirtyFlags = 0;
        }
    }
}
