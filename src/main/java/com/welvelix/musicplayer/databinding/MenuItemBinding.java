/*
 * Holds the views of one menu row: an icon, a container frame, a root layout, and title and
 * subtitle texts. A subclass hands them in, and they are kept in final fields.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class MenuItemBinding extends ViewHolderBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  // The views are stored in the order given. tvTitle comes before tvSubtitle, and both are
  // TextViews, so a caller that swaps them still compiles but shows each text in the other's
  // place.
  protected MenuItemBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ImageView ivIcon, @NonNull FrameLayout flContainer,
      @NonNull RelativeLayout rlRoot, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.flContainer = flContainer;
    this.rlRoot = rlRoot;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
  }
}
