/*
 * Concrete binding for a title item layout. It passes the title TextView to TitleBinding and keeps
 * the LinearLayout root itself. It also tracks a pending-rebind flag that invalidateAll sets and
 * executeBindings clears, because there are no variables to bind.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class TitleItemBinding2 extends TitleBinding {
  private static final IncludedLayouts includes = null;

  /**
   * The single id takes slot 1 and the root takes slot 0, giving the array size of two used below.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    viewsWithIds.put(R.id.tvTitle, 1);
  }
  private final LinearLayout llRoot;

  // non-zero while a rebind is pending
  private long bindingFlags = -1L;

  public TitleItemBinding2(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the view tree from root and fills each slot by the id map. The title lands
    // in slot 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
  }
  private TitleItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        );
    // The root from slot 0 is stored here because the superclass receives only the title. Its
    // layout tag is then cleared before setRootTag stores this binding on it.
    this.llRoot = (LinearLayout) bindings[0];
    this.llRoot.setTag(null);
    setRootTag(root);
    // Schedules the first bind once all fields are assigned.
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
