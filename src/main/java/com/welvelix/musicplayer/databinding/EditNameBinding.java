/*
 * Concrete binding for the name-editing screen. mapBindings gathers seventeen views by id into an
 * array, the private constructor casts each slot and passes them to the base in its parameter
 * order, and the root is then tagged with this binding. No values are bound, so the dirty flag
 * only records whether a requested rebind has run.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class EditNameBinding extends EditNameBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // binding index of each view that has an id
  static {
    sViewsWithIds.put(R.id.flTopBar, 1);
    sViewsWithIds.put(R.id.editBar, 2);
    sViewsWithIds.put(R.id.ivEditBack, 3);
    sViewsWithIds.put(R.id.llEdit, 4);
    sViewsWithIds.put(R.id.tvPrefixName, 5);
    sViewsWithIds.put(R.id.etName, 6);
    // The view with id ivSave lands in slot 7, which the base stores as saveButton.
    sViewsWithIds.put(R.id.ivSave, 7);
    sViewsWithIds.put(R.id.toolbar, 8);
    sViewsWithIds.put(R.id.ivBack, 9);
    sViewsWithIds.put(R.id.tvName, 10);
    sViewsWithIds.put(R.id.ivEditName, 11);
    sViewsWithIds.put(R.id.btnSend, 12);
    sViewsWithIds.put(R.id.btnReceive, 13);
    sViewsWithIds.put(R.id.btnRecentShare, 14);
    sViewsWithIds.put(R.id.tvRecentShare, 15);
    sViewsWithIds.put(R.id.progressbar, 16);
  }

  private long mDirtyFlags = -1L;

  public EditNameBinding(DataBindingComponent bindingComponent, View root) {
    // Seventeen slots: 0 for the root and 1 to 16 for the ids listed above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private EditNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base parameter order rather than slot order; for example, btnReceive
    // comes first from slot 13, and the root comes from slot 0 as rootLayout.
    super(bindingComponent, root, 0
, (FrameLayout) bindings[13]
, (FrameLayout) bindings[14]
, (FrameLayout) bindings[12]
, (android.widget.RelativeLayout) bindings[2]
, (EditText) bindings[6]
, (FrameLayout) bindings[1]
, (ImageView) bindings[9]
, (ImageView) bindings[3]
, (AppCompatImageView) bindings[11]
, (FrameLayout) bindings[7]
, (android.widget.LinearLayout) bindings[4]
, (ProgressBar) bindings[16]
, (android.widget.RelativeLayout) bindings[0]
, (android.widget.RelativeLayout) bindings[8]
, (TextView) bindings[10]
, (TextView) bindings[5]
, (TextView) bindings[15]
);
    // rootLayout is the root, so this clears the tag mapBindings read before setRootTag stores the
    // binding on it.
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
