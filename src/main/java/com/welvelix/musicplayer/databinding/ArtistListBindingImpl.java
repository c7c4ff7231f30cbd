package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.BaseRecyclerView;
import com.welvelix.musicplayer.custom.FastScroller;

/**
 * Binding for the artist list with a swipe refresh layout, a recycler view
 * and a fast scroller.
 */
public class ArtistListBindingImpl extends FragmentArtistBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 2 to 4 are filled by id. Slot 0 is the root and slot 1 the other RelativeLayout; both
   * are found by their binding tags, so they are not listed here.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.swArtistRefresh, 2);
    sViewsWithIds.put(R.id.rvArtistList, 3);
    sViewsWithIds.put(R.id.fastScroller, 4);
  }

  // Views
  private final RelativeLayout mboundView0;
  private final RelativeLayout mboundView1;

  /**
   * -1 sets all 64 bits, so a new binding reports pending work until the first executeBindings.
   */
  private long mDirtyFlags = -1;

  public ArtistListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array size is the highest slot plus one, so slot 4 needs 5. A view added at slot 5 needs
    // this raised to 6.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ArtistListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (FastScroller) bindings[4], (BaseRecyclerView) bindings[3],
        (SwipeRefreshLayout) bindings[2]);

    // Initialize rootView
    mboundView0 = (RelativeLayout) bindings[0];
    // Clears the binding tag once the view is captured in its field.
    mboundView0.setTag(null);

    mboundView1 = (RelativeLayout) bindings[1];
    mboundView1.setTag(null);

    // Stores this binding on the root view so it can be looked up from that view.
    setRootTag(root);

    // Runs last so the rebind is requested only after every field is set.
    invalidateAll();
  }

  /**
   * Return flag which represents [View] has any pending binding.
   *
   * @return true if [androidx.databinding.ViewDataBinding] is waiting for
   *         re-binding.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Clears the pending-binding flags.
   */
  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The layout has no binding expressions, so clearing the flags is all this does.
      mDirtyFlags = 0;
    }
  }

  /**
   * Marks [View] to invalidate and set for [rebinding][hasPendingBindings].
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
