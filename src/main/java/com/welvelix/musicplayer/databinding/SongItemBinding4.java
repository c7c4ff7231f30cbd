/*
 * Binds a song row layout that has no binding expressions: the root plus four id-mapped views (a
 * frame, two text views and an image). The public constructor fills a 5-slot array through
 * mapBindings, and the private one casts the slots into the superclass parameters. dirtyFlags,
 * under the instance lock, is set by invalidateAll and cleared by executeBindings.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class SongItemBinding4 extends MenuItemBinding {
    private static final ViewDataBinding.IncludedLayouts bindingIncludes;
    private static final SparseIntArray viewIdsMap;
    /**
     * -1 makes hasPendingBindings() true until executeBindings() clears it.
     */
    private long dirtyFlags = -1L;

    // Maps each view id to its index in the bindings array.
    static {
        bindingIncludes = null;
        viewIdsMap = new SparseIntArray();

        viewIdsMap.put(R.id.flMove, 1);
        viewIdsMap.put(R.id.song_title, 2);
        viewIdsMap.put(R.id.song_artist, 3);
        viewIdsMap.put(R.id.btn_menu, 4);
    }

    public SongItemBinding4(DataBindingComponent bindingComponent, View root) {
        // There are 5 slots: the root at 0 and the four ids at 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, bindingIncludes, viewIdsMap));
    }

    private SongItemBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters rather than the indices: bindings[4], the
        // image, comes first and the root, bindings[0], comes third.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (FrameLayout) bindings[1], (RelativeLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[2]);
        // Clears the tag on rlRoot before setRootTag links this binding to root.
        this.rlRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There are no expressions, so executing the bindings only clears the flag.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
