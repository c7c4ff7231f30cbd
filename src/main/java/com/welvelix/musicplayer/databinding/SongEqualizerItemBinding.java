/*
 * Binds the song item layout that includes an equalizer view and a default-ringtone checkbox. The
 * constructor maps nine slots and passes eight views to RingtoneItemBinding, then marks the
 * binding dirty. invalidateAll, hasPendingBindings and executeBindings share one lock-guarded
 * flag. That flag is the only thing a rebind changes, because no view properties are bound.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.SmoothCheckBox;

import es.claucookie.miniequalizerlibrary.EqualizerView;

public class SongEqualizerItemBinding extends RingtoneItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 1 to 8. Slot 0 is the root FrameLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put((int) R.id.llMain, (int) 1);
        sViewsWithIds.put((int) R.id.ivAlbumArt, (int) 2);
        sViewsWithIds.put((int) R.id.ivAlbumArtShadow, (int) 3);
        sViewsWithIds.put((int) R.id.cbDefaultRingtone, (int) 4);
        sViewsWithIds.put((int) R.id.equalizer_view, (int) 5);
        sViewsWithIds.put((int) R.id.tvTitle, (int) 6);
        sViewsWithIds.put((int) R.id.tvSongDuration, (int) 7);
        sViewsWithIds.put((int) R.id.ivMenu, (int) 8);
    }

    // Pending-binding flags; -1 until the first invalidateAll()
    private long mDirtyFlags;
    private final FrameLayout rootLayout;

    public SongEqualizerItemBinding(DataBindingComponent bindingComponent, View root) {
        // 9 equals the root plus the eight ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SongEqualizerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The checkbox in slot 4 goes first, cast to SmoothCheckBox. The EqualizerView in slot 5
        // comes next. The title in slot 6 is passed last, after the duration in slot 7.
        super(bindingComponent, root, (int) 0, (SmoothCheckBox) bindings[4], (EqualizerView) bindings[5], (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[8], (LinearLayout) bindings[1], (TextView) bindings[7], (TextView) bindings[6]);
        this.mDirtyFlags = -1;
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's tag before this binding is attached to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Defers the rebind, so hasPendingBindings stays true after construction until the next
        // frame.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
