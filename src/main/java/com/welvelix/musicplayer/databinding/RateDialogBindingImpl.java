/*
 * Binds a rating dialog: three ids fill slots 1 to 3. The root in slot 0 is forwarded first as a
 * LinearLayout, followed by the three RelativeLayout slots in order.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds rate_five_dialog: the rating dialog with its later and rate buttons.
 */
public class RateDialogBindingImpl extends RateFiveDialogBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.rlLable, 1);
    sViewsWithIds.put(R.id.rlLater, 2);
    sViewsWithIds.put(R.id.rlRate, 3);
  }

  public RateDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private RateDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // If the layout's root is not a LinearLayout, this cast throws ClassCastException during
    // construction.
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (RelativeLayout) bindings[1],
        (RelativeLayout) bindings[2], (RelativeLayout) bindings[3]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
