/*
 * Abstract base that exposes an art image and a title text as public final fields, each set once
 * by the constructor from its artImage and titleText arguments.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemBaseBinding extends ViewHolderBinding {
  public final ImageView artImage;

  public final TextView titleText;

  protected ItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView artImage, TextView extraText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artImage = artImage;
    this.titleText = titleText;
  }
}
