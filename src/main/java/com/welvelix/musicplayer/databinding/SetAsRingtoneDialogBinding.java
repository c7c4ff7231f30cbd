/*
 * Gives typed access to the six views of the set-as-ringtone dialog layout and provides a static
 * factory that inflates that layout. ViewHolderBinding holds the root and the pending-pass flag.
 * SetAsRingtoneDialogBindingImpl finds the views by id and passes them to the protected
 * constructor, so callers read fields instead of looking views up.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;

/**
 * Holds the views of set_as_ringtone_dialog_layout: set as default, cut the ringtone first (or a
 * warning when the file cannot be cut), and cancel.
 */
public abstract class SetAsRingtoneDialogBinding extends ViewHolderBinding {

  public final FrameLayout setAsDefaultLayout;
  public final TextView setAsDefaultRadio;
  public final FrameLayout cutRingtoneLayout;
  public final TextView cutRingtoneRadio;
  public final LinearLayout warningLayout;
  public final FrameLayout cancelText;

  protected SetAsRingtoneDialogBinding(Object bindingComponent, View root, int localFieldCount,
      FrameLayout setAsDefaultLayout, TextView setAsDefaultRadio, FrameLayout cutRingtoneLayout,
      TextView cutRingtoneRadio, LinearLayout warningLayout, FrameLayout cancelText) {
    // localFieldCount goes through to ViewDataBinding; the Impl passes 0, so no observable fields
    // are tracked.
    super(bindingComponent, root, localFieldCount);
    this.setAsDefaultLayout = setAsDefaultLayout;
    this.setAsDefaultRadio = setAsDefaultRadio;
    this.cutRingtoneLayout = cutRingtoneLayout;
    this.cutRingtoneRadio = cutRingtoneRadio;
    this.warningLayout = warningLayout;
    this.cancelText = cancelText;
  }

  public static SetAsRingtoneDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // inflateInternal inflates the layout through DataBindingUtil with the given component and
    // returns the matching binding. With attachToRoot false, root only supplies layout params, and
    // the caller must add getRoot() itself.
    return inflateInternal(inflater, R.layout.set_as_ringtone_dialog_layout, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
