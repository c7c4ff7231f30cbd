/*
 * Holds a dialog's heading and its two button layouts as final fields set once in the protected
 * constructor. inflate creates the instance from restart_dialog_layout through the default binding
 * component.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;

/**
 * Holds the views of restart_dialog_layout: the heading and the not-now/restart buttons.
 */
public abstract class RestartDialogBinding extends ViewHolderBinding {

  /**
   * Both buttons are LinearLayout, not Button, so click listeners attach to the layouts
   * themselves.
   */
  public final LinearLayout btnNotNow;
  public final LinearLayout btnRestart;
  public final TextView tvHeading;

  protected RestartDialogBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout btnNotNow, LinearLayout btnRestart, TextView tvHeading) {
    super(bindingComponent, root, localFieldCount);
    this.btnNotNow = btnNotNow;
    this.btnRestart = btnRestart;
    this.tvHeading = tvHeading;
  }

  public static RestartDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.restart_dialog_layout, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
