/*
 * Holds final references to the five views of the delete-song confirmation layout and inflates
 * that layout through data binding. A concrete subclass resolves the views and passes them to the
 * constructor. Both inflate overloads end in ViewDataBinding.inflateInternal for
 * R.layout.delete_song_confirm.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class DeleteSongConfirmBinding extends ViewHolderBinding {

  public final LinearLayout btnCancel;

  public final LinearLayout btnDelete;

  public final TextView btnDeleteText;

  public final TextView deleteText;

  public final TextView tvTitle;

  /**
   * Each view is stored once in a final field, and _localFieldCount goes to the superclass
   * unchanged.
   */
  protected DeleteSongConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnCancel, LinearLayout btnDelete, TextView btnDeleteText, TextView deleteText,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnDeleteText = btnDeleteText;
    this.deleteText = deleteText;
    this.tvTitle = tvTitle;
  }

  public static DeleteSongConfirmBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers without their own component still reach the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout using the given binding component.
   */
  @Deprecated
  public static DeleteSongConfirmBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds because the binding built for this layout extends this class.
    return ((DeleteSongConfirmBinding) ViewDataBinding
        .inflateInternal(inflater, R.layout.delete_song_confirm, root, attachToRoot, component));
  }

}
