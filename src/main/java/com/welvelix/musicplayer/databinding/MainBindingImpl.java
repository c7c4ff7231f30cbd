/*
 * Wires the main screen layout's ten views into the ActivityMainBinding fields and tracks whether
 * a rebind is pending. The public constructor has mapBindings fill a ten-slot array from the view
 * tree. The private constructor casts each slot for the superclass, then tags the root and
 * schedules a first rebind. With no bound variables, a rebind only clears mDirtyFlags.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

/**
 * Binding for the main screen with its content container and the
 * now-playing bar.
 */
public class MainBindingImpl extends ActivityMainBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the array mapBindings fills; slot 0 is kept for the root, so
   * the ids use 1 through 9.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.flMainContainer, 1);
    sViewsWithIds.put(R.id.flPlayContainer, 2);
    sViewsWithIds.put(R.id.rlCurrentPlaying, 3);
    sViewsWithIds.put(R.id.ivHomeQueue, 4);
    sViewsWithIds.put(R.id.llPlayingBarDetails, 5);
    sViewsWithIds.put(R.id.tvSongName, 6);
    sViewsWithIds.put(R.id.tvArtistName, 7);
    sViewsWithIds.put(R.id.ivHomePlay, 8);
    sViewsWithIds.put(R.id.llBottom, 9);
  }

  /**
   * Starts at -1 with every bit set; any nonzero value means a rebind is pending.
   */
  private long mDirtyFlags = -1;

  public MainBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The count 10 is one root slot plus the nine ids registered above.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private MainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: slot 8 (ivHomePlay) is
    // third, and slot 0, the root RelativeLayout, is eighth.
    super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1],
        (android.widget.FrameLayout) bindings[2],
        (androidx.appcompat.widget.AppCompatImageView) bindings[8],
        (androidx.appcompat.widget.AppCompatImageView) bindings[4],
        (android.widget.LinearLayout) bindings[9],
        (android.widget.LinearLayout) bindings[5],
        (android.widget.RelativeLayout) bindings[3],
        (android.widget.RelativeLayout) bindings[0],
        (android.widget.TextView) bindings[7],
        (android.widget.TextView) bindings[6]);

    // Initialize rootView
    this.rlRoot.setTag(null);

    // Stores this binding on the root view so it can be found from that view later.
    setRootTag(root);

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
    // Schedules executeBindings for later instead of running it during this call.
    requestRebind();
  }
}
