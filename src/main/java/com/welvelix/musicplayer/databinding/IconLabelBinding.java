/*
 * Base binding for a layout with an icon, a container and a text label, holding each as a final,
 * non-null view reference that a subclass supplies through the constructor.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class IconLabelBinding extends ViewHolderBinding {
  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView labelText;

  protected IconLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivIcon, LinearLayout llContainer, TextView tvLabel) {
    // The parent gets the root view and observable field count before the views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = ivIcon;
    this.containerLayout = llContainer;
    this.labelText = tvLabel;
  }
}
