/*
 * Abstract base for a rate-us layout that exposes six views as public final fields, each set once
 * in the constructor from its positional arguments.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RateUsLayoutBinding extends ViewHolderBinding {
  public final LinearLayout noButton;

  public final TextView noButtonText;

  public final TextView titleText;

  public final TextView messageText;

  public final LinearLayout yesButton;

  public final TextView yesButtonText;

  protected RateUsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutRateUs, LinearLayout noButton, TextView noButtonText, TextView textView,
      TextView tvMessage, LinearLayout yesButton, TextView yesButtonText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noButton = noButton;
    this.noButtonText = noButtonText;
    // textView is stored as titleText and tvMessage as messageText, so the field names do not
    // match the layout ids.
    this.titleText = textView;
    this.messageText = tvMessage;
    this.yesButton = yesButton;
    this.yesButtonText = yesButtonText;
  }
}
