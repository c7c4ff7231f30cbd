/*
 * Finds the 18 id views of the transfer report layout and passes them to TransferOptionsBinding.
 * mapBindings fills an array of 19 slots, using the numbers in sViewsWithIds as indices. The
 * private constructor casts each slot into the superclass constructor's parameter order, which
 * differs from the id order.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.SmoothCheckBox;

/**
 * Binds activity_transfer_report: the transfer report: done animation and the statistics rows.
 */
public class SharingReportBindingImpl extends TransferOptionsBinding {

  /**
   * Numbers run 1 to 18 with no gaps, so the array must have 19 slots. Adding a view needs a new
   * number here, a larger size below and a matching cast in the private constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.llOption1, 1);
    sViewsWithIds.put(R.id.tvOption5, 2);
    sViewsWithIds.put(R.id.lottieAnimation, 3);
    sViewsWithIds.put(R.id.cvContainer, 4);
    sViewsWithIds.put(R.id.llOption2, 5);
    sViewsWithIds.put(R.id.llOption3, 6);
    sViewsWithIds.put(R.id.tvOption1, 7);
    sViewsWithIds.put(R.id.cbOption1, 8);
    sViewsWithIds.put(R.id.llOption4, 9);
    sViewsWithIds.put(R.id.tvOption2, 10);
    sViewsWithIds.put(R.id.cbOption2, 11);
    sViewsWithIds.put(R.id.llOption5, 12);
    sViewsWithIds.put(R.id.tvOption3, 13);
    sViewsWithIds.put(R.id.cbOption3, 14);
    sViewsWithIds.put(R.id.llOption6, 15);
    sViewsWithIds.put(R.id.tvOption4, 16);
    sViewsWithIds.put(R.id.cbOption4, 17);
    sViewsWithIds.put(R.id.llOption7, 18);
  }

  public SharingReportBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 19 is the 18 ids plus slot 0 for the root.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
  }

  private SharingReportBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order follows TransferOptionsBinding's constructor, not slot numbers. The card
    // (slot 4) comes first, then check boxes 8, 11, 14 and 17, rows 1, 5, 6, 9, 12, 15 and 18, the
    // animation at 3, and texts 7, 10, 13 and 16, with slot 2 last. Mistyped slots fail with
    // ClassCastException, but two swapped slots of the same type bind to the wrong views without
    // error.
    super(bindingComponent, root, 0, (CardView) bindings[4], (SmoothCheckBox) bindings[8],
        (SmoothCheckBox) bindings[11], (SmoothCheckBox) bindings[14], (SmoothCheckBox) bindings[17],
        (LinearLayout) bindings[1], (LinearLayout) bindings[5], (LinearLayout) bindings[6],
        (LinearLayout) bindings[9], (LinearLayout) bindings[12], (LinearLayout) bindings[15],
        (LinearLayout) bindings[18], (LottieAnimationView) bindings[3], (TextView) bindings[7],
        (TextView) bindings[10], (TextView) bindings[13], (TextView) bindings[16],
        (TextView) bindings[2]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
