/*
 * Abstract binding for a checkable row that keeps the check box, its container and its label as
 * public final fields, filled in once by a subclass constructor.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

public abstract class CheckableItemBinding extends ViewHolderBinding {
  public final AppCompatCheckBox checkBox;

  public final RelativeLayout container;

  public final TextView tvLabel;

  /**
   * Stores each argument unchanged. There are no null checks, so a null passed by a subclass stays
   * null in the field.
   */
  protected CheckableItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox, RelativeLayout container, TextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.container = container;
    this.tvLabel = tvLabel;
  }
}
