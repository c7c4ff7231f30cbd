/*
 * Holds final references to the views of one audio book row: round album art, menu and shadow
 * images, the container, the text views and a dot view. A subclass supplies the inflated views
 * through the constructor, and each is stored in the field of the same name.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvelix.musicplayer.custom.CircleImageView;
import com.welvelix.seekarc.SeekArc;

/**
 * Holds the views of an audio book row (audio_book_song_item_layout_new, both orientations): art,
 * title, artist, duration and the listened-progress arc.
 */
public abstract class AudioBookSongItemBinding extends ViewHolderBinding {

  /**
   * Typed as SeekArc from the com.welvelix.seekarc package, not as an Android ProgressBar, despite
   * its name.
   */
  public final SeekArc progressBar;
  public final CircleImageView ivAlbumArt;
  public final ImageView ivMenu;
  public final ImageView ivShadow;
  public final LinearLayout container;
  public final TextView tvArtist;
  public final TextView tvLabel;
  public final TextView tvDuration;
  public final TextView tvProgress;
  public final TextView tvTitle;
  public final View viewDot;

  /**
   * Eleven views are stored in argument order. Five of them are TextViews, so swapping tvDuration
   * and tvProgress, for instance, still compiles and shows each value in the other view.
   */
  protected AudioBookSongItemBinding(Object bindingComponent, View root, int localFieldCount,
      SeekArc progressBar, CircleImageView ivAlbumArt, ImageView ivMenu, ImageView ivShadow,
      LinearLayout container, TextView tvArtist, TextView tvLabel, TextView tvDuration,
      TextView tvProgress, TextView tvTitle, View viewDot) {
    super(bindingComponent, root, localFieldCount);
    this.progressBar = progressBar;
    this.ivAlbumArt = ivAlbumArt;
    this.ivMenu = ivMenu;
    this.ivShadow = ivShadow;
    this.container = container;
    this.tvArtist = tvArtist;
    this.tvLabel = tvLabel;
    this.tvDuration = tvDuration;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
    this.viewDot = viewDot;
  }
}
