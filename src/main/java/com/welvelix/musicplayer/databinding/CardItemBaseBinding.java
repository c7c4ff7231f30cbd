/*
 * Base binding for a card item that keeps the card, cover, play and icon views as public final
 * fields, set once by a subclass through the protected constructor.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardItemBaseBinding extends ViewHolderBinding {
  @NonNull
  public final CardView cvItem;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Arguments are positional, and three share the AppCompatImageView type, so a subclass that
   * swaps them still compiles but binds the wrong view.
   */
  protected CardItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvItem, AppCompatImageView ivCover, AppCompatImageView ivPlay,
      AppCompatImageView ivCoverBg, ImageView ivIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvItem = cvItem;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.ivIcon = ivIcon;
  }
}
