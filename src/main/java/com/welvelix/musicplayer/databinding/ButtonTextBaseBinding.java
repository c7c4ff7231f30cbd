/*
 * Abstract base for a binding whose constructor takes a button and two text views and hands the
 * component, root and observed-field count to its superclass.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonTextBaseBinding extends ViewHolderBinding {
  protected ButtonTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, TextView textView, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
