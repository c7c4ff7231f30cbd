/*
 * Binds the audio editor screen. A single mapBindings pass collects the root and 25 id-marked
 * views, including the waveform, the start and end markers, the time fields and the playback
 * buttons. The private constructor casts each slot to its widget type and passes them to
 * RingdroidEditBinding in that class's parameter order. Nothing in the layout is bound to data, so
 * the dirty flag only records whether a rebind has been requested since executeBindings last ran.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.ringdroid.MarkerView;
import com.welvelix.musicplayer.ringdroid.WaveformView;

public class AudioEditorBindingImpl extends RingdroidEditBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The number given to each id is its index in the bindings array. These numbers must stay
        // unique and below the slot count passed in the public constructor, and the root always
        // takes index 0.
        sViewsWithIds = new SparseIntArray();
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

    public AudioEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 26 slots: index 0 for the root plus indexes 1 to 25 for the ids above. Adding an id
        // means raising this count to match.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private AudioEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order. For example,
        // R.id.cbSong is stored at 16, so bindings[16] is cast to AppCompatCheckBox and passed
        // first. A view of another type at that id throws ClassCastException here, and an id
        // missing from the layout leaves its slot null.
        super(bindingComponent, root, 0
                , (AppCompatCheckBox) bindings[16]
                , (CardView) bindings[22]
                , (MarkerView) bindings[6]
                , (MarkerView) bindings[8]
                , (EditText) bindings[14]
                , (ImageView) bindings[24]
                , (ImageView) bindings[2]
                , (ImageView) bindings[13]
                , (ImageView) bindings[15]
                , (ImageView) bindings[9]
                , (ImageView) bindings[11]
                , (AppCompatImageView) bindings[25]
                , (AppCompatImageView) bindings[19]
                , (ImageView) bindings[23]
                , (ImageView) bindings[20]
                , (RelativeLayout) bindings[0]
                , (RelativeLayout) bindings[21]
                , (RelativeLayout) bindings[1]
                , (MarkerView) bindings[5]
                , (MarkerView) bindings[7]
                , (EditText) bindings[10]
                , (TextView) bindings[18]
                , (TextView) bindings[12]
                , (TextView) bindings[3]
                , (TextView) bindings[17]
                , (WaveformView) bindings[4]
        );
        this.layoutTop.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind. The -1 that the field initializer gave
        // mDirtyFlags is replaced by 1 here.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    // dirty count
    private long mDirtyFlags = -1;
}
