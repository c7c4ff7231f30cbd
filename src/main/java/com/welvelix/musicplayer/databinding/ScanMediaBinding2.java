/*
 * Concrete binding for the media scan screen. It finds 39 id-bearing views plus the root with
 * mapBindings and passes them to ScanMediaBinding in that constructor's parameter order. It also
 * keeps a pending-rebind flag. The layout has no variables, so invalidateAll only sets the flag
 * and calls requestRebind, and executeBindings only clears it. hasPendingBindings reports whether
 * the flag is non-zero. Every flag access happens under the instance lock.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.SmoothCheckBox;
import com.welvelix.seekarc.ArcProgress;

public class ScanMediaBinding2 extends ScanMediaBinding {
  private static final IncludedLayouts includes = null;

  /**
   * Ids are numbered 1 to 39 in layout order and slot 0 holds the root. A new id must take the
   * next free number, and the array size given to mapBindings must grow with it.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    viewsWithIds.put(R.id.toolbar, 1);
    viewsWithIds.put(R.id.ivBack, 2);
    viewsWithIds.put(R.id.tvTitle, 3);
    viewsWithIds.put(R.id.ivSearch, 4);
    viewsWithIds.put(R.id.llScanner, 5);
    viewsWithIds.put(R.id.flScanArt, 6);
    viewsWithIds.put(R.id.arcProgress, 7);
    viewsWithIds.put(R.id.rlScan, 8);
    viewsWithIds.put(R.id.llSongCount, 9);
    viewsWithIds.put(R.id.tvSongCount, 10);
    viewsWithIds.put(R.id.tvScanMessage, 11);
    viewsWithIds.put(R.id.llBoxes, 12);
    viewsWithIds.put(R.id.ll30SecSongs, 13);
    viewsWithIds.put(R.id.iv30SecSongs, 14);
    viewsWithIds.put(R.id.ll60SecSongs, 15);
    viewsWithIds.put(R.id.iv60SecSongs, 16);
    viewsWithIds.put(R.id.ll90SecSongs, 17);
    viewsWithIds.put(R.id.iv90SecSongs, 18);
    viewsWithIds.put(R.id.rlScanProcessDone, 19);
    viewsWithIds.put(R.id.llScanProcessDone, 20);
    viewsWithIds.put(R.id.ltAnimation, 21);
    viewsWithIds.put(R.id.llNewFound, 22);
    viewsWithIds.put(R.id.ivNewSongFound, 23);
    viewsWithIds.put(R.id.tvNewFoundCount, 24);
    viewsWithIds.put(R.id.llTotalScanned, 25);
    viewsWithIds.put(R.id.ivTotalScanned, 26);
    viewsWithIds.put(R.id.tvTotalScannedCount, 27);
    viewsWithIds.put(R.id.tvScanMessageReport, 28);
    viewsWithIds.put(R.id.llReport, 29);
    viewsWithIds.put(R.id.llScannedDownloadFolder, 30);
    viewsWithIds.put(R.id.ivScannedDownloadFolder, 31);
    viewsWithIds.put(R.id.llIgnoredLessThan, 32);
    viewsWithIds.put(R.id.ivIgnoredLessThan, 33);
    viewsWithIds.put(R.id.tvReportLessThan, 34);
    viewsWithIds.put(R.id.llIgnoredBlacklistFolder, 35);
    viewsWithIds.put(R.id.ivIgnoredBlacklistFolder, 36);
    viewsWithIds.put(R.id.tvBackListFolder, 37);
    viewsWithIds.put(R.id.flStartScan, 38);
    viewsWithIds.put(R.id.tvScanMedia, 39);
  }

  // non-zero while a rebind is pending
  private long bindingFlags = -1L;

  public ScanMediaBinding2(DataBindingComponent bindingComponent, View root) {
    // Forty slots: the root in slot 0 plus the 39 mapped ids. A view id present in the layout but
    // missing from the map is not placed in the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 40, includes, viewsWithIds));
  }
  private ScanMediaBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order. For example, arcProgress
    // from slot 7 comes first, and the root from slot 0 is the twentieth argument, cast to
    // LinearLayout. Slot 19, rlScanProcessDone, is passed as a plain View, so any view type is
    // accepted there. Every other slot is cast to a specific type and fails if the layout differs.
    super(bindingComponent, root, 0
        , (ArcProgress) bindings[7]
        , (FrameLayout) bindings[6]
        , (FrameLayout) bindings[38]
        , (SmoothCheckBox) bindings[14]
        , (SmoothCheckBox) bindings[16]
        , (SmoothCheckBox) bindings[18]
        , (ImageView) bindings[2]
        , (SmoothCheckBox) bindings[36]
        , (SmoothCheckBox) bindings[33]
        , (SmoothCheckBox) bindings[23]
        , (SmoothCheckBox) bindings[31]
        , (AppCompatImageView) bindings[4]
        , (SmoothCheckBox) bindings[26]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[15]
        , (LinearLayout) bindings[17]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[35]
        , (LinearLayout) bindings[32]
        , (LinearLayout) bindings[0]
        , (LinearLayout) bindings[22]
        , (LinearLayout) bindings[29]
        , (LinearLayout) bindings[20]
        , (LinearLayout) bindings[30]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[25]
        , (LottieAnimationView) bindings[21]
        , (RelativeLayout) bindings[8]
        , (View) bindings[19]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[37]
        , (TextView) bindings[24]
        , (TextView) bindings[34]
        , (TextView) bindings[39]
        , (TextView) bindings[11]
        , (TextView) bindings[28]
        , (TextView) bindings[10]
        , (TextView) bindings[3]
        , (TextView) bindings[27]
        );
    // Clears the layout tag on rlBackground, which is set by the superclass constructor from one
    // of the arguments above.
    this.rlBackground.setTag(null);
    // Stores this binding on the root view so the binding can be found again from that view.
    setRootTag(root);
    // Runs last, after all fields are set, so the first scheduled bind sees a fully built binding.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No variables to apply, so the only work is clearing the mark under the lock.
      bindingFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any non-zero value counts as pending, including the initial -1 set before the first
      // invalidateAll.
      if (bindingFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The flag is set under the lock before requestRebind, so the pending state is visible until
      // executeBindings runs.
      bindingFlags = 1;
    }
    requestRebind();
  }
}
