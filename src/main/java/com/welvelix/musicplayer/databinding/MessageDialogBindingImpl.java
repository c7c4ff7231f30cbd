package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

/**
 * Binding for a dialog with a Lottie animation, a message and a confirm
 * button.
 */
public class MessageDialogBindingImpl extends AnimationBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 5 are filled by id, and slot 0 is the root. Each id's slot must match the index
   * read in the constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.textView, 1);
    sViewsWithIds.put(R.id.ltAnimation, 2);
    sViewsWithIds.put(R.id.tvMessage, 3);
    sViewsWithIds.put(R.id.yesButton, 4);
    sViewsWithIds.put(R.id.yesButtonText, 5);
  }

  // Views
  private final RelativeLayout mboundView0;

  /**
   * -1 sets every bit, so the binding counts as pending until executeBindings first runs.
   */
  private long mDirtyFlags = -1;

  public MessageDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 6 covers slots 0 to 5.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MessageDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes the views in its own order, not slot order: the animation at slot 2
    // comes first and the title text at slot 1 second.
    super(bindingComponent, root, 0, (com.airbnb.lottie.LottieAnimationView) bindings[2],
        (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[3],
        (android.widget.LinearLayout) bindings[4], (android.widget.TextView) bindings[5]);

    // Initialize rootView
    mboundView0 = (RelativeLayout) bindings[0];
    // The root is kept privately and not passed to the superclass.
    mboundView0.setTag(null);

    setRootTag(root);

    // Runs after setRootTag so the requested rebind sees a finished binding.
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
