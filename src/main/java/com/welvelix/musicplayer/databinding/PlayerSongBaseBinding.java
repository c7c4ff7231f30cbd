/*
 * Base binding for a song row in the player list that keeps the album art, the menu and play/pause
 * icons and three text views as public final fields, set once through the protected constructor.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.custom.CircleImageView;
import com.welvelix.seekarc.SeekArc;

public abstract class PlayerSongBaseBinding extends ViewHolderBinding {
  @NonNull
  public final CircleImageView ivAlbumArt;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final TextView tvSongDuration;

  @NonNull
  public final TextView tvTitle;

  /**
   * The arc, row layout and dot views still occupy their positions in this signature, so
   * subclasses must pass them in this order to keep the later arguments aligned.
   */
  protected PlayerSongBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekArc arcProgress, CircleImageView ivAlbumArt, ImageView ivMenu, ImageView ivPlayPause,
      LinearLayout llMain, TextView tvArtist, TextView tvSongDuration, TextView tvTitle,
      View vDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAlbumArt = ivAlbumArt;
    this.ivMenu = ivMenu;
    this.ivPlayPause = ivPlayPause;
    this.tvArtist = tvArtist;
    this.tvSongDuration = tvSongDuration;
    this.tvTitle = tvTitle;
  }
}
