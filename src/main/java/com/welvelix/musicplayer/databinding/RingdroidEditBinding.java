/*
 * Exposes the views of an audio clip editing screen. These include a WaveformView with start and
 * end MarkerViews and their touch markers, and icons for play, pause, rewind, fast-forward, zoom,
 * cut and save. It also holds start and end buttons, name and time fields, and duration and info
 * texts. The constructor receives the layout's views in a fixed order and stores twenty-three of
 * them as final fields.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.welvelix.musicplayer.ringdroid.MarkerView;
import com.welvelix.musicplayer.ringdroid.WaveformView;

public abstract class RingdroidEditBinding extends ViewHolderBinding {
    /**
     * The name field is filled from the constructor's editText argument, so the field name and the
     * parameter name differ.
     */
    @androidx.annotation.NonNull
    public final EditText editName;
    @androidx.annotation.NonNull
    public final EditText editTime;
    @androidx.annotation.NonNull
    public final ImageView ivCut;
    /**
     * ivStart and ivEnd are AppCompatImageView, unlike the other icons, so the AppCompat tint
     * support applies to them.
     */
    @androidx.annotation.NonNull
    public final AppCompatImageView ivEnd;
    @androidx.annotation.NonNull
    public final ImageView ivFastForward;
    @androidx.annotation.NonNull
    public final ImageView ivPause;
    @androidx.annotation.NonNull
    public final ImageView ivPlay;
    @androidx.annotation.NonNull
    public final ImageView ivRewind;
    @androidx.annotation.NonNull
    public final ImageView ivSave;
    @androidx.annotation.NonNull
    public final AppCompatImageView ivStart;
    @androidx.annotation.NonNull
    public final ImageView ivZoomIn;
    @androidx.annotation.NonNull
    public final ImageView ivZoomOut;
    @androidx.annotation.NonNull
    public final RelativeLayout layoutBottom;
    @androidx.annotation.NonNull
    public final RelativeLayout layoutTop;
    /**
     * markerEnd and markerStart come early in the argument list, right after the waveform card,
     * while the touch markers come after layoutMiddle.
     */
    @androidx.annotation.NonNull
    public final MarkerView markerEnd;
    @androidx.annotation.NonNull
    public final MarkerView markerEndTouch;
    @androidx.annotation.NonNull
    public final MarkerView markerStart;
    @androidx.annotation.NonNull
    public final MarkerView markerStartTouch;
    @androidx.annotation.NonNull
    public final TextView tvDuration;
    @androidx.annotation.NonNull
    public final TextView tvEndTime;
    @androidx.annotation.NonNull
    public final TextView tvInfo;
    @androidx.annotation.NonNull
    public final TextView tvStartTime;
    /**
     * A custom view from the ringdroid package. Its drawing and the marker positions are not
     * handled in this binding.
     */
    @androidx.annotation.NonNull
    public final WaveformView waveform;

    /**
     * Many arguments share a type (ImageView, MarkerView, TextView), so a reordered call would
     * still compile but bind the wrong views. Check each assignment by name when the layout
     * changes.
     */
    protected RingdroidEditBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatCheckBox cbHighlight, androidx.cardview.widget.CardView cvWaveformContainer, MarkerView markerEnd, MarkerView markerStart, android.widget.EditText editText, android.widget.ImageView ivZoomIn, android.widget.ImageView ivZoomOut, android.widget.ImageView ivPlay, android.widget.ImageView ivRewind, android.widget.ImageView ivFastForward, ImageView ivPause, AppCompatImageView ivStart, AppCompatImageView ivEnd, android.widget.ImageView ivCut, android.widget.ImageView ivSave, android.widget.RelativeLayout layoutTop, android.widget.RelativeLayout layoutBottom, android.widget.RelativeLayout layoutMiddle, MarkerView markerEndTouch, MarkerView markerEndSmall, android.widget.EditText editTime, android.widget.TextView tvStartTime, android.widget.TextView tvEndTime, TextView tvDuration, TextView tvInfo, com.welvelix.musicplayer.ringdroid.WaveformView waveform) {
        super(_bindingComponent, _root, _localFieldCount);

        this.editName = editText;
        this.ivZoomIn = ivZoomIn;
        this.ivZoomOut = ivZoomOut;
        this.ivPlay = ivPlay;
        this.ivRewind = ivRewind;
        this.ivFastForward = ivFastForward;
        this.ivPause = ivPause;
        this.ivStart = ivStart;
        this.ivEnd = ivEnd;
        this.ivCut = ivCut;
        this.ivSave = ivSave;
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.markerEnd = markerEnd;
        this.markerEndTouch = markerEndTouch;
        this.markerStart = markerStart;
        this.markerStartTouch = markerEndSmall;
        this.editTime = editTime;
        this.tvStartTime = tvStartTime;
        this.tvEndTime = tvEndTime;
        this.tvDuration = tvDuration;
        this.tvInfo = tvInfo;
        this.waveform = waveform;
    }
}
