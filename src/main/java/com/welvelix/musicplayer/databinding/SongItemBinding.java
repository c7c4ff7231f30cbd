/*
 * Declares the nine view fields of a song row and assigns each once in the protected constructor.
 * ViewHolderBinding supplies the root and the pending-pass flag, so this class only holds the
 * views.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Holds the views of a song row (song_item_layout, both orientations): art card, title, artist,
 * duration and menu.
 */
public abstract class SongItemBinding extends ViewHolderBinding {

  public final CardView albumArtCard;
  public final ImageView albumArt;
  public final ImageView menu;
  public final ImageView shadow;
  public final LinearLayout mainLayout;
  public final TextView artist;
  public final TextView duration;
  public final TextView title;
  /**
   * Typed as a plain View, so any view class in the layout fits this field.
   */
  public final View dot;

  /**
   * A subclass must pass views in exactly this parameter order. The three TextViews and three
   * ImageViews share types, so a swap compiles and, for example, puts one row text into another's
   * field.
   */
  protected SongItemBinding(Object bindingComponent, View root, int localFieldCount,
      CardView albumArtCard, ImageView albumArt, ImageView menu, ImageView shadow,
      LinearLayout mainLayout, TextView artist, TextView duration, TextView title, View dot) {
    super(bindingComponent, root, localFieldCount);
    this.albumArtCard = albumArtCard;
    this.albumArt = albumArt;
    this.menu = menu;
    this.shadow = shadow;
    this.mainLayout = mainLayout;
    this.artist = artist;
    this.duration = duration;
    this.title = title;
    this.dot = dot;
  }
}
