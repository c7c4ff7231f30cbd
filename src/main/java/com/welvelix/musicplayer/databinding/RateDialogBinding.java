/*
 * Base binding for a rating dialog layout with a rating bar, a message and cancel and submit
 * buttons. Besides holding the views, it offers static inflate methods that build the binding from
 * the rate_dialog layout resource.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class RateDialogBinding extends ViewHolderBinding {
  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button submitButton;

  /**
   * The view passed as ratingContainer becomes the field of the same name; the buttons map to
   * cancelButton and submitButton.
   */
  protected RateDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ratingContainer, Button cancelButton, RatingBar ratingBar, TextView titleText,
      TextView messageText, Button submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ratingContainer = ratingContainer;
    this.cancelButton = cancelButton;
    this.ratingBar = ratingBar;
    this.messageText = messageText;
    this.submitButton = submitButton;
  }

  /**
   * Uses the default binding component set on DataBindingUtil and otherwise behaves like the
   * four-argument form.
   */
  @NonNull
  public static RateDialogBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RateDialogBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root, boolean attachToRoot,
                                          @Nullable Object component) {
    // inflateInternal inflates R.layout.rate_dialog, adds it to root only when attachToRoot is
    // true, and returns the binding registered for that layout, typed as RateDialogBinding.
    return ViewDataBinding.<RateDialogBinding>inflateInternal(inflater, R.layout.rate_dialog, root, attachToRoot, component);
  }
}
