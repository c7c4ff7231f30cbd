/*
 * Binds a small progress layout: three ids fill slots 1 to 3. The constructor forwards the
 * ProgressBar and both TextViews to its superclass in slot order; the root in slot 0 is not passed
 * on.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds progressbar_layout: the loading row: progress bar and its texts.
 */
public class ProgressDialogBinding extends ProgressBarLayoutBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.progressBar, 1);
    sViewsWithIds.put(R.id.tvSpare1, 2);
    sViewsWithIds.put(R.id.tvSpare2, 3);
  }

  public ProgressDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ProgressDialogBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ProgressBar) bindings[1], (TextView) bindings[2],
        (TextView) bindings[3]);
    // Clears the root's plain tag, which mapBindings read to locate it.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
