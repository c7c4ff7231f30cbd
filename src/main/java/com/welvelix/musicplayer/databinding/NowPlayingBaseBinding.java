/*
 * Base binding for the now playing screen that exposes its playback buttons, album art, progress
 * bars, control rows and text views as public final fields. A subclass passes every view to the
 * protected constructor once, and the fields keep them for the binding's lifetime. The constructor
 * matches arguments to fields by position, not by name.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.custom.CircleImageView;

public abstract class NowPlayingBaseBinding extends ViewHolderBinding {
  @NonNull
  public final Button btnPrevious;

  @NonNull
  public final Button btnPlayPause;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final androidx.cardview.widget.CardView cvAlbumArt;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final CircleImageView ivCircleAlbumArt;


  @NonNull
  public final AppCompatImageView ivFavorite;

  @NonNull
  public final LinearLayout llControls;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llVolume;

  @NonNull
  public final LinearLayout llRepeat;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlSeekBar;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final TextView tvPrevious;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvQueue;

  @NonNull
  public final TextView tvLyrics;

  @NonNull
  public final TextView tvPlaylist;

  public final ProgressBar progressBar;

  /**
   * The ten TextView arguments come last and share one type, so only their position is checked.
   * For example, a subclass that passes tvArtist where tvTitle is expected still compiles and
   * shows the artist in the title view. Their order here also differs from the field declaration
   * order above.
   */
  protected NowPlayingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPrevious, Button btnPlayPause, Button btnNext,
      androidx.cardview.widget.CardView cvAlbumArt, ImageView ivBackground,
      CircleImageView ivCircleAlbumArt, AppCompatImageView ivFavorite,
      LinearLayout llControls, LinearLayout llProgress, LinearLayout llTitle, LinearLayout llVolume,
      LinearLayout llRepeat, ProgressBar pbUnused, ProgressBar pbLoading,
      RelativeLayout rlSeekBar, RelativeLayout rlTopBar, RelativeLayout rlUnused,
      TextView tvTitle,TextView tvArtist,TextView tvAlbum,TextView tvCurrentTime,TextView tvTotalTime,TextView tvNext,TextView tvPrevious,TextView tvPlaylist,TextView tvLyrics,TextView tvQueue) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field must be assigned exactly once in this constructor, or the class does not
    // compile.
    this.btnPrevious = btnPrevious;
    this.btnPlayPause = btnPlayPause;
    this.btnNext = btnNext;
    this.cvAlbumArt = cvAlbumArt;
    this.ivBackground = ivBackground;
    this.ivCircleAlbumArt = ivCircleAlbumArt;
    this.ivFavorite = ivFavorite;
    this.llControls = llControls;
    this.llProgress = llProgress;
    this.llTitle = llTitle;
    this.llVolume = llVolume;
    this.llRepeat = llRepeat;
    // pbLoading is the second ProgressBar argument. Assigning the first one instead would show and
    // hide the wrong bar. The first one is the backup progress bar.
    this.pbLoading = pbLoading;
    this.progressBar = pbUnused;
    this.rlSeekBar = rlSeekBar;
    this.rlTopBar = rlTopBar;

    this.tvTitle = tvTitle;
    this.tvArtist = tvArtist;
    this.tvAlbum = tvAlbum;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.tvNext = tvNext;
    this.tvPrevious = tvPrevious;
    this.tvPlaylist = tvPlaylist;
    this.tvLyrics = tvLyrics;
    this.tvQueue = tvQueue;
  }
}
