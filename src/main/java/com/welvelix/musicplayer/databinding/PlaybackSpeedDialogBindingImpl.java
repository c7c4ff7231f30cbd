/*
 * Finds the playback speed dialog's views by id (a title, a seek bar, seven speed option rows, and
 * cancel and okay buttons with their labels) and passes them to DialogPlaybackSpeedBinding. The
 * root RelativeLayout is kept privately so its tag can be cleared. After construction the binding
 * is marked dirty; executeBindings only clears the flag, as no values are bound from variables.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class PlaybackSpeedDialogBindingImpl extends DialogPlaybackSpeedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Fourteen slots in all: slot 0 for the root and ids in 1 to 13, whose numbers the private
     * constructor reads back by index.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView, 1);
        sViewsWithIds.put(R.id.sbPlaybackSpeed, 2);
        sViewsWithIds.put(R.id.ll0_5, 3);
        sViewsWithIds.put(R.id.ll0_75, 4);
        sViewsWithIds.put(R.id.ll1, 5);
        sViewsWithIds.put(R.id.ll1_25, 6);
        sViewsWithIds.put(R.id.ll1_5, 7);
        sViewsWithIds.put(R.id.ll1_75, 8);
        sViewsWithIds.put(R.id.ll2, 9);
        sViewsWithIds.put(R.id.llCancel, 10);
        sViewsWithIds.put(R.id.noButtonText, 11);
        sViewsWithIds.put(R.id.llOkay, 12);
        sViewsWithIds.put(R.id.yesButtonText, 13);
    }

    private final android.widget.RelativeLayout rootLayout;

    /**
     * Starts with every bit set and drops to 1 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public PlaybackSpeedDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 is the root plus the thirteen mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PlaybackSpeedDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the option rows first (slots 3 to 10, then okay at 12), then the
        // cancel label at 11, the seek bar at 2, the title at 1 and the okay label at 13; changing
        // the id table means updating these indexes.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[13]
            );
        // The root has no id entry and is read from slot 0 so its mapping tag can be cleared.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock makes the write visible to hasPendingBindings and executeBindings on
                // other threads.
                dirtyFlags = 1l ;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reset to 0 so hasPendingBindings reports false until the next invalidateAll.
            this.dirtyFlags = 0;
        }
    }
}
