package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

/**
 * Binding for the select-all row with its label and check box.
 */
public class SelectAllItemBindingImpl extends CheckableItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 1 is the label and slot 2 the check box, both found by id. Slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tvSelectAll, 1);
    sViewsWithIds.put(R.id.ivRadioButton, 2);
  }

  /**
   * -1 sets all bits, so a new binding reports pending work.
   */
  private long mDirtyFlags = -1;

  public SelectAllItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 3 covers slots 0 to 2.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private SelectAllItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order is the check box at slot 2, the root at slot 0, then the label at slot 1. The
    // root becomes rlRoot in the superclass.
    super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatCheckBox) bindings[2],
        (RelativeLayout) bindings[0], (TextView) bindings[1]);

    // Initialize rootView
    this.container.setTag(null);

    // Stores this binding on the root so it can be found from the view.
    setRootTag(root);

    // Runs after all fields are assigned, so the requested rebind sees a complete binding.
    invalidateAll();
  }

  /**
   * Return flag which represents [View] has any pending binding.
   *
   * @return true if [androidx.databinding.ViewDataBinding] is waiting for
   *         re-binding.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Clears the pending-binding flags.
   */
  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * Marks [View] to invalidate and set for [rebinding][hasPendingBindings].
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
