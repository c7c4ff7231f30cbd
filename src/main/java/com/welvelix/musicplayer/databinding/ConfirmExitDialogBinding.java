/*
 * Binds the views of the exit-confirmation dialog layout: confirm and cancel rows, an icon, and
 * title, message and confirm texts. Callers get an instance through inflate, which inflates
 * R.layout.confirm_exit_dialog_layout and returns the binding; its constructor has already stored
 * each view in a final field.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class ConfirmExitDialogBinding extends ViewHolderBinding {
  @NonNull
  public final LinearLayout llConfirm;

  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvConfirm;

  protected ConfirmExitDialogBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull LinearLayout llConfirm, @NonNull LinearLayout llCancel,
      @NonNull AppCompatImageView ivIcon, @NonNull TextView tvTitle, @NonNull TextView tvMessage,
      @NonNull TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llConfirm = llConfirm;
    this.llCancel = llCancel;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static ConfirmExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default component from DataBindingUtil, so this behaves like the
    // four-argument overload called with whatever component was set globally. As with
    // LayoutInflater, when attachToRoot is false the inflated view is returned unattached and the
    // caller adds it itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding typed as this class; that only
    // holds if the layout's binding class is this one or a subclass.
    return ViewDataBinding.inflateInternal(inflater, R.layout.confirm_exit_dialog_layout, root,
        attachToRoot, component);
  }
}
