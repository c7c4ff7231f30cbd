/*
 * Holds final references to an album tile's views, supplied by a subclass through the constructor.
 * Two CircleImageViews share the tile: avatar and ivShadow.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvelix.musicplayer.custom.CircleImageView;

/**
 * Holds the views of an album tile (album_item_layout): round art, name, track count and the menu
 * badge.
 */
public abstract class CircleAvatarBinding extends ViewHolderBinding {

  public final FrameLayout topContainer;
  public final FrameLayout bottomContainer;
  public final RelativeLayout flMainTop;
  public final CircleImageView avatar;
  public final ImageView badge;
  public final CircleImageView ivShadow;
  public final RelativeLayout rlSongCount;
  public final TextView nameText;
  public final TextView subtitleText;

  /**
   * Arguments are stored in order. avatar and ivShadow are both CircleImageViews, and topContainer
   * and bottomContainer are both FrameLayouts, so a swap in either pair compiles but binds the
   * wrong view. flMainTop is a RelativeLayout despite its name.
   */
  protected CircleAvatarBinding(Object bindingComponent, View root, int localFieldCount,
      FrameLayout topContainer, FrameLayout bottomContainer, RelativeLayout flMainTop,
      CircleImageView avatar, ImageView badge, CircleImageView ivShadow, RelativeLayout rlSongCount,
      TextView nameText, TextView subtitleText) {
    super(bindingComponent, root, localFieldCount);
    this.topContainer = topContainer;
    this.bottomContainer = bottomContainer;
    this.flMainTop = flMainTop;
    this.avatar = avatar;
    this.badge = badge;
    this.ivShadow = ivShadow;
    this.rlSongCount = rlSongCount;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }
}
