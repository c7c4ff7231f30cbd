/*
 * Binds a rate-us dialog layout: a title, a message, and yes and no buttons with their labels
 * inside a container. It maps eight views by id, passes seven to RateUsLayoutBinding in that
 * class's parameter order and keeps the root LinearLayout itself. The dirty-flag cycle then runs
 * with nothing to bind.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class RateUsBinding2 extends RateUsLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // binding index of each view that has an id
  static {
    sViewsWithIds.put(R.id.layoutRateUs, 1);
    sViewsWithIds.put(R.id.textView, 2);
    sViewsWithIds.put(R.id.tvMessage, 3);
    sViewsWithIds.put(R.id.noButton, 4);
    sViewsWithIds.put(R.id.noButtonText, 5);
    sViewsWithIds.put(R.id.yesButton, 6);
    sViewsWithIds.put(R.id.yesButtonText, 7);
  }

  // views
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public RateUsBinding2(DataBindingComponent bindingComponent, View root) {
    // Eight slots: the root at 0 and the ids at 1 to 7.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private RateUsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order follows RateUsLayoutBinding's parameters, so slot 2 (textView) becomes titleText
    // and slot 3 (tvMessage) becomes messageText.
    super(bindingComponent, root, 0
, (android.widget.LinearLayout) bindings[1]
, (android.widget.LinearLayout) bindings[4]
, (TextView) bindings[5]
, (TextView) bindings[2]
, (TextView) bindings[3]
, (android.widget.LinearLayout) bindings[6]
, (TextView) bindings[7]
);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  /**
   * Only clears the flag; no view property is set here.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
