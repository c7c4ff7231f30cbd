/*
 * Abstract binding for a list row with a circular image. It keeps the row root, art, play and menu
 * icons, and title and subtitle texts as public final fields for a subclass constructor to fill.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.custom.CircleImageView;

public abstract class CircleListItemBinding extends ViewHolderBinding {
  public final LinearLayout llRoot;

  public final CircleImageView ivArt;

  public final ImageView ivPlay;

  public final ImageView ivMenu;

  public final TextView tvTitle;

  public final TextView tvSubtitle;

  /**
   * Every one of the six view arguments is stored unchanged in the field of the same name. The
   * fields are final, so they cannot be reassigned after construction.
   */
  protected CircleListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llRoot, CircleImageView ivArt, ImageView ivPlay, ImageView ivMenu,
      TextView tvTitle, TextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.ivArt = ivArt;
    this.ivPlay = ivPlay;
    this.ivMenu = ivMenu;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
  }
}
