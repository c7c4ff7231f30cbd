/*
 * Holds a dialog's title text, four FrameLayout rows and four RadioButtons, and adds static
 * inflate helpers. inflate builds the view tree from R.layout.backup_time_dialog_layout through
 * ViewDataBinding.inflateInternal, which creates the binding object registered for that layout.
 * The result is cast to this type, and the subclass constructor stores the views in final fields.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class SleepTimerDialogBindingBase extends ViewHolderBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout flOne;

  @NonNull
  public final FrameLayout flTwo;

  @NonNull
  public final FrameLayout flThree;

  @NonNull
  public final FrameLayout flFour;

  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final RadioButton radio4;

  /**
   * radio1 to radio3 come before tvDesc and radio4 comes after it, so the positional order is not
   * grouped by type; a subclass must follow it exactly.
   */
  protected SleepTimerDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle, FrameLayout flOne, FrameLayout flTwo, FrameLayout flThree,
      FrameLayout flFour, RadioButton radio1, RadioButton radio2, RadioButton radio3,
      TextView tvDesc, RadioButton radio4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.flOne = flOne;
    this.flTwo = flTwo;
    this.flThree = flThree;
    this.flFour = flFour;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radio4 = radio4;
  }

  /**
   * Passes DataBindingUtil's default component, which is null unless one was set app-wide.
   */
  @NonNull
  public static SleepTimerDialogBindingBase inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SleepTimerDialogBindingBase inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if the layout yields a binding that is not a
    // SleepTimerDialogBindingBase.
    return (SleepTimerDialogBindingBase)ViewDataBinding.inflateInternal(inflater, R.layout.backup_time_dialog_layout, root, attachToRoot, component);
  }
}
