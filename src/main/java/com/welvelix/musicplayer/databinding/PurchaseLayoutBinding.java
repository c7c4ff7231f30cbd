/*
 * Binds a purchase screen layout: a status image and text, buy content with price views and a
 * purchase button, purchased content with a done button, and a progress bar. The constructor maps
 * thirteen views by id, passes twelve to the superclass, keeps the root RelativeLayout itself, and
 * then requests one rebind pass that only clears the dirty flag.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class PurchaseLayoutBinding extends ScanProgressDialogBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // binding index of each view that has an id
  static {
    sViewsWithIds.put(R.id.ivStatusImage, 1);
    sViewsWithIds.put(R.id.tvStatusText, 2);
    sViewsWithIds.put(R.id.tvTopPurchaseMessage, 3);
    sViewsWithIds.put(R.id.llBuyContent, 4);
    sViewsWithIds.put(R.id.tvRealPrice, 5);
    sViewsWithIds.put(R.id.tvPriceCurrency, 6);
    sViewsWithIds.put(R.id.tvPrice, 7);
    sViewsWithIds.put(R.id.btnPurchase, 8);
    sViewsWithIds.put(R.id.llPurchasedContent, 9);
    sViewsWithIds.put(R.id.removedAd_Success_Body, 10);
    sViewsWithIds.put(R.id.btnDone, 11);
    sViewsWithIds.put(R.id.progressBar, 12);
  }

  // views
  private final RelativeLayout rootLayout;

  private long mDirtyFlags = -1L;

  public PurchaseLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Thirteen slots: the root at 0 and the ids at 1 to 12.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private PurchaseLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass order differs from slot order: btnDone comes first from slot 11, then
    // btnPurchase from 8 and the status image from 1. Match each cast to its id before reordering
    // anything.
    super(bindingComponent, root, 0
, (Button) bindings[11]
, (Button) bindings[8]
, (ImageView) bindings[1]
, (android.widget.LinearLayout) bindings[4]
, (android.widget.LinearLayout) bindings[9]
, (ProgressBar) bindings[12]
, (TextView) bindings[10]
, (TextView) bindings[7]
, (TextView) bindings[6]
, (TextView) bindings[5]
, (TextView) bindings[2]
, (TextView) bindings[3]
);
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the tag read by mapBindings; setRootTag then links the root back to this binding.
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

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
