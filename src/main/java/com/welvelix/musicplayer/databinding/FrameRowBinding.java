/*
 * Holds a row's FrameLayout, RelativeLayout and TextView as public final fields for callers.
 * Subclasses find these views and pass them to the constructor, which forwards the binding
 * component, root and observed-field count unchanged to ViewHolderBinding and then stores each
 * view once.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameRowBinding extends ViewHolderBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView textView;

  protected FrameRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, RelativeLayout relativeLayout, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.relativeLayout = relativeLayout;
    this.textView = textView;
  }
}
