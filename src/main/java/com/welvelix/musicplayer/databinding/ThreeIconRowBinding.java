/*
 * Declares nine view fields for a shared ringtone row and assigns each once in the protected
 * constructor. Whichever subclass finds the views must pass them in parameter order, and
 * ViewHolderBinding supplies the root and the pending-pass flag.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of a shared ringtone row (share_history_ringtone_item_layout): logo, title,
 * artist, duration, play state and menu.
 */
public abstract class ThreeIconRowBinding extends ViewHolderBinding {

  public final ImageView ivFirst;
  public final ImageView ivAlbumArtShadow;
  public final ImageView ivSecond;
  public final ImageView ivThird;
  public final LinearLayout llMain;
  public final TextView tvFirst;
  public final TextView tvSecond;
  public final TextView tvThird;
  public final View vDot;

  /**
   * The four ImageViews and three TextViews share a type each, so the compiler accepts them in any
   * order; a swap quietly puts one view into another's field.
   */
  protected ThreeIconRowBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView ivFirst, ImageView ivAlbumArtShadow, ImageView ivSecond, ImageView ivThird,
      LinearLayout llMain, TextView tvFirst, TextView tvSecond, TextView tvThird, View vDot) {
    super(bindingComponent, root, localFieldCount);
    this.ivFirst = ivFirst;
    this.ivAlbumArtShadow = ivAlbumArtShadow;
    this.ivSecond = ivSecond;
    this.ivThird = ivThird;
    this.llMain = llMain;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
    this.tvThird = tvThird;
    this.vDot = vDot;
  }
}
