/*
 * Exposes the views of the equalizer screen: three EqualizerBassView dials, five EqualizerSeekBar
 * band sliders inside bandsContainer, preset navigation and action icons around presetLabel, and a
 * status text. The constructor takes thirty-six views in a fixed order after the component, root
 * and local field count, and keeps nineteen of them as final fields. Any range or value handling
 * for the dials and sliders lives in their own classes, not here.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvelix.musicplayer.custom.EqualizerBassView;
import com.welvelix.musicplayer.equalizer.EqualizerSeekBar;

public abstract class EqualizerBinding extends ViewHolderBinding {
    /**
     * The high, low and mid dials are separate fields, so code can set each one without walking
     * the layout.
     */
    @androidx.annotation.NonNull
    public final EqualizerBassView bassViewHigh;
    @androidx.annotation.NonNull
    public final EqualizerBassView bassViewLow;
    @androidx.annotation.NonNull
    public final EqualizerBassView bassViewMid;
    /**
     * Container that holds the band sliders. Each slider is also kept as its own field below, so
     * callers can reach a band without indexing into this layout.
     */
    @androidx.annotation.NonNull
    public final LinearLayout bandsContainer;
    @androidx.annotation.NonNull
    public final RelativeLayout controlsLayout;
    @androidx.annotation.NonNull
    public final ImageView presetIconDown;
    @androidx.annotation.NonNull
    public final ImageView presetIconLeft;
    @androidx.annotation.NonNull
    public final TextView presetLabel;
    @androidx.annotation.NonNull
    public final RelativeLayout presetLayout;
    @androidx.annotation.NonNull
    public final ImageView presetIconReset;
    @androidx.annotation.NonNull
    public final ImageView presetIconRight;
    @androidx.annotation.NonNull
    public final ImageView presetIconSave;
    @androidx.annotation.NonNull
    public final ImageView presetIconUp;
    /**
     * Band sliders one to five. A field only gets the right band if the caller passes the sliders
     * in the matching parameter positions.
     */
    @androidx.annotation.NonNull
    public final EqualizerSeekBar seekBarBand1;
    @androidx.annotation.NonNull
    public final EqualizerSeekBar seekBarBand2;
    @androidx.annotation.NonNull
    public final EqualizerSeekBar seekBarBand3;
    @androidx.annotation.NonNull
    public final EqualizerSeekBar seekBarBand4;
    @androidx.annotation.NonNull
    public final EqualizerSeekBar seekBarBand5;
    /**
     * Status text, kept next to controlsLayout. Both arrive near the end of the argument list.
     */
    @androidx.annotation.NonNull
    public final TextView statusText;

    /**
     * The parameter list follows the layout's view order, while the assignments follow field
     * order. When adding a view, match it by name, not by position. Many arguments share a type,
     * so a misordered call would still compile.
     */
    protected EqualizerBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBar, android.widget.TextView toolbarTitle, EqualizerBassView bassViewHigh, EqualizerBassView bassViewLow, EqualizerBassView bassViewMid, android.widget.LinearLayout bassViewsContainer, EqualizerSeekBar seekBarBand1, EqualizerSeekBar seekBarBand2, EqualizerSeekBar seekBarBand3, EqualizerSeekBar seekBarBand4, EqualizerSeekBar seekBarBand5, LinearLayout bandsContainer, android.widget.TextView presetLabel, RelativeLayout presetLayout, android.widget.ImageView presetIconLeft, com.welvelix.musicplayer.equalizer.EqualizerSeekBarContainer seekBarContainer, TextView presetTitle, TextView presetSubtitle, TextView bandLabel1, TextView bandLabel2, TextView bandLabel3, ImageView presetIconRight, ImageView presetIconUp, ImageView presetIconPlaylistExtra, android.widget.ImageView presetIconDown, ImageView presetIconReset, android.widget.ImageView presetIconSave, android.widget.FrameLayout bandFrame1, android.widget.FrameLayout bandFrame2, android.widget.FrameLayout bandFrame3, android.widget.RelativeLayout bandLayout1, android.widget.RelativeLayout bandLayout2, RelativeLayout controlsLayout, TextView statusText, TextView footerText, TextView topText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bassViewHigh = bassViewHigh;
        this.bassViewLow = bassViewLow;
        this.bassViewMid = bassViewMid;
        this.bandsContainer = bandsContainer;
        this.controlsLayout = controlsLayout;
        this.presetIconDown = presetIconDown;
        this.presetIconLeft = presetIconLeft;
        this.presetLabel = presetLabel;
        this.presetLayout = presetLayout;
        this.presetIconReset = presetIconReset;
        this.presetIconRight = presetIconRight;
        this.presetIconSave = presetIconSave;
        this.presetIconUp = presetIconUp;
        this.seekBarBand1 = seekBarBand1;
        this.seekBarBand2 = seekBarBand2;
        this.seekBarBand3 = seekBarBand3;
        this.seekBarBand4 = seekBarBand4;
        this.seekBarBand5 = seekBarBand5;
        this.statusText = statusText;
    }
}
