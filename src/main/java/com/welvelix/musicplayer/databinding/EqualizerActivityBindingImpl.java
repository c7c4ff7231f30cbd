/*
 * Binds the equalizer screen. One mapBindings pass gathers the root and 35 id-marked views: the
 * header controls, the preset picker, five band seek bars with their frequency labels, and three
 * circular controls for bass, volume and virtualizer. The private constructor casts each slot to
 * its widget type and forwards them to EqualizerBinding in that class's parameter order. It then
 * registers the binding on the root and requests a first rebind. The layout carries no bound
 * expressions, so the rebind cycle only sets and clears a dirty flag.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.EqualizerBassView;
import com.welvelix.musicplayer.equalizer.EqualizerSeekBar;
import com.welvelix.musicplayer.equalizer.EqualizerSeekBarContainer;

public class EqualizerActivityBindingImpl extends EqualizerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Values are array indexes for mapBindings: index 0 is the root and the ids take 1 through
        // 35. Each index must be unique and below the count of 36.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.equalizer_heading, 2);
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.icOn, 4);
        sViewsWithIds.put(R.id.icOff, 5);
        sViewsWithIds.put(R.id.equalizer_overflow, 6);
        sViewsWithIds.put(R.id.equalizer_body, 7);
        sViewsWithIds.put(R.id.rlDropDDown, 8);
        sViewsWithIds.put(R.id.rlPreset, 9);
        sViewsWithIds.put(R.id.tvPresetName, 10);
        sViewsWithIds.put(R.id.ivArrow, 11);
        sViewsWithIds.put(R.id.rlDlt, 12);
        sViewsWithIds.put(R.id.ivDelete, 13);
        sViewsWithIds.put(R.id.ivSave, 14);
        sViewsWithIds.put(R.id.equalizerSeekbarContainer, 15);
        sViewsWithIds.put(R.id.eqBand1, 16);
        sViewsWithIds.put(R.id.eqBand2, 17);
        sViewsWithIds.put(R.id.eqBand3, 18);
        sViewsWithIds.put(R.id.eqBand4, 19);
        sViewsWithIds.put(R.id.eqBand5, 20);
        sViewsWithIds.put(R.id.freq_band1, 21);
        sViewsWithIds.put(R.id.freq_band2, 22);
        sViewsWithIds.put(R.id.freq_band3, 23);
        sViewsWithIds.put(R.id.freq_band4, 24);
        sViewsWithIds.put(R.id.freq_band5, 25);
        sViewsWithIds.put(R.id.circularSeekBarContainer, 26);
        sViewsWithIds.put(R.id.llbass_bakground, 27);
        sViewsWithIds.put(R.id.cirSeek_bass_bar_control, 28);
        sViewsWithIds.put(R.id.bass_name, 29);
        sViewsWithIds.put(R.id.llVolume_background, 30);
        sViewsWithIds.put(R.id.cirSeek_volume_control, 31);
        sViewsWithIds.put(R.id.volume_name, 32);
        sViewsWithIds.put(R.id.llVirtualizer_background, 33);
        sViewsWithIds.put(R.id.cirSeek_virtualizer_control, 34);
        sViewsWithIds.put(R.id.virtualizer_name, 35);
    }

    public EqualizerActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 36 = 1 root slot + 35 id slots listed in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }

    private EqualizerActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to match the superclass parameters. eqBand1 is stored at 16,
        // so bindings[16] becomes the first EqualizerSeekBar argument, followed by slots 17 to 20
        // for the other bands. Each cast throws ClassCastException if the layout holds another
        // view type at that id.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (TextView) bindings[29]
                , (EqualizerBassView) bindings[28]
                , (EqualizerBassView) bindings[34]
                , (EqualizerBassView) bindings[31]
                , (LinearLayout) bindings[26]
                , (EqualizerSeekBar) bindings[16]
                , (EqualizerSeekBar) bindings[17]
                , (EqualizerSeekBar) bindings[18]
                , (EqualizerSeekBar) bindings[19]
                , (EqualizerSeekBar) bindings[20]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[2]
                , (RelativeLayout) bindings[0]
                , (ImageView) bindings[6]
                , (EqualizerSeekBarContainer) bindings[15]
                , (TextView) bindings[21]
                , (TextView) bindings[22]
                , (TextView) bindings[23]
                , (TextView) bindings[24]
                , (TextView) bindings[25]
                , (ImageView) bindings[5]
                , (ImageView) bindings[4]
                , (ImageView) bindings[11]
                , (ImageView) bindings[3]
                , (ImageView) bindings[13]
                , (ImageView) bindings[14]
                , (FrameLayout) bindings[33]
                , (FrameLayout) bindings[30]
                , (FrameLayout) bindings[27]
                , (RelativeLayout) bindings[12]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[35]
                , (TextView) bindings[32]
        );
        // Clears presetLayout's tag before setRootTag attaches this binding to the root view.
        this.presetLayout.setTag(null);
        setRootTag(root);
        // Raises the dirty flag from its initial -1 to 1 and schedules executeBindings, which
        // resets it to 0.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no variables to apply, so running the bindings just clears the pending
            // flag.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Any nonzero value, including the initial -1, counts as pending.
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
