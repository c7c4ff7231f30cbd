/*
 * Abstract base that exposes the title row's RelativeLayout as the public final rootLayout field,
 * set once from the constructor argument of the same name.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleItemBaseBinding extends ViewHolderBinding {
  public final RelativeLayout rootLayout;

  protected TitleItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
