/*
 * Concrete binding for a layout whose only view is its RelativeLayout root. It passes that root to
 * RelativeLayoutBinding and tracks a pending-rebind flag. invalidateAll sets the flag and
 * schedules a rebind, and executeBindings just clears it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RelativeRootBinding extends RelativeLayoutBinding {
  private static final IncludedLayouts includes = null;

  /**
   * With no id map, mapBindings fills only slot 0 with the root, which is why the array size is
   * one.
   */
  private static final SparseIntArray viewsWithIds = null;

  // non-zero while a rebind is pending
  private long bindingFlags = -1L;

  public RelativeRootBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
  }
  private RelativeRootBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[0]
        );
    // container is the root passed from slot 0. Its layout tag is cleared, setRootTag stores this
    // binding on the root, and invalidateAll schedules the first bind.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      bindingFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (bindingFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      bindingFlags = 1;
    }
    requestRebind();
  }
}
