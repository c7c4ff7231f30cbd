/*
 * Binds a QR scanner screen whose root is a RelativeLayout. mapBindings finds eleven views by ID,
 * including a barcode view and a ripple background from outside libraries, and passes them with
 * the root to the QrScannerBinding constructor. There is no stored root field; instead the
 * inherited rlScanner view has its tag cleared. With no bound values, dirtyFlags is the only
 * state, set by invalidateAll, cleared by executeBindings and read by hasPendingBindings.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.skyfishjy.library.RippleBackground;

public class ScannerBinding extends QrScannerBinding {

  // no <include> layouts in this binding
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    // Slots 1 to 11 are assigned by ID, and slot 0 is the root.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.toolbar, 1);
    viewsWithIds.put(R.id.ivBack, 2);
    viewsWithIds.put(R.id.ivScanType, 3);
    viewsWithIds.put(R.id.vDivide, 4);
    viewsWithIds.put(R.id.content, 5);
    viewsWithIds.put(R.id.centerImage, 6);
    viewsWithIds.put(R.id.flRetry, 7);
    viewsWithIds.put(R.id.tvAutoStatus, 8);
    viewsWithIds.put(R.id.flScanner, 9);
    viewsWithIds.put(R.id.barcodeView, 10);
    viewsWithIds.put(R.id.tvStatus, 11);
  }

  public ScannerBinding(@Nullable DataBindingComponent bindingComponent
, @NonNull View root) {
    // Twelve slots: the root at index 0 plus eleven IDs, up to barcodeView's index 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
  }
  private ScannerBinding(DataBindingComponent bindingComponent, View root
      , Object[] bindings) {
    // Slot 0, the root, is passed fourth as a RelativeLayout, so the cast fails unless the
    // layout's root is one. Slot 10 must be a DecoratedBarcodeView and slot 5 a RippleBackground.
    // The divider in slot 4 is typed only as View.
    super(bindingComponent, root, 0
        , (DecoratedBarcodeView) bindings[10]
        , (ImageView) bindings[6]
        , (RippleBackground) bindings[5]
        , (RelativeLayout) bindings[0]
        , (FrameLayout) bindings[7]
        , (FrameLayout) bindings[9]
        , (ImageView) bindings[2]
        , (AppCompatImageView) bindings[3]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[8]
        , (TextView) bindings[11]
        , (View) bindings[4]
        );
    // Clears the tag on the inherited rlScanner view before the binding registers itself on the
    // root.
    this.rlScanner.setTag(null);
    setRootTag(root);
    // Runs after the dirtyFlags initializer, leaving the flags at 1 with a rebind queued.
    invalidateAll();
  }
  /**
   * The flags start with all bits set, drop to 1 in the constructor, and reach 0 after a rebind.
   */
  private long dirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so executing bindings just clears the pending state.
      this.dirtyFlags = 0;
    }
    // batch finished
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because no variables need to be tracked.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true from construction until the first executeBindings resets the flags.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
