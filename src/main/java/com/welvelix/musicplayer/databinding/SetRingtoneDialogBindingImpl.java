package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

/**
 * Binding for the ringtone dialog with set-to-contact, set-as-default and
 * cancel options.
 */
public class SetRingtoneDialogBindingImpl extends CutRingtoneDialogBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 5 are filled by id. Slot 0 is the root RelativeLayout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.flSetToContact, 1);
    sViewsWithIds.put(R.id.tvSetToContact, 2);
    sViewsWithIds.put(R.id.flSetAsDefault, 3);
    sViewsWithIds.put(R.id.tvSetAsDefault, 4);
    sViewsWithIds.put(R.id.flCancel, 5);
  }

  /**
   * -1 marks every bit dirty, so the binding is pending until the first executeBindings.
   */
  private long mDirtyFlags = -1;

  public SetRingtoneDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 6 is the highest slot, 5, plus one.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private SetRingtoneDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The root at slot 0 goes to the superclass, not to a private field, so it is reached later as
    // rlContent. The arguments follow superclass order, starting with slot 5.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[5],
        (android.widget.FrameLayout) bindings[3], (android.widget.FrameLayout) bindings[1],
        (android.widget.RelativeLayout) bindings[0],
        (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[2]);

    // Initialize rootView
    this.rlContent.setTag(null);

    // Must come after the super call, which is what supplies rlContent for the tag clearing above.
    setRootTag(root);

    // Requested last so the rebind runs on a fully built binding.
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
      // No expressions are bound here, so resetting the flags is the whole job.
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
