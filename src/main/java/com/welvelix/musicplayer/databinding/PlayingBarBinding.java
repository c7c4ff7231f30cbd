/*
 * Concrete binding for the playing bar layout. It finds the views with mapBindings and passes them
 * to ActivityMainBinding in that constructor's parameter order, and it keeps a pending-rebind
 * flag. With no variables, invalidateAll marks a rebind and calls requestRebind, and
 * executeBindings only clears the mark. hasPendingBindings reads the same flag under the instance
 * lock.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class PlayingBarBinding extends ActivityMainBinding {
  private static final IncludedLayouts includes = null;

  /**
   * Nine ids take slots 1 to 9 and slot 0 holds the root, so mapBindings is called with a size of
   * ten.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    viewsWithIds.put(R.id.flMainContainer, 1);
    viewsWithIds.put(R.id.flPlayContainer, 2);
    viewsWithIds.put(R.id.rlCurrentPlaying, 3);
    viewsWithIds.put(R.id.ivHomeQueue, 4);
    viewsWithIds.put(R.id.llPlayingBarDetails, 5);
    viewsWithIds.put(R.id.tvSongName, 6);
    viewsWithIds.put(R.id.tvArtistName, 7);
    viewsWithIds.put(R.id.ivHomePlay, 8);
    viewsWithIds.put(R.id.llBottom, 9);
  }

  // non-zero while a rebind is pending
  private long bindingFlags = -1L;

  public PlayingBarBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
  }
  private PlayingBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order follows the superclass parameters. For example, ivHomePlay comes from slot 8 before
    // ivHomeQueue from slot 4, and rlRoot receives the root from slot 0.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[1]
        , (FrameLayout) bindings[2]
        , (AppCompatImageView) bindings[8]
        , (AppCompatImageView) bindings[4]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[5]
        , (RelativeLayout) bindings[3]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        );
    // rlRoot is set by the superclass constructor to the slot-0 root. Its layout tag is cleared
    // before setRootTag stores this binding on the root.
    this.rlRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No bindings to apply, so only the pending mark is reset.
      bindingFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Starting at -1 means a binding reports pending even before invalidateAll first runs.
      if (bindingFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Setting the flag before requestRebind keeps the pending state visible until
      // executeBindings clears it.
      bindingFlags = 1;
    }
    requestRebind();
  }
}
