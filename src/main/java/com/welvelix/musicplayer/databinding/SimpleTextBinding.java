/*
 * Holds a single TextView, tvText, which a subclass passes to the protected constructor after the
 * superclass is set up with the component, root and local field count.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class SimpleTextBinding extends ViewHolderBinding {
  @NonNull
  public final TextView tvText;

  protected SimpleTextBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }
}
