/*
 * Holds six views of a delete confirmation dialog as final fields, each set once by the protected
 * constructor. inflate creates the instance from playlist_delete_dialog with the default binding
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
 * Holds the views of playlist_delete_dialog: title, message and the cancel/delete buttons.
 */
public abstract class PlaylistDeleteDialogBinding extends ViewHolderBinding {

  /**
   * Declared as TextView, so only TextView methods are available on it without a cast.
   */
  public final TextView btnDeleteText;
  public final LinearLayout firstLayout;
  public final LinearLayout secondLayout;
  public final LinearLayout thirdLayout;
  public final TextView tvText;
  public final TextView tvTitle;

  protected PlaylistDeleteDialogBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnDeleteText, LinearLayout firstLayout, LinearLayout secondLayout,
      LinearLayout thirdLayout, TextView tvText, TextView tvTitle) {
    super(bindingComponent, root, localFieldCount);
    this.btnDeleteText = btnDeleteText;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the binding DataBindingUtil builds for the layout, typed as this class.
   */
  public static PlaylistDeleteDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.playlist_delete_dialog, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
