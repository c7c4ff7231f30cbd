/*
 * Binds the audio trimmer screen to typed view references. The public constructor has mapBindings
 * gather 26 views by the id-to-slot table. The private constructor casts each slot to the type
 * RingdroidEditBinding expects and passes them all up, including the MarkerView and WaveformView
 * instances. The dirtyFlags field, guarded by the instance lock, links invalidateAll,
 * hasPendingBindings and executeBindings. invalidateAll marks the binding stale and schedules
 * executeBindings, which only resets the flag.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class AudioTrimmerBinding extends RingdroidEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers here and the bindings[n] casts below must agree. Renumbering an id means
        // changing both, or a cast meets the wrong view type and fails at construction.
        sViewsWithIds.put(R.id.rlTopBar, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tvSave, 3);
        sViewsWithIds.put(R.id.waveform, 4);
        sViewsWithIds.put(R.id.startmarker, 5);
        sViewsWithIds.put(R.id.endmarker, 6);
        sViewsWithIds.put(R.id.startmarkerCenter, 7);
        sViewsWithIds.put(R.id.endmarkerCenter, 8);
        sViewsWithIds.put(R.id.ivStartTimeDecrease, 9);
        sViewsWithIds.put(R.id.starttext, 10);
        sViewsWithIds.put(R.id.ivStartTimeIncrease, 11);
        sViewsWithIds.put(R.id.tvDuration, 12);
        sViewsWithIds.put(R.id.ivEndTimeDecrease, 13);
        sViewsWithIds.put(R.id.endtext, 14);
        sViewsWithIds.put(R.id.ivEndTimeIncrease, 15);
        sViewsWithIds.put(R.id.cbSong, 16);
        sViewsWithIds.put(R.id.tvSongName, 17);
        sViewsWithIds.put(R.id.tvArtist, 18);
        sViewsWithIds.put(R.id.ivZoomOut, 19);
        sViewsWithIds.put(R.id.rew, 20);
        sViewsWithIds.put(R.id.rlPlayPlay, 21);
        sViewsWithIds.put(R.id.cvPlayPlay, 22);
        sViewsWithIds.put(R.id.play_play, 23);
        sViewsWithIds.put(R.id.ffwd, 24);
        sViewsWithIds.put(R.id.ivZoomIn, 25);
    }

    // pending rebind flags; non-zero means the bindings are stale
    private long dirtyFlags = -1L;

    public AudioTrimmerBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 slots hold indexes 1 to 25 from the table plus slot 0 for the root. The highest index
        // read below is bindings[25].
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private AudioTrimmerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example,
        // bindings[16] (cbSong) comes first, bindings[0] (the top-level RelativeLayout) is
        // sixteenth, and bindings[4] (the WaveformView) is last.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[22]
            , (com.welvelix.musicplayer.ringdroid.MarkerView) bindings[6]
            , (com.welvelix.musicplayer.ringdroid.MarkerView) bindings[8]
            , (android.widget.EditText) bindings[14]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.welvelix.musicplayer.ringdroid.MarkerView) bindings[5]
            , (com.welvelix.musicplayer.ringdroid.MarkerView) bindings[7]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (com.welvelix.musicplayer.ringdroid.WaveformView) bindings[4]
            );
        // The tag is cleared on the inherited layoutTop view. setRootTag then attaches this
        // binding to the root view so it can be looked up from that view later.
        this.layoutTop.setTag(null);
        setRootTag(root);
        // This marks the binding stale and asks for a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The lock keeps this reset from interleaving with a concurrent invalidateAll. Nothing
        // else is done because this binding sets no view values.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the initial -1 as well as the 1
            // written by invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flag is written under the lock, but requestRebind is called after the lock is
            // released, so scheduling never holds this binding's monitor.
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
