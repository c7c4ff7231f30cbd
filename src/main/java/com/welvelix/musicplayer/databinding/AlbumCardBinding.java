/*
 * Binds an album card whose root is a FrameLayout. The public constructor finds ten views by
 * resource ID through mapBindings and passes them to the PlayerAlbumBinding constructor. The
 * layout has no variables or expressions, so dirtyFlags is the only state. invalidateAll sets that
 * flag and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it
 * is non-zero.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class AlbumCardBinding extends PlayerAlbumBinding {

  // no <include> layouts in this binding
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  /**
   * Maps each view ID to its slot in the array that mapBindings fills. Slot 0 is kept for the
   * root, so the IDs start at 1.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.llMain, 1);
    viewsWithIds.put(R.id.cvLast, 2);
    viewsWithIds.put(R.id.cvMiddle, 3);
    viewsWithIds.put(R.id.cvImage, 4);
    viewsWithIds.put(R.id.ivImage, 5);
    viewsWithIds.put(R.id.ivShadow, 6);
    viewsWithIds.put(R.id.tvTile, 7);
    viewsWithIds.put(R.id.tvArtistNames, 8);
    viewsWithIds.put(R.id.flMenu, 9);
    viewsWithIds.put(R.id.ivMenu, 10);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;

  public AlbumCardBinding(@Nullable DataBindingComponent bindingComponent
, @NonNull View root) {
    // The count of 11 is the root slot plus the ten mapped IDs, which matches the highest index
    // used, 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
  }
  private AlbumCardBinding(DataBindingComponent bindingComponent, View root
      , Object[] bindings) {
    // The casts reorder the slots into the parent constructor's parameter order, which differs
    // from the ID order. For example, slot 4 (cvImage) comes first and slot 2 (cvLast) second. The
    // leading 0 means no observed local fields.
    super(bindingComponent, root, 0
        , (CardView) bindings[4]
        , (CardView) bindings[2]
        , (CardView) bindings[3]
        , (FrameLayout) bindings[9]
        , (ImageView) bindings[5]
        , (ImageView) bindings[10]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[1]
        , (TextView) bindings[8]
        , (TextView) bindings[7]
        );
    // Slot 0 always holds the root view. It is stored only so its tag can be cleared.
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the plain tag that the layout put on the root, which data binding reads while mapping
    // views.
    this.mboundView0.setTag(null);
    // Registers this binding on the root so it can later be found from that view.
    setRootTag(root);
    // This call must run after the dirtyFlags initializer, which Java executes once super returns.
    // It leaves the flags at 1 and schedules the first rebind.
    invalidateAll();
  }
  /**
   * Trace of the value: all 64 bits are set here, it becomes 1 after the constructor's
   * invalidateAll, and it becomes 0 once executeBindings runs.
   */
  private long dirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With no expressions to evaluate, a rebind does nothing except mark the binding clean.
      this.dirtyFlags = 0;
    }
    // batch finished
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is used, because there are no variables that need bits of their own.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including the all-ones starting value.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
