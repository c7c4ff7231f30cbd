/*
 * Binds a screen layout with a top bar, toolbar, back and search icons, a tab strip and a view
 * pager to typed references, by mapping each view id to an array slot and passing the cast slots
 * to the parent binding. A dirty flag set by invalidateAll and cleared by executeBindings tracks
 * pending rebinds; no variables are bound, so a rebind changes no view.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

public class MainTabsBindingImpl extends TabPagerBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Slots 1 to 8; slot 0 is the root RelativeLayout, located by its tag.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.flTopbar, 1);
        viewsWithIds.put(R.id.toolbar, 2);
        viewsWithIds.put(R.id.ivBack, 3);
        viewsWithIds.put(R.id.tvTitle, 4);
        viewsWithIds.put(R.id.ivSearch, 5);
        viewsWithIds.put(R.id.vLine, 6);
        viewsWithIds.put(R.id.tabLayout, 7);
        viewsWithIds.put(R.id.viewPager, 8);
    }

    private long mDirtyFlags = -1L;

    public MainTabsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root at 0 plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private MainTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[7] must be a TabLayout because tabLayout maps to slot 7, and bindings[0], the
        // tagged root, goes in the fourth view position.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (android.widget.RelativeLayout) bindings[0]
                , (com.google.android.material.tabs.TabLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[6]
                , (androidx.viewpager.widget.ViewPager) bindings[8]
        );
        this.container.setTag(null);
        setRootTag(root);
        // Schedules the first, empty rebind once all view fields are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
