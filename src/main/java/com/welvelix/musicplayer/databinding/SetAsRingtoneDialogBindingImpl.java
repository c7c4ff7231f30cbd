/*
 * Finds the dialog's views and hands them to SetAsRingtoneDialogBinding. The public constructor
 * has mapBindings fill an array indexed by the numbers in sViewsWithIds. The private constructor
 * then casts each slot to its field type, tags the root and schedules the first pass.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds set_as_ringtone_dialog_layout: the set-as-ringtone dialog: set as default, cut first, or
 * cancel.
 */
public class SetAsRingtoneDialogBindingImpl extends SetAsRingtoneDialogBinding {

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so six ids
   * need the array size 7 passed below.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.flSetAsDefault, 1);
    sViewsWithIds.put(R.id.tvSetAsDefault, 2);
    sViewsWithIds.put(R.id.flCutRingtone, 3);
    sViewsWithIds.put(R.id.tvCutRingtone, 4);
    sViewsWithIds.put(R.id.llWarning, 5);
    sViewsWithIds.put(R.id.flCancel, 6);
  }

  public SetAsRingtoneDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private SetAsRingtoneDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 1 to 6 go out in id order; slot 0 is not handed to any field.
    super(bindingComponent, root, 0, (FrameLayout) bindings[1], (TextView) bindings[2],
        (FrameLayout) bindings[3], (TextView) bindings[4], (LinearLayout) bindings[5],
        (FrameLayout) bindings[6]);
    // Clears the layout tag mapBindings read off the root; setRootTag then records this binding on
    // the root, and invalidateAll marks it dirty and requests the first pass.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
