/*
 * Holds the player views: cover and arc frames, a circular album-art image, a play/pause image, a
 * controls layout, and title, artist and duration texts. A subclass passes them to the protected
 * constructor, which stores them in final fields for callers to read.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.custom.CircleImageView;
import com.welvelix.seekarc.SeekArc;

@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class PlayerBinding2 extends ViewHolderBinding {
  @NonNull
  public final FrameLayout flCover;

  @NonNull
  public final FrameLayout flArc;

  @NonNull
  public final CircleImageView civAlbumArt;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final RelativeLayout rlControls;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final TextView tvDuration;

  // The order of the arguments is fixed: the FrameLayouts run flCover then flArc, and the
  // TextViews run tvTitle, tvArtist, tvDuration. A swap among same-typed arguments still compiles,
  // so callers must keep this order or the wrong view gets the title or duration.
  protected PlayerBinding2(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull SeekArc seekArc, @NonNull FrameLayout flCover,
      @NonNull FrameLayout flArc, @NonNull CircleImageView civAlbumArt,
      @NonNull ImageView ivPlayPause, @NonNull LinearLayout llSpare, @NonNull ProgressBar pbSpare,
      @NonNull RelativeLayout rlControls, @NonNull TextView tvTitle, @NonNull TextView tvArtist,
      @NonNull TextView tvDuration, @NonNull View vSpare) {
    // The superclass set-up runs first, so the view fields are assigned only after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.flCover = flCover;
    this.flArc = flArc;
    this.civAlbumArt = civAlbumArt;
    this.ivPlayPause = ivPlayPause;
    this.rlControls = rlControls;
    this.tvTitle = tvTitle;
    this.tvArtist = tvArtist;
    this.tvDuration = tvDuration;
  }
}
