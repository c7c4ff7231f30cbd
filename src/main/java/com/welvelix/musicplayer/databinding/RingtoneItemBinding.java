/*
 * Holds the views of a list row: a SmoothCheckBox for selection, a third-party EqualizerView, icon
 * and menu images, a LinearLayout container, and title and subtitle texts. A subclass passes them
 * to the protected constructor, which keeps them in final fields for direct access.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.custom.SmoothCheckBox;

import es.claucookie.miniequalizerlibrary.EqualizerView;

public abstract class RingtoneItemBinding extends ViewHolderBinding {
  @NonNull
  public final SmoothCheckBox cbSelect;

  @NonNull
  public final EqualizerView equalizerView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * ivIcon and ivMenu are both ImageViews, so a swapped pair in the subclass call compiles yet
   * binds the icon and the menu to each other's fields.
   */
  protected RingtoneItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmoothCheckBox cbSelect, EqualizerView equalizerView, ImageView ivDrag, ImageView ivIcon,
      ImageView ivMenu, LinearLayout llContainer, TextView tvTitle, TextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelect = cbSelect;
    this.equalizerView = equalizerView;
    this.ivIcon = ivIcon;
    this.ivMenu = ivMenu;
    this.llContainer = llContainer;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
  }
}
