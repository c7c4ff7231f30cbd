/*
 * Concrete binding for a layout that holds a coordinator, an app bar, a toolbar, three icon
 * images, a TabLayout and a ViewPager under a RelativeLayout at slot 0. The public constructor
 * runs mapBindings over the root to fill a nine-slot array using VIEWS_BY_ID. The private
 * constructor then casts each slot to its view type for the superclass. executeBindings has
 * nothing to bind, so the only state is a dirty flag: invalidateAll raises it and requests a
 * rebind, hasPendingBindings reads it, and executeBindings clears it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.welvelix.musicplayer.R;

public class FragmentMyMusicBinding extends MyMusicFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_BY_ID;

    static {
        VIEWS_BY_ID = new SparseIntArray();
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // numbering starts at 1 and ends at 8, matching the count of 9 passed to mapBindings.
        VIEWS_BY_ID.put(R.id.coordinator, 1);
        VIEWS_BY_ID.put(R.id.appbar, 2);
        VIEWS_BY_ID.put(R.id.toolbar, 3);
        VIEWS_BY_ID.put(R.id.ivSetting, 4);
        VIEWS_BY_ID.put(R.id.ivSearch, 5);
        VIEWS_BY_ID.put(R.id.ivOptionMenu, 6);
        VIEWS_BY_ID.put(R.id.tabLayout, 7);
        VIEWS_BY_ID.put(R.id.viewPager, 8);
    }

    private long mDirtyFlags = -1;

    public FragmentMyMusicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_BY_ID));
    }

    private FragmentMyMusicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[2]
                , (CoordinatorLayout) bindings[1]
                , (ImageView) bindings[6]
                , (ImageView) bindings[5]
                , (ImageView) bindings[4]
                , (RelativeLayout) bindings[0]
                , (TabLayout) bindings[7]
                , (Toolbar) bindings[3]
                , (ViewPager) bindings[8]
        );
        this.emptyLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty straight away, so a first rebind pass is scheduled even though
        // no variables exist.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
