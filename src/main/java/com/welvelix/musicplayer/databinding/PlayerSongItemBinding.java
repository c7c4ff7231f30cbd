/*
 * Binds a player song row rooted in a FrameLayout. mapBindings fills a ten-slot array from the id
 * table, and the private constructor casts the slots into PlayerSongBaseBinding's argument order
 * and keeps slot 0 as the root. With no bound variables, mDirtyFlags only records whether a rebind
 * is pending.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.CircleImageView;
import com.welvelix.seekarc.SeekArc;

public class PlayerSongItemBinding extends PlayerSongBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Ids take slots 1 to 9. For example, R.id.ivMenu goes to 9, so bindings[9] becomes the ivMenu
   * argument even though it is third in the call.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llMain, 1);
    sViewsWithIds.put(R.id.arcProgress, 2);
    sViewsWithIds.put(R.id.ivAlbumArt, 3);
    sViewsWithIds.put(R.id.ivPlayPause, 4);
    sViewsWithIds.put(R.id.tvTitle, 5);
    sViewsWithIds.put(R.id.tvArtist, 6);
    sViewsWithIds.put(R.id.vDot, 7);
    sViewsWithIds.put(R.id.tvSongDuration, 8);
    sViewsWithIds.put(R.id.ivMenu, 9);
  }

  // views
  @NonNull
  private final FrameLayout flRoot;
  /**
   * -1 at first, 1 once the constructor calls invalidateAll, and 0 after the first
   * executeBindings.
   */
  private long mDirtyFlags = -1;

  public PlayerSongItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private PlayerSongItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments are ordered by the superclass signature, not by slot: ivPlayPause comes from
    // bindings[4] but follows ivMenu from bindings[9].
    super(bindingComponent, root, 0
            , (SeekArc) bindings[2]
            , (CircleImageView) bindings[3]
            , (ImageView) bindings[9]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (View) bindings[7]
    );
    // Slot 0 is the root view itself, kept here because the base class declares no field for it.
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
