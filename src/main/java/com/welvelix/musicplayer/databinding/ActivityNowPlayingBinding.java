/*
 * Holds typed, non-null references to the views of a playback screen: back, play, previous and
 * next buttons, a cover image, card-wrapped album art, two AppCompat seek bars and a plain
 * SeekBar, a ColoredShadowView, and many numbered image, text, frame and relative layouts. It also
 * embeds ScrollableFormBinding, the binding of an included layout, and links it to this binding
 * during construction. A subclass supplies the included binding and every view through one long
 * positional constructor call. The constructor copies them into final fields once, so later code
 * reads fields rather than searching the view tree.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.custom.ColoredShadowView;

/**
 * Abstract, so it is never inflated directly; a subclass performs the view lookup and calls the
 * constructor below with the results.
 */
public abstract class ActivityNowPlayingBinding extends ViewHolderBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCover;

  /**
   * Not a view but the binding of an included layout; because the constructor passes it to
   * setContainedBinding, it is refreshed as part of this binding's rebind cycle.
   */
  @NonNull
  public final ScrollableFormBinding scrollableForm;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatImageView ivPrevious;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final CardView cvAlbumArt;

  @NonNull
  public final CardView cvSecond;

  @NonNull
  public final CardView cvThird;

  @NonNull
  public final CardView cvFourth;

  @NonNull
  public final FrameLayout flFirst;

  @NonNull
  public final FrameLayout flSecond;

  @NonNull
  public final ImageView ivFirst;

  @NonNull
  public final ImageView ivSecond;

  @NonNull
  public final ImageView ivThird;

  @NonNull
  public final ImageView ivFourth;

  @NonNull
  public final ImageView ivFifth;

  @NonNull
  public final ImageView ivSixth;

  @NonNull
  public final AppCompatImageView ivSeventh;

  @NonNull
  public final ImageView ivEighth;

  @NonNull
  public final ImageView ivNinth;

  @NonNull
  public final ImageView ivTenth;

  @NonNull
  public final LinearLayout llFirst;

  @NonNull
  public final LinearLayout llSecond;

  @NonNull
  public final FrameLayout flThird;

  @NonNull
  public final ImageView ivEleventh;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final ImageView ivTwelfth;

  @NonNull
  public final ImageView ivThirteenth;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvThird;

  @NonNull
  public final AppCompatImageView ivFourteenth;

  @NonNull
  public final ImageView ivFifteenth;

  @NonNull
  public final ImageView ivSixteenth;

  @NonNull
  public final ImageView ivSeventeenth;

  /**
   * seekBarFirst and seekBarSecond are AppCompatSeekBar instances, while the separate seekBar
   * field is typed as the plain android.widget.SeekBar, so the three are not interchangeable at
   * the type level.
   */
  @NonNull
  public final AppCompatSeekBar seekBarFirst;

  @NonNull
  public final AppCompatImageView ivEighteenth;

  @NonNull
  public final AppCompatImageView ivNineteenth;

  @NonNull
  public final AppCompatSeekBar seekBarSecond;

  @NonNull
  public final TextView tvFourth;

  @NonNull
  public final AppCompatImageView ivTwentieth;

  @NonNull
  public final View viewFirst;

  @NonNull
  public final TextView tvFifth;

  @NonNull
  public final ImageView ivTwentyFirst;

  @NonNull
  public final RelativeLayout rlFirst;

  @NonNull
  public final RelativeLayout rlSecond;

  @NonNull
  public final RelativeLayout rlThird;

  @NonNull
  public final RelativeLayout rlFourth;

  @NonNull
  public final RelativeLayout rlFifth;

  @NonNull
  public final RelativeLayout rlSixth;

  @NonNull
  public final RelativeLayout rlSeventh;

  @NonNull
  public final RelativeLayout rlEighth;

  @NonNull
  public final RelativeLayout rlNinth;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Typed as the app's ColoredShadowView, so callers can reach its own methods without a cast.
   */
  @NonNull
  public final ColoredShadowView shadowView;

  @NonNull
  public final TextView tvLast;

  /**
   * Takes the included binding and every view in one positional list that the subclass must mirror
   * slot by slot. Long runs of the same type (ImageView, CardView, FrameLayout, RelativeLayout)
   * mean an ordering slip compiles cleanly yet binds a field to the wrong view.
   */
  protected ActivityNowPlayingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivCover, ScrollableFormBinding scrollableForm,
      AppCompatImageView ivPlay, AppCompatImageView ivPrevious, AppCompatImageView ivNext,
      CoordinatorLayout coordinator, CardView ivAlbumArtWrapper, CardView cvAlbumArt,
      CardView cvSecond, CardView cvThird, CardView ivAlbumWrapper, CardView cvFourth,
      FrameLayout flAlbumWrapperInner, FrameLayout flAlbumArt, FrameLayout flFirst,
      FrameLayout flSecond, FrameLayout flAlbumInner, ImageView ivFirst, ImageView ivSecond,
      ImageView ivThird, ImageView ivFourth, ImageView ivFifth, ImageView ivSixth,
      AppCompatImageView ivSeventh, ImageView ivEighth, ImageView ivNinth, ImageView ivTenth,
      LinearLayout llSongInfo, RelativeLayout rlShare, LinearLayout llShare, LinearLayout llFirst,
      LinearLayout llSecond, FrameLayout flThird, ImageView ivEleventh, TextView tvFirst,
      ImageView ivTwelfth, ImageView ivThirteenth, TextView tvSecond, TextView tvThird,
      AppCompatImageView ivFourteenth, ImageView ivFifteenth, ImageView ivSixteenth,
      ImageView ivSeventeenth, AppCompatSeekBar seekBarFirst, AppCompatImageView ivEighteenth,
      AppCompatImageView ivNineteenth, AppCompatSeekBar seekBarSecond, TextView tvFourth,
      AppCompatImageView ivTwentieth, View viewFirst, LinearLayout llSpeed, TextView tvFifth,
      ImageView ivTwentyFirst, RelativeLayout rlFirst, RelativeLayout rlSecond,
      RelativeLayout rlThird, RelativeLayout rlFourth, RelativeLayout rlFifth,
      RelativeLayout rlSixth, RelativeLayout rlSeventh, RelativeLayout rlSongInfo,
      RelativeLayout rlSpeed, RelativeLayout rlEighth, RelativeLayout rlDuration,
      RelativeLayout rlNinth, SeekBar seekBar, ColoredShadowView shadowView, TextView tvLast,
      View viewAlbumArt) {
    // Hands the component, root and local field count to the base binding before any field here is
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivCover = ivCover;
    // The included binding is stored before the link below so that setContainedBinding registers
    // the same object callers later reach through scrollableForm.
    this.scrollableForm = scrollableForm;
    // Makes this binding the parent of the included one; in the data binding library a contained
    // binding forwards its rebind requests to its parent, so both refresh in the same pass.
    setContainedBinding(this.scrollableForm);
    this.ivPlay = ivPlay;
    this.ivPrevious = ivPrevious;
    this.ivNext = ivNext;
    this.coordinator = coordinator;
    this.cvAlbumArt = cvAlbumArt;
    this.cvSecond = cvSecond;
    this.cvThird = cvThird;
    this.cvFourth = cvFourth;
    this.flFirst = flFirst;
    this.flSecond = flSecond;
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
    this.ivThird = ivThird;
    this.ivFourth = ivFourth;
    this.ivFifth = ivFifth;
    this.ivSixth = ivSixth;
    this.ivSeventh = ivSeventh;
    this.ivEighth = ivEighth;
    this.ivNinth = ivNinth;
    this.ivTenth = ivTenth;
    this.llFirst = llFirst;
    this.llSecond = llSecond;
    this.flThird = flThird;
    this.ivEleventh = ivEleventh;
    this.tvFirst = tvFirst;
    this.ivTwelfth = ivTwelfth;
    this.ivThirteenth = ivThirteenth;
    this.tvSecond = tvSecond;
    this.tvThird = tvThird;
    this.ivFourteenth = ivFourteenth;
    this.ivFifteenth = ivFifteenth;
    this.ivSixteenth = ivSixteenth;
    this.ivSeventeenth = ivSeventeenth;
    this.seekBarFirst = seekBarFirst;
    this.ivEighteenth = ivEighteenth;
    this.ivNineteenth = ivNineteenth;
    this.seekBarSecond = seekBarSecond;
    this.tvFourth = tvFourth;
    this.ivTwentieth = ivTwentieth;
    this.viewFirst = viewFirst;
    this.tvFifth = tvFifth;
    this.ivTwentyFirst = ivTwentyFirst;
    this.rlFirst = rlFirst;
    this.rlSecond = rlSecond;
    this.rlThird = rlThird;
    this.rlFourth = rlFourth;
    this.rlFifth = rlFifth;
    this.rlSixth = rlSixth;
    this.rlSeventh = rlSeventh;
    this.rlEighth = rlEighth;
    this.rlNinth = rlNinth;
    this.seekBar = seekBar;
    this.shadowView = shadowView;
    this.tvLast = tvLast;
  }
}
