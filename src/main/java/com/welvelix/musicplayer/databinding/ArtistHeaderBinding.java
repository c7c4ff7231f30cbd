/*
 * Concrete binding for the artist header layout. It locates the layout's views with mapBindings
 * and passes them to CircleAvatarBinding in that constructor's parameter order. It also tracks
 * whether a rebind is pending. Because the layout has no variables, invalidateAll only marks a
 * rebind and schedules it, and executeBindings only clears the mark.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.CircleImageView;

public class ArtistHeaderBinding extends CircleAvatarBinding {
  private static final IncludedLayouts includes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
   * root view, so the eight ids here need an array of nine.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    viewsWithIds.put(R.id.flBackgroundSelector, 1);
    viewsWithIds.put(R.id.flMainTop, 2);
    viewsWithIds.put(R.id.tvArtistName, 3);
    viewsWithIds.put(R.id.rlSongCount, 4);
    viewsWithIds.put(R.id.tvSongCount, 5);
    viewsWithIds.put(R.id.ivMenu, 6);
    viewsWithIds.put(R.id.ivArtistArt, 7);
    viewsWithIds.put(R.id.ivShadow, 8);
  }

  // non-zero while a rebind is pending
  private long bindingFlags = -1L;

  public ArtistHeaderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
  }
  private ArtistHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order. For example,
    // flBackgroundSelector from slot 1 comes first and the root from slot 0 comes second. A layout
    // view of a different type would fail its cast here.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[1]
        , (FrameLayout) bindings[0]
        , (RelativeLayout) bindings[2]
        , (CircleImageView) bindings[7]
        , (ImageView) bindings[6]
        , (CircleImageView) bindings[8]
        , (RelativeLayout) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        );
    // Clears the layout tag on bottomContainer. setRootTag then stores this binding on the root
    // view so it can be looked up from that view. invalidateAll then schedules the first bind.
    this.bottomContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so the only work is to clear the pending mark under the instance lock.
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
      // The flag is written under the lock before requestRebind, so hasPendingBindings reports
      // true until executeBindings runs.
      bindingFlags = 1;
    }
    requestRebind();
  }
}
