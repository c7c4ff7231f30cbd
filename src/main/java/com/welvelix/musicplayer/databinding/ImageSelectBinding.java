/*
 * Concrete binding for the image picker screen. mapBindings collects eighteen views by id, the
 * private constructor casts each slot and hands them to the base in its parameter order, and the
 * root is marked as owned by this binding. The dirty flag starts with every bit set, becomes the
 * single bit 0x1 in invalidateAll and is cleared by executeBindings, which binds no values.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;

public class ImageSelectBinding extends ImageSelectBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // binding index of each view that has an id
  static {
    // llMain is slot 1 and becomes the base's llMain argument; the root itself is slot 0 and is
    // not listed here.
    sViewsWithIds.put(R.id.llMain, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.ivBack, 3);
    sViewsWithIds.put(R.id.etSearch, 4);
    sViewsWithIds.put(R.id.ivSearchClose, 5);
    sViewsWithIds.put(R.id.rvImageList, 6);
    sViewsWithIds.put(R.id.rlNoResultInit, 7);
    sViewsWithIds.put(R.id.rlNoResult, 8);
    sViewsWithIds.put(R.id.tvNoResult, 9);
    sViewsWithIds.put(R.id.llNoResult, 10);
    sViewsWithIds.put(R.id.rlGallery, 11);
    sViewsWithIds.put(R.id.ivGallery, 12);
    sViewsWithIds.put(R.id.tvGallery, 13);
    sViewsWithIds.put(R.id.rlCamera, 14);
    sViewsWithIds.put(R.id.ivCamera, 15);
    sViewsWithIds.put(R.id.tvCamera, 16);
    sViewsWithIds.put(R.id.progressBar, 17);
  }

  private long mDirtyFlags = -1L;

  public ImageSelectBinding(DataBindingComponent bindingComponent, View root) {
    // Eighteen slots: 0 for the root and 1 to 17 for the ids above; the count must exceed the
    // largest index.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private ImageSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
, (EditText) bindings[4]
, (ImageView) bindings[3]
, (ImageView) bindings[15]
, (ImageView) bindings[12]
, (ImageView) bindings[5]
, (android.widget.LinearLayout) bindings[1]
, (android.widget.LinearLayout) bindings[10]
, (ProgressBar) bindings[17]
, (android.widget.RelativeLayout) bindings[14]
, (android.widget.RelativeLayout) bindings[11]
, (android.widget.RelativeLayout) bindings[0]
, (android.widget.RelativeLayout) bindings[8]
, (android.widget.RelativeLayout) bindings[7]
, (RecyclerView) bindings[6]
, (android.widget.RelativeLayout) bindings[2]
, (TextView) bindings[16]
, (TextView) bindings[13]
, (TextView) bindings[9]
);
    // rootLayout holds slot 0, the root, so this clears the tag mapBindings used before setRootTag
    // ties the root to this binding.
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
