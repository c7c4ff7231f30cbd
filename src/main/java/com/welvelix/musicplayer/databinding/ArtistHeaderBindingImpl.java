package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.CircleImageView;

/**
 * Binding for an artist list item with a circular artist image, the artist
 * name, the song count and a menu button.
 */
public class ArtistHeaderBindingImpl extends CircleListItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 6 come from these ids. Slot 0 is the root FrameLayout, found by its binding tag.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // flBackgroundSelector is read as a LinearLayout in the constructor, so the view with this id
    // must be one or construction fails.
    sViewsWithIds.put(R.id.flBackgroundSelector, 1);
    sViewsWithIds.put(R.id.ivArtistArtBlur, 2);
    sViewsWithIds.put(R.id.ivArtistArt, 3);
    sViewsWithIds.put(R.id.tvArtistName, 4);
    sViewsWithIds.put(R.id.tvSongCount, 5);
    sViewsWithIds.put(R.id.ivMenu, 6);
  }

  // Views
  private final FrameLayout mboundView0;

  /**
   * -1 marks every bit dirty, so the new binding reports pending work.
   */
  private long mDirtyFlags = -1;

  public ArtistHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 7 is the highest slot, 6, plus one.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ArtistHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order is slots 1, 3, 2, 6, 4, 5. Slots 2 and 6 are both ImageView and slots 4 and 5
    // both TextView, so a swap within either pair compiles but binds the wrong view.
    super(bindingComponent, root, 0, (LinearLayout) bindings[1],
        (CircleImageView) bindings[3],
        (ImageView) bindings[2], (ImageView) bindings[6],
        (TextView) bindings[4], (TextView) bindings[5]);

    // Initialize rootView
    mboundView0 = (android.widget.FrameLayout) bindings[0];
    // The root is kept only in this private field and is never passed to the superclass.
    mboundView0.setTag(null);

    // Stores this binding on the root so it can be looked up from the view.
    setRootTag(root);

    // Runs after every field is set, so the requested rebind sees a complete binding.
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
