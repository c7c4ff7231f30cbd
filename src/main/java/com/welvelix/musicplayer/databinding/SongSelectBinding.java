/*
 * Binds a selectable song row whose root is a FrameLayout. mapBindings finds the main row, icon,
 * name, menu area and checkbox by ID, and they go with the root to the SongCheckItemBinding
 * constructor. The inherited container view then has its tag cleared. No values are bound, so
 * dirtyFlags only tracks pending rebinds across invalidateAll, executeBindings and
 * hasPendingBindings.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class SongSelectBinding extends SongCheckItemBinding {

  // no <include> layouts in this binding
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    // Slots 1 to 5 are assigned by ID, and slot 0 is the root.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.llMain, 1);
    viewsWithIds.put(R.id.ivIcon, 2);
    viewsWithIds.put(R.id.tvName, 3);
    viewsWithIds.put(R.id.flMenu, 4);
    viewsWithIds.put(R.id.cbSong, 5);
  }

  public SongSelectBinding(@Nullable DataBindingComponent bindingComponent
, @NonNull View root) {
    // Six slots: the root plus five IDs, with cbSong at the highest index, 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }
  private SongSelectBinding(DataBindingComponent bindingComponent, View root
      , Object[] bindings) {
    // The checkbox in slot 5 comes first. The root in slot 0 is passed second as a FrameLayout, so
    // the cast fails unless the layout's root is one.
    super(bindingComponent, root, 0
        , (AppCompatCheckBox) bindings[5]
        , (FrameLayout) bindings[0]
        , (FrameLayout) bindings[4]
        , (ImageView) bindings[2]
        , (LinearLayout) bindings[1]
        , (TextView) bindings[3]
        );
    // Clears the tag on the inherited container view before the binding is registered on the root.
    this.container.setTag(null);
    setRootTag(root);
    // Must follow the field initializer. It leaves dirtyFlags at 1 and queues a rebind.
    invalidateAll();
  }
  /**
   * The value goes from all ones, to 1 after construction, to 0 after executeBindings.
   */
  private long dirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // batch finished
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // Schedules the rebind rather than running executeBindings at once.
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
