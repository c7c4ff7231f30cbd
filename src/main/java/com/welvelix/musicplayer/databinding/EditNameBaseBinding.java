/*
 * Abstract base that exposes twelve views of a name-editing screen as public final fields, among
 * them the edit bar, name field, back and save controls, send and receive buttons and the root.
 * Each field is set once in the constructor from the argument at its position, so a subclass must
 * pass the views in exactly the parameter order.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class EditNameBaseBinding extends ViewHolderBinding {
  public final FrameLayout btnReceive;

  public final FrameLayout btnSend;

  public final RelativeLayout editBar;

  public final EditText etName;

  public final ImageView ivBack;

  public final ImageView ivEditBack;

  public final AppCompatImageView ivEditName;

  public final FrameLayout saveButton;

  public final RelativeLayout rootLayout;

  public final RelativeLayout toolbar;

  public final TextView tvName;

  public final TextView tvRecentShare;

  /**
   * Views arrive by position. Inserting or reordering a parameter shifts which view every later
   * field receives, so any subclass must change in step.
   */
  protected EditNameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout btnReceive, FrameLayout btnRecentShare, FrameLayout btnSend,
      RelativeLayout editBar, EditText etName, FrameLayout flTopBar, ImageView ivBack,
      ImageView ivEditBack, AppCompatImageView ivEditName, FrameLayout saveButton,
      LinearLayout llEdit, ProgressBar progressbar, RelativeLayout rootLayout,
      RelativeLayout toolbar, TextView tvName, TextView tvPrefixName, TextView tvRecentShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReceive = btnReceive;
    this.btnSend = btnSend;
    this.editBar = editBar;
    this.etName = etName;
    this.ivBack = ivBack;
    this.ivEditBack = ivEditBack;
    this.ivEditName = ivEditName;
    this.saveButton = saveButton;
    // rootLayout receives whatever the subclass passes at this position; EditNameBinding passes
    // the root view from slot 0 here.
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.tvName = tvName;
    this.tvRecentShare = tvRecentShare;
  }
}
