/*
 * Base binding for a song row that keeps the album art, the shadow image and the title, artist and
 * duration text views as public final fields, set once through the protected constructor.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class SongItemBaseBinding extends ViewHolderBinding {
  @NonNull
  public final ImageView ivAlbumArt;

  @NonNull
  public final ImageView ivShadow;

  @NonNull
  public final TextView tvSongDuration;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final TextView tvTitle;

  /**
   * The TextViews arrive in duration, artist, title order. Because they share one type, a swapped
   * argument still compiles and fills the wrong view.
   */
  protected SongItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvAlbumArt, ImageView ivAlbumArt, ImageView ivShadow, LinearLayout rlMain,
      TextView tvSongDuration, TextView tvArtist, TextView tvTitle, View vDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAlbumArt = ivAlbumArt;
    this.ivShadow = ivShadow;
    this.tvSongDuration = tvSongDuration;
    this.tvArtist = tvArtist;
    this.tvTitle = tvTitle;
  }
}
