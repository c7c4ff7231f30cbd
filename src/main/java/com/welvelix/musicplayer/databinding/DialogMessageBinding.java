/*
 * Concrete binding for a message dialog layout. It collects the layout's views with mapBindings
 * and passes three of them to DatabaseIssueDialogLayoutBinding. It keeps the root itself and
 * tracks a pending-rebind flag. With no variables to bind, invalidateAll marks and schedules a
 * rebind, and executeBindings only clears the mark.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class DialogMessageBinding extends DatabaseIssueDialogLayoutBinding {
  private static final IncludedLayouts includes = null;

  /**
   * Gives each of the three ids its own slot starting at 1. Slot 0 holds the root, which makes the
   * array size of four passed to mapBindings.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    viewsWithIds.put(R.id.textView, 1);
    viewsWithIds.put(R.id.tvMessage, 2);
    viewsWithIds.put(R.id.yesButton, 3);
  }
  /**
   * Held here because it is not passed to the DatabaseIssueDialogLayoutBinding constructor.
   */
  private final RelativeLayout rlRoot;

  // non-zero while a rebind is pending
  private long bindingFlags = -1L;

  public DialogMessageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }
  private DialogMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes the title from slot 1, the message from slot 2 and the button row from slot 3. These
    // casts fail if the layout uses other view types.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (LinearLayout) bindings[3]
        );
    // rlRoot must be assigned from slot 0 before its tag is cleared. Clearing removes the layout
    // tag on the root, and setRootTag then stores this binding there.
    this.rlRoot = (RelativeLayout) bindings[0];
    this.rlRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so clearing the mark under the lock is all that happens.
      bindingFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any non-zero value, including the initial -1, counts as pending.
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
