/*
 * Binds the 40 views of the media scan screen to the ScanMediaBinding fields. These include the
 * toolbar, arc progress, duration filter check boxes, scan-done report and start button. The
 * public constructor has mapBindings fill a 40-slot array from the view tree. The private
 * constructor casts each slot to the type the superclass expects, tags the root, and calls
 * invalidateAll to schedule the first pass. The layout binds no variables, so executeBindings only
 * resets mDirtyFlags, and hasPendingBindings reports whether that reset has happened since the
 * last invalidation.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

/**
 * Binding for the media scan screen with its progress, filters and scan
 * report.
 */
public class ScanMusicBindingImpl extends ScanMediaBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot numbers run from 1 through 39 in layout order, and slot 0 is kept for the root, which
   * makes the array size below 40.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.ivBack, 2);
    sViewsWithIds.put(R.id.tvTitle, 3);
    sViewsWithIds.put(R.id.ivSearch, 4);
    sViewsWithIds.put(R.id.llScanner, 5);
    sViewsWithIds.put(R.id.flScanArt, 6);
    sViewsWithIds.put(R.id.arcProgress, 7);
    sViewsWithIds.put(R.id.rlScan, 8);
    sViewsWithIds.put(R.id.llSongCount, 9);
    sViewsWithIds.put(R.id.tvSongCount, 10);
    sViewsWithIds.put(R.id.tvScanMessage, 11);
    sViewsWithIds.put(R.id.llBoxes, 12);
    sViewsWithIds.put(R.id.ll30SecSongs, 13);
    sViewsWithIds.put(R.id.iv30SecSongs, 14);
    sViewsWithIds.put(R.id.ll60SecSongs, 15);
    sViewsWithIds.put(R.id.iv60SecSongs, 16);
    sViewsWithIds.put(R.id.ll90SecSongs, 17);
    sViewsWithIds.put(R.id.iv90SecSongs, 18);
    sViewsWithIds.put(R.id.rlScanProcessDone, 19);
    sViewsWithIds.put(R.id.llScanProcessDone, 20);
    sViewsWithIds.put(R.id.ltAnimation, 21);
    sViewsWithIds.put(R.id.llNewFound, 22);
    sViewsWithIds.put(R.id.ivNewSongFound, 23);
    sViewsWithIds.put(R.id.tvNewFoundCount, 24);
    sViewsWithIds.put(R.id.llTotalScanned, 25);
    sViewsWithIds.put(R.id.ivTotalScanned, 26);
    sViewsWithIds.put(R.id.tvTotalScannedCount, 27);
    sViewsWithIds.put(R.id.tvScanMessageReport, 28);
    sViewsWithIds.put(R.id.llReport, 29);
    sViewsWithIds.put(R.id.llScannedDownloadFolder, 30);
    sViewsWithIds.put(R.id.ivScannedDownloadFolder, 31);
    sViewsWithIds.put(R.id.llIgnoredLessThan, 32);
    sViewsWithIds.put(R.id.ivIgnoredLessThan, 33);
    sViewsWithIds.put(R.id.tvReportLessThan, 34);
    sViewsWithIds.put(R.id.llIgnoredBlacklistFolder, 35);
    sViewsWithIds.put(R.id.ivIgnoredBlacklistFolder, 36);
    sViewsWithIds.put(R.id.tvBackListFolder, 37);
    sViewsWithIds.put(R.id.flStartScan, 38);
    sViewsWithIds.put(R.id.tvScanMedia, 39);
  }

  /**
   * -1 sets every bit, invalidateAll replaces it with 1, and executeBindings replaces it with 0,
   * so only zero means no rebind is pending.
   */
  private long mDirtyFlags = -1;

  public ScanMusicBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The count 40 is the root slot plus 39 ids, and every slot number in the table above must
    // stay below it so mapBindings has a place for that view.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
  }

  private ScanMusicBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: slot 7 (arcProgress) is
    // first, slot 0 (the root LinearLayout) is twentieth, and slot 19 (rlScanProcessDone) is cast
    // only to View. Each cast must match the view's type in the layout, or construction throws
    // ClassCastException.
    super(bindingComponent, root, 0, (com.welvelix.seekarc.ArcProgress) bindings[7],
        (android.widget.FrameLayout) bindings[6], (android.widget.FrameLayout) bindings[38],
        (com.welvelix.musicplayer.custom.SmoothCheckBox) bindings[14],
        (com.welvelix.musicplayer.custom.SmoothCheckBox) bindings[16],
        (com.welvelix.musicplayer.custom.SmoothCheckBox) bindings[18],
        (android.widget.ImageView) bindings[2],
        (com.welvelix.musicplayer.custom.SmoothCheckBox) bindings[36],
        (com.welvelix.musicplayer.custom.SmoothCheckBox) bindings[33],
        (com.welvelix.musicplayer.custom.SmoothCheckBox) bindings[23],
        (com.welvelix.musicplayer.custom.SmoothCheckBox) bindings[31],
        (androidx.appcompat.widget.AppCompatImageView) bindings[4],
        (com.welvelix.musicplayer.custom.SmoothCheckBox) bindings[26],
        (android.widget.LinearLayout) bindings[13], (android.widget.LinearLayout) bindings[15],
        (android.widget.LinearLayout) bindings[17], (android.widget.LinearLayout) bindings[12],
        (android.widget.LinearLayout) bindings[35], (android.widget.LinearLayout) bindings[32],
        (android.widget.LinearLayout) bindings[0], (android.widget.LinearLayout) bindings[22],
        (android.widget.LinearLayout) bindings[29], (android.widget.LinearLayout) bindings[20],
        (android.widget.LinearLayout) bindings[30], (android.widget.LinearLayout) bindings[5],
        (android.widget.LinearLayout) bindings[9], (android.widget.LinearLayout) bindings[25],
        (com.airbnb.lottie.LottieAnimationView) bindings[21],
        (android.widget.RelativeLayout) bindings[8], (android.view.View) bindings[19],
        (android.widget.RelativeLayout) bindings[1], (android.widget.TextView) bindings[37],
        (android.widget.TextView) bindings[24], (android.widget.TextView) bindings[34],
        (android.widget.TextView) bindings[39], (android.widget.TextView) bindings[11],
        (android.widget.TextView) bindings[28], (android.widget.TextView) bindings[10],
        (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[27]);

    // Initialize rootView
    this.rlBackground.setTag(null);

    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(root);

    // The first rebind is only scheduled here, so hasPendingBindings returns true until
    // executeBindings runs.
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
    // Reads the flags under the same lock that invalidateAll and executeBindings use to write
    // them, so a check made on another thread sees the latest value.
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
      // Nothing else needs writing here because the layout has no bound expressions.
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
    // Asks the framework to run executeBindings later instead of running it during this call.
    requestRebind();
  }
}
