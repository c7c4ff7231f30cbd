package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

/**
 * Binding for the delete-song confirmation dialog with cancel and delete
 * buttons.
 */
public class DeleteSongConfirmBindingImpl extends DeleteSongConfirmBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 5 are filled by id, and slot 0 is the root LinearLayout found by its binding tag.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // This id uses an underscore while the others are camel case. The constructor reads it as slot
    // 2 for deleteText.
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.delete_text, 2);
    sViewsWithIds.put(R.id.btnCancel, 3);
    sViewsWithIds.put(R.id.btnDelete, 4);
    sViewsWithIds.put(R.id.btnDeleteText, 5);
  }

  // Views
  private final LinearLayout mboundView0;

  /**
   * -1 sets all bits, so the binding stays pending until executeBindings first runs.
   */
  private long mDirtyFlags = -1;

  public DeleteSongConfirmBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 6 covers slots 0 to 5.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private DeleteSongConfirmBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Superclass order is btnCancel, btnDelete, btnDeleteText, deleteText, tvTitle, which is slots
    // 3, 4, 5, 2, 1. The three TextViews share a type, so a wrong index still compiles.
    super(bindingComponent, root, 0, (LinearLayout) bindings[3], (LinearLayout) bindings[4],
        (TextView) bindings[5], (TextView) bindings[2], (TextView) bindings[1]);

    // Initialize rootView
    mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the binding tag after the view is captured; the root is not passed to the superclass.
    mboundView0.setTag(null);

    setRootTag(root);

    // Requested last so the rebind runs on a fully assigned binding.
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
