/*
 * Abstract binding for a player controls layout. It keeps cover and background frames, the
 * previous, next, play/pause and shuffle buttons, a divider, the seek bar container, and the
 * volume and progress seek bars as public final fields. A subclass constructor sets these fields
 * once.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

public abstract class PlayerControlsBinding extends ViewHolderBinding {
  public final FrameLayout flCover;

  public final FrameLayout flBackground;

  public final ImageView ivPrevious;

  public final ImageView ivNext;

  public final AppCompatImageView ivPlayPause;

  public final ImageView ivShuffle;

  public final View viewDivider;

  public final RelativeLayout rlSeekBars;

  public final AppCompatSeekBar seekBarVolume;

  public final AppCompatSeekBar seekBarProgress;

  /**
   * Receives sixteen views but stores ten of them. flContent, llSeekBar, pbLoading, centerMain,
   * containingView and tvRemainingTime are not kept by this class. Every stored field is assigned
   * once, so a caller must pass non-null views for any field it later reads.
   */
  protected PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flCover, FrameLayout flContent, FrameLayout flBackground,
      ImageView ivPrevious, ImageView ivNext, AppCompatImageView ivPlayPause, ImageView ivShuffle,
      View viewDivider, LinearLayout llSeekBar, ProgressBar pbLoading, RelativeLayout rlSeekBars,
      AppCompatSeekBar seekBarVolume, AppCompatSeekBar seekBarProgress, RelativeLayout centerMain,
      TextView containingView, View tvRemainingTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flCover = flCover;
    this.flBackground = flBackground;
    this.ivPrevious = ivPrevious;
    this.ivNext = ivNext;
    this.ivPlayPause = ivPlayPause;
    this.ivShuffle = ivShuffle;
    this.viewDivider = viewDivider;
    this.rlSeekBars = rlSeekBars;
    this.seekBarVolume = seekBarVolume;
    this.seekBarProgress = seekBarProgress;
  }
}
