/*
 * Finds the message, the choice frame, two radio buttons and a label by id and passes them, with
 * the root, to BackupOverDialogBinding, then tags the root and schedules the first pass.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds backup_over_dialog_layout: the backup network choice dialog: message and two choices.
 */
public class WifiChoiceDialogBindingImpl extends BackupOverDialogBinding {

  /**
   * Ids take slots 1 to 5; slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tvMessage, 1);
    sViewsWithIds.put(R.id.flInternal, 2);
    sViewsWithIds.put(R.id.rbFirst, 3);
    sViewsWithIds.put(R.id.tvOpt1, 4);
    sViewsWithIds.put(R.id.rbSecond, 5);
  }

  public WifiChoiceDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private WifiChoiceDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 is the root and must be a FrameLayout; slots 1 to 5 follow in id order, so the array
    // size 6 covers them exactly.
    super(bindingComponent, root, 0, (FrameLayout) bindings[0], (TextView) bindings[1],
        (FrameLayout) bindings[2], (RadioButton) bindings[3], (TextView) bindings[4],
        (RadioButton) bindings[5]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
