/*
 * Exposes views of the ringtone-cut dialog layout and creates its bindings. The three-argument
 * inflate supplies the default binding component and delegates to the four-argument overload. That
 * overload builds the binding for R.layout.set_cut_ringtone_dialog_layout through inflateInternal
 * and casts it.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class CutRingtoneDialogBinding extends ViewHolderBinding {
  public final TextView tvHeader;

  public final FrameLayout flStart;

  public final FrameLayout flEnd;

  public final RelativeLayout rlContent;

  /**
   * Four views are stored as fields. The tvDone and tvMessage arguments are accepted but not kept
   * by this class.
   */
  protected CutRingtoneDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvHeader, FrameLayout flStart, FrameLayout flEnd, RelativeLayout rlContent,
      TextView tvDone, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvHeader = tvHeader;
    this.flStart = flStart;
    this.flEnd = flEnd;
    this.rlContent = rlContent;
  }

  public static CutRingtoneDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CutRingtoneDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast only holds if the binding generated for this layout is a CutRingtoneDialogBinding.
    // Otherwise it throws ClassCastException.
    return (CutRingtoneDialogBinding)inflateInternal(inflater, R.layout.set_cut_ringtone_dialog_layout, root, attachToRoot, component);
  }
}
