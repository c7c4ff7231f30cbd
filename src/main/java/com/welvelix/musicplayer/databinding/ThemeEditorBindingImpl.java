/*
 * Wires the 16 views of the theme editor layout into the PlayerControlsBinding fields. These
 * include the toolbar, a preview image with an overlay layer, a progress bar, opacity and blur
 * seek bars and an apply control. The public constructor has mapBindings fill a 16-slot array. The
 * private constructor casts and forwards every slot, then tags the root and schedules a first
 * rebind. With no bound variables, executeBindings only clears mDirtyFlags, which
 * hasPendingBindings reads.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

/**
 * Binding for the theme editor: a theme image preview with opacity and blur
 * seek bars and an apply button.
 */
public class ThemeEditorBindingImpl extends PlayerControlsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 15 follow layout order, and slot 0 is left for the root view.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.ivBackImage, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.ivBack, 3);
    sViewsWithIds.put(R.id.ivSearch, 4);
    sViewsWithIds.put(R.id.vLine, 5);
    sViewsWithIds.put(R.id.flCenter, 6);
    sViewsWithIds.put(R.id.flImage, 7);
    sViewsWithIds.put(R.id.ivThemeImage, 8);
    sViewsWithIds.put(R.id.ivThemeImageLayer, 9);
    sViewsWithIds.put(R.id.progressBar, 10);
    sViewsWithIds.put(R.id.llSeekbar, 11);
    sViewsWithIds.put(R.id.sbOpacity, 12);
    sViewsWithIds.put(R.id.sbBlur, 13);
    sViewsWithIds.put(R.id.flApplyEffect, 14);
    sViewsWithIds.put(R.id.tvApplyEffect, 15);
  }

  /**
   * Begins with every bit set, then invalidateAll sets it to 1 and executeBindings sets it to 0.
   */
  private long mDirtyFlags = -1;

  public ThemeEditorBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 16 is fifteen ids plus the root slot.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ThemeEditorBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass order: slot 14 (flApplyEffect) is first, slot 13 (sbBlur)
    // comes before slot 12 (sbOpacity), and slots 9 and 5 are passed as plain View.
    super(bindingComponent, root, 0, (FrameLayout) bindings[14], (FrameLayout) bindings[6],
        (FrameLayout) bindings[7], (ImageView) bindings[3], (ImageView) bindings[1],
        (AppCompatImageView) bindings[4], (ImageView) bindings[8],
        (View) bindings[9], (LinearLayout) bindings[11],
        (ProgressBar) bindings[10], (RelativeLayout) bindings[0],
        (AppCompatSeekBar) bindings[13], (AppCompatSeekBar) bindings[12],
        (RelativeLayout) bindings[2], (TextView) bindings[15], (View) bindings[5]);

    // Initialize rootView
    this.rlSeekBars.setTag(null);

    setRootTag(root);

    // The rebind is requested rather than run, so hasPendingBindings returns true until
    // executeBindings clears the flags.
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
    // Reads under this binding's lock, the same one that invalidateAll and executeBindings write
    // under.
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
