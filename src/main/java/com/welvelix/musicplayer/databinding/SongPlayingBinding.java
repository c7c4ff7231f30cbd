/*
 * Binds a ringtone-style song row with a FrameLayout root. mapBindings finds eight views by ID and
 * passes them to the RingtoneItemBinding constructor: the main row, album art and its shadow, a
 * custom checkbox, an equalizer animation view, title, duration and menu icon. With nothing bound,
 * dirtyFlags only records whether a rebind is pending, so invalidateAll sets it, executeBindings
 * clears it and hasPendingBindings tests it.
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
import com.welvelix.musicplayer.custom.SmoothCheckBox;

import es.claucookie.miniequalizerlibrary.EqualizerView;

public class SongPlayingBinding extends RingtoneItemBinding {

  // no <include> layouts in this binding
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    // Slots 1 to 8 are assigned by ID, and slot 0 is the root.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.llMain, 1);
    viewsWithIds.put(R.id.ivAlbumArt, 2);
    viewsWithIds.put(R.id.ivAlbumArtShadow, 3);
    viewsWithIds.put(R.id.cbDefaultRingtone, 4);
    viewsWithIds.put(R.id.equalizer_view, 5);
    viewsWithIds.put(R.id.tvTitle, 6);
    viewsWithIds.put(R.id.tvSongDuration, 7);
    viewsWithIds.put(R.id.ivMenu, 8);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;

  public SongPlayingBinding(@Nullable DataBindingComponent bindingComponent
, @NonNull View root) {
    // Nine slots: the root plus eight IDs, up to ivMenu at index 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
  }
  private SongPlayingBinding(DataBindingComponent bindingComponent, View root
      , Object[] bindings) {
    // Slot 4 must be the app's SmoothCheckBox and slot 5 an EqualizerView. They lead the parent's
    // parameter list, followed by the three images in slots 2, 3 and 8.
    super(bindingComponent, root, 0
        , (SmoothCheckBox) bindings[4]
        , (EqualizerView) bindings[5]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (ImageView) bindings[8]
        , (LinearLayout) bindings[1]
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        );
    // The FrameLayout root from slot 0 is kept only to clear its tag.
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flags to 1 after their initializer and requests the first rebind.
    invalidateAll();
  }
  /**
   * The flags start as all ones, drop to 1 in the constructor, and reach 0 after a rebind.
   */
  private long dirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to bind, so clearing the flags is the whole rebind.
      this.dirtyFlags = 0;
    }
    // batch finished
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is needed, because there are no variables.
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
