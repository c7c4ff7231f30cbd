/*
 * Declares the eleven view fields of a playlist song row and assigns each once in the protected
 * constructor. SongItemBinding6 gets them from SongItemBindingImpl4, which finds them by id, while
 * ViewHolderBinding supplies the root and the pending-pass flag.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Holds the views of a playlist song row (item_song_playlist): reorder handle, art, title, artist,
 * duration and menu.
 */
public abstract class SongItemBinding6 extends ViewHolderBinding {

  /**
   * Filled from slot 0, the root of the bound layout.
   */
  public final LinearLayout mainLayout;
  public final ImageView reorder;
  public final FrameLayout albumArtFrame;
  public final CardView albumArtCard;
  public final ImageView albumArt;
  public final ImageView shadow;
  public final TextView title;
  public final View dot;
  public final TextView artist;
  public final TextView duration;
  public final ImageView menu;

  /**
   * Four ImageViews and three TextViews share a type each, so the compiler cannot catch arguments
   * passed out of order; SongItemBindingImpl4 passes slots 0 to 10 in sequence.
   */
  protected SongItemBinding6(Object bindingComponent, View root, int localFieldCount,
      LinearLayout mainLayout, ImageView reorder, FrameLayout albumArtFrame, CardView albumArtCard,
      ImageView albumArt, ImageView shadow, TextView title, View dot, TextView artist,
      TextView duration, ImageView menu) {
    super(bindingComponent, root, localFieldCount);
    this.mainLayout = mainLayout;
    this.reorder = reorder;
    this.albumArtFrame = albumArtFrame;
    this.albumArtCard = albumArtCard;
    this.albumArt = albumArt;
    this.shadow = shadow;
    this.title = title;
    this.dot = dot;
    this.artist = artist;
    this.duration = duration;
    this.menu = menu;
  }
}
