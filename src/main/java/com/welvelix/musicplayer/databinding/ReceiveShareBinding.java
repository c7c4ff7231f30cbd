/*
 * Binds a FrameLayout-rooted layout to the SwipeRefreshLayout, RecyclerView, ProgressBar and
 * TextView that ReceiveHistoryBinding declares. mapBindings fills a five-slot array from the
 * four-entry id table. The private constructor casts the slots into the superclass order and keeps
 * slot 0 as the root. mDirtyFlags only tracks whether a rebind is pending.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;

public class ReceiveShareBinding extends ReceiveHistoryBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The four ids take slots 1 to 4. For example, R.id.tvNoData goes to 4 and becomes the last
   * TextView argument.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swReceiveRefresh, 1);
    sViewsWithIds.put(R.id.rvRecentShareReceive, 2);
    sViewsWithIds.put(R.id.progressBar, 3);
    sViewsWithIds.put(R.id.tvNoData, 4);
  }

  // views
  @NonNull
  private final FrameLayout flRoot;
  private long mDirtyFlags = -1;

  public ReceiveShareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ReceiveShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order follows ReceiveHistoryBinding: the ProgressBar from slot 3 comes first, and
    // the SwipeRefreshLayout from slot 1 comes third.
    super(bindingComponent, root, 0
            , (ProgressBar) bindings[3]
            , (RecyclerView) bindings[2]
            , (SwipeRefreshLayout) bindings[1]
            , (TextView) bindings[4]
    );
    // The cast assumes the layout root is a FrameLayout; any other root type throws
    // ClassCastException here.
    this.flRoot = (FrameLayout) bindings[0];
    this.flRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }
}
