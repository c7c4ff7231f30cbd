/*
 * Stores the arrow icon, root RelativeLayout and title text of a header row, handed over by a
 * subclass such as ShareCommonHeaderBinding.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderItemBinding extends ViewHolderBinding {
  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * The order is arrow, root layout, title; ShareCommonHeaderBinding fills it from slots 2, 0 and
   * 1 in that order.
   */
  protected HeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivArrow, RelativeLayout rootLayout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow = ivArrow;
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
  }
}
