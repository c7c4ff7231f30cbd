/*
 * Binds the player control layout, which has no binding expressions, to its root and eleven
 * id-mapped views, including a SeekArc and a CircleImageView. The public constructor fills a
 * 12-slot array through mapBindings, and the private one casts each slot into the superclass
 * parameters. dirtyFlags, guarded by the instance lock, is set by invalidateAll, cleared by
 * executeBindings and read by hasPendingBindings.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.CircleImageView;
import com.welvelix.seekarc.SeekArc;

public class PlayerControlBinding extends PlayerBinding2 {
    private static final ViewDataBinding.IncludedLayouts bindingIncludes;
    private static final SparseIntArray viewIdsMap;
    /**
     * Every bit set at start, so hasPendingBindings() is true until executeBindings() clears it.
     */
    private long dirtyFlags = -1L;

    // Maps each view id to its index in the bindings array.
    static {
        bindingIncludes = null;
        viewIdsMap = new SparseIntArray();

        viewIdsMap.put(R.id.llMain, 1);
        viewIdsMap.put(R.id.arcProgress, 2);
        viewIdsMap.put(R.id.ivAlbumArt, 3);
        viewIdsMap.put(R.id.ivPlayPause, 4);
        viewIdsMap.put(R.id.flLayer, 5);
        viewIdsMap.put(R.id.progressBar, 6);
        viewIdsMap.put(R.id.tvTitle, 7);
        viewIdsMap.put(R.id.rlArtist, 8);
        viewIdsMap.put(R.id.tvArtist, 9);
        viewIdsMap.put(R.id.vDot, 10);
        viewIdsMap.put(R.id.tvSongDuration, 11);
    }

    public PlayerControlBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is slot 0 for the root plus the eleven ids numbered 1 to 11 above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, bindingIncludes, viewIdsMap));
    }

    private PlayerControlBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0], the root, is cast to FrameLayout, so the layout's root must be a
        // FrameLayout or construction throws. bindings[10] is passed as a plain View.
        super(bindingComponent, root, 0, (SeekArc) bindings[2], (FrameLayout) bindings[5], (FrameLayout) bindings[0], (CircleImageView) bindings[3], (ImageView) bindings[4], (LinearLayout) bindings[1], (ProgressBar) bindings[6], (RelativeLayout) bindings[8], (TextView) bindings[9], (TextView) bindings[11], (TextView) bindings[7], (View) bindings[10]);
        // Clears the tag on flArc, a superclass field filled by the call above, before setRootTag
        // ties this binding to root.
        this.flArc.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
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
            // Writing 1 replaces the initial -1, so by the end of the constructor the flag holds
            // 1.
            this.dirtyFlags = 1;
        }
        // requestRebind() runs without holding this instance's lock.
        requestRebind();
    }
}
