/*
 * Exposes the title and message text views and two LinearLayout rows of the blacklist folder
 * confirm dialog, and inflates that layout into this binding type. The three-argument inflate
 * supplies the default binding component and delegates to the four-argument form. That form has
 * the library inflate R.layout.blacklist_folder_confirm_dialog and casts the result.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class BlacklistFolderConfirmBinding extends ViewHolderBinding {
  @NonNull
  public final LinearLayout llPositive;

  @NonNull
  public final LinearLayout llNegative;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  protected BlacklistFolderConfirmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llPositive, LinearLayout llNegative, TextView tvMessage,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llPositive = llPositive;
    this.llNegative = llNegative;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  /**
   * When attachToRoot is true the new view is added to root. A non-null root also supplies layout
   * params even when the view is not attached.
   */
  @NonNull
  public static BlacklistFolderConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BlacklistFolderConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes the binding created for this layout is a subclass of this type; otherwise
    // it throws ClassCastException.
    return (BlacklistFolderConfirmBinding)ViewDataBinding.inflateInternal(inflater, R.layout.blacklist_folder_confirm_dialog, root, attachToRoot, component);
  }
}
