/*
 * Binds a removable list item with a FrameLayout root. mapBindings finds the main row, icon, name
 * and remove area by ID, and those views go to the HeaderItemBinding2 constructor. No values are
 * bound, so dirtyFlags only tracks whether a rebind is pending: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reads it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class RemoveItemBinding extends HeaderItemBinding2 {

  // no <include> layouts in this binding
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  /**
   * Assigns slots 1 to 4 by ID. Slot 0 is left for the root view.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.llMain, 1);
    viewsWithIds.put(R.id.ivIcon, 2);
    viewsWithIds.put(R.id.tvName, 3);
    viewsWithIds.put(R.id.flRemove, 4);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;

  public RemoveItemBinding(@Nullable DataBindingComponent bindingComponent
, @NonNull View root) {
    // Five slots: the root plus four IDs, with the highest index being 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }
  private RemoveItemBinding(DataBindingComponent bindingComponent, View root
      , Object[] bindings) {
    // Slot 4, the remove area, is passed first, and slot 1, the main row, is passed third,
    // following the parent's parameter order rather than the ID order.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[4]
        , (ImageView) bindings[2]
        , (LinearLayout) bindings[1]
        , (TextView) bindings[3]
        );
    // The root in slot 0 is kept only long enough to clear its tag.
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flags to 1 after the field initializer has run and queues the first
    // executeBindings.
    invalidateAll();
  }
  /**
   * The value goes from all ones, to 1 after the constructor, to 0 after the first
   * executeBindings.
   */
  private long dirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // batch finished
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
