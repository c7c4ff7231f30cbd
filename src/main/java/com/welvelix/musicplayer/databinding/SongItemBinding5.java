/*
 * Binds a song row to typed view references. The public constructor has mapBindings gather
 * thirteen views: album art with shadow, a SmoothCheckBox, a play/pause icon, a layer frame, a
 * progress bar, title, artist, dot and duration. The private constructor passes them to
 * SmoothCheckBoxItemBinding in that class's parameter order. The instance-locked dirtyFlags links
 * invalidateAll, hasPendingBindings and executeBindings. invalidateAll marks the binding stale and
 * schedules a rebind, and executeBindings only clears the flag.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class SongItemBinding5 extends SmoothCheckBoxItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 12 must match the casts below. For example, progressBar is slot 7 and must be
        // a ProgressBar there.
        sViewsWithIds.put(R.id.llMain, 1);
        sViewsWithIds.put(R.id.ivAlbumArt, 2);
        sViewsWithIds.put(R.id.ivAlbumArtShadow, 3);
        sViewsWithIds.put(R.id.cbDefaultRingtone, 4);
        sViewsWithIds.put(R.id.ivPlayPause, 5);
        sViewsWithIds.put(R.id.flLayer, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.tvTitle, 8);
        sViewsWithIds.put(R.id.rlArtist, 9);
        sViewsWithIds.put(R.id.tvArtist, 10);
        sViewsWithIds.put(R.id.vDot, 11);
        sViewsWithIds.put(R.id.tvSongDuration, 12);
    }

    // pending rebind flags; non-zero means the bindings are stale
    private long dirtyFlags = -1L;

    public SongItemBinding5(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots hold the root plus ids 1 to 12. The highest index read below is
        // bindings[12].
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private SongItemBinding5(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first argument is cbDefaultRingtone (slot 4). The root FrameLayout from slot 0 is
        // the third argument, between flLayer (6) and ivAlbumArt (2).
        super(bindingComponent, root, 0
            , (com.welvelix.musicplayer.custom.SmoothCheckBox) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[11]
            );
        // The tag is cleared on the inherited flRipple view before setRootTag attaches this
        // binding to the root view.
        this.flRipple.setTag(null);
        setRootTag(root);
        // This schedules the first rebind. hasPendingBindings already reports true because the
        // flag starts at -1.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // requestRebind runs outside the lock so scheduling does not hold this binding's monitor.
        requestRebind();
    }
}
