/*
 * Base binding for a song row with a check box, album art and its shadow, and title, artist and
 * duration texts, storing each view a subclass passes in a public final field.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class SongItemCheckBinding extends ViewHolderBinding {
  @NonNull
  public final AppCompatCheckBox songCheckBox;

  @NonNull
  public final CardView albumArtCard;

  @NonNull
  public final ImageView albumArt;

  @NonNull
  public final ImageView albumShadow;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView songDuration;

  @NonNull
  public final TextView songArtist;

  @NonNull
  public final TextView songTitle;

  /**
   * The duration text arrives as sonDuration and the row layout as rlMain, matching the ids
   * son_duration and rlMain that the subclass maps.
   */
  protected SongItemCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cbSong, CardView cvAlbumArt, ImageView ivAlbumArt, ImageView ivShadow,
      LinearLayout rlMain, TextView sonDuration, TextView songArtist, TextView songTitle,
      View vDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.songCheckBox = cbSong;
    this.albumArtCard = cvAlbumArt;
    this.albumArt = ivAlbumArt;
    this.albumShadow = ivShadow;
    this.mainLayout = rlMain;
    this.songDuration = sonDuration;
    this.songArtist = songArtist;
    this.songTitle = songTitle;
  }
}
