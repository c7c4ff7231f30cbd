/*
 * Binds the equalizer screen to typed view references. The public constructor has mapBindings
 * collect 35 views by the id table. The private constructor casts them, in EqualizerBinding's
 * parameter order, into the five band seek bars, their frequency labels, three circular
 * EqualizerBassView controls, preset row views and header icons. The instance-locked dirtyFlags
 * links invalidateAll, which marks the binding stale and schedules a rebind, to hasPendingBindings
 * and executeBindings. executeBindings only clears the flag.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class EqualizerBinding2 extends EqualizerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slots are relied on by position below. For example, eqBand1 to eqBand5 occupy 15
        // to 19 and freq_band1 to freq_band5 occupy 20 to 24, so band n's bar and label are five
        // slots apart.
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
        sViewsWithIds.put(R.id.ivDelete, 12);
        sViewsWithIds.put(R.id.ivSave, 13);
        sViewsWithIds.put(R.id.equalizerSeekbarContainer, 14);
        sViewsWithIds.put(R.id.eqBand1, 15);
        sViewsWithIds.put(R.id.eqBand2, 16);
        sViewsWithIds.put(R.id.eqBand3, 17);
        sViewsWithIds.put(R.id.eqBand4, 18);
        sViewsWithIds.put(R.id.eqBand5, 19);
        sViewsWithIds.put(R.id.freq_band1, 20);
        sViewsWithIds.put(R.id.freq_band2, 21);
        sViewsWithIds.put(R.id.freq_band3, 22);
        sViewsWithIds.put(R.id.freq_band4, 23);
        sViewsWithIds.put(R.id.freq_band5, 24);
        sViewsWithIds.put(R.id.circularSeekBarContainer, 25);
        sViewsWithIds.put(R.id.llbass_bakground, 26);
        sViewsWithIds.put(R.id.cirSeek_bass_bar_control, 27);
        sViewsWithIds.put(R.id.bass_name, 28);
        sViewsWithIds.put(R.id.llVolume_background, 29);
        sViewsWithIds.put(R.id.cirSeek_volume_control, 30);
        sViewsWithIds.put(R.id.volume_name, 31);
        sViewsWithIds.put(R.id.llVirtualizer_background, 32);
        sViewsWithIds.put(R.id.cirSeek_virtualizer_control, 33);
        sViewsWithIds.put(R.id.virtualizer_name, 34);
    }

    // pending rebind flags; non-zero means the bindings are stale
    private long dirtyFlags = -1L;

    public EqualizerBinding2(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 equals 34 registered ids plus slot 0 for the root. bindings[34] is the highest index
        // read below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    private EqualizerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are scattered because arguments follow the superclass order. bindings[0] is the
        // fourteenth argument, and the bass, virtualizer and volume controls come from 27, 33 and
        // 30. One parameter, between the FrameLayout from slot 26 and the RelativeLayout from slot
        // 8, receives null because no slot is read for it.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[28]
            , (com.welvelix.musicplayer.custom.EqualizerBassView) bindings[27]
            , (com.welvelix.musicplayer.custom.EqualizerBassView) bindings[33]
            , (com.welvelix.musicplayer.custom.EqualizerBassView) bindings[30]
            , (android.widget.LinearLayout) bindings[25]
            , (com.welvelix.musicplayer.equalizer.EqualizerSeekBar) bindings[15]
            , (com.welvelix.musicplayer.equalizer.EqualizerSeekBar) bindings[16]
            , (com.welvelix.musicplayer.equalizer.EqualizerSeekBar) bindings[17]
            , (com.welvelix.musicplayer.equalizer.EqualizerSeekBar) bindings[18]
            , (com.welvelix.musicplayer.equalizer.EqualizerSeekBar) bindings[19]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (com.welvelix.musicplayer.equalizer.EqualizerSeekBarContainer) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.FrameLayout) bindings[32]
            , (android.widget.FrameLayout) bindings[29]
            , (android.widget.FrameLayout) bindings[26]
            , null
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[31]
            );
        // The tag is cleared on the inherited presetLayout view before setRootTag attaches this
        // binding to the root view.
        this.presetLayout.setTag(null);
        setRootTag(root);
        // This schedules the first executeBindings pass. The flag is already non-zero from its
        // initial -1.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // This only resets the flag, so hasPendingBindings turns false after the first pass.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that invalidateAll and executeBindings use for
            // writing, so the check sees their latest value.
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
        // The request is made after the lock is released so that scheduling the rebind never holds
        // this binding's monitor.
        requestRebind();
    }
}
