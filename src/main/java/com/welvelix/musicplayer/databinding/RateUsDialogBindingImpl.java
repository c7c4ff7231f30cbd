/*
 * Binds a two-button message dialog: four ids fill slots 1 to 4. The constructor forwards the root
 * as a LinearLayout, plus two Buttons and two TextViews, to ButtonsDialogBinding.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds dialog_hotspot_error: the hotspot error dialog: title, message and two buttons.
 */
public class RateUsDialogBindingImpl extends ButtonsDialogBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.tvMessage, 2);
    sViewsWithIds.put(R.id.btnFirst, 3);
    sViewsWithIds.put(R.id.btnSecond, 4);
  }

  public RateUsDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private RateUsDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Order differs from slots: root 0, first button 3, message 2, title 1, second button 4.
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (Button) bindings[3],
        (TextView) bindings[2], (TextView) bindings[1], (Button) bindings[4]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
