/*
 * Abstract base that exposes five views of an artist song row as public final fields for callers
 * to read. A subclass passes the views in a fixed argument order, and each field takes the
 * argument at its position.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.custom.CircleImageView;

public abstract class ArtistSongBaseBinding extends ViewHolderBinding {
  public final AppCompatCheckBox songCheckBox;

  public final FrameLayout flMainTop;

  public final CircleImageView artistArt;

  public final TextView artistName;

  public final TextView songCount;

  protected ArtistSongBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cbSong, FrameLayout flBackgroundSelector, FrameLayout flMainTop,
      RelativeLayout flMainTop1, CircleImageView ivArtistArt, CircleImageView ivShadow,
      RelativeLayout rlSongCount, TextView artistName, TextView songCount) {
    super(_bindingComponent, _root, _localFieldCount);
    // Field names differ from their parameters, for example cbSong becomes songCheckBox and
    // ivArtistArt becomes artistArt, so match them by position when changing a subclass.
    this.songCheckBox = cbSong;
    this.flMainTop = flMainTop;
    this.artistArt = ivArtistArt;
    this.artistName = artistName;
    this.songCount = songCount;
  }
}
