/*
 * Finds the title and message views of the sleep timer hint layout and passes them, with the root,
 * to SleepTimerInstructionBinding, then tags the root and requests the first pass.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds sleep_timer_instruction: the sleep timer hint dialog: title and message.
 */
public class SleepTimerInstructionBindingImpl extends SleepTimerInstructionBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.tvSubtitle, 2);
  }

  public SleepTimerInstructionBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private SleepTimerInstructionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 is the root itself, cast to LinearLayout and also stored as a field. Slots 1 and 2
    // come from the two ids above, which is why the array size is 3.
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextView) bindings[1],
        (TextView) bindings[2]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
