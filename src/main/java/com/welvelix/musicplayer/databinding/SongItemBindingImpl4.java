/*
 * Finds the ten id views of a playlist song row and passes them, with the root, to
 * SongItemBinding6. mapBindings fills an 11-slot array by the numbers in sViewsWithIds. The
 * private constructor casts slots 0 to 10 in order into the matching parameters, then tags the
 * root and schedules the first pass.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds item_song_playlist: a playlist song row: reorder handle, art, texts and menu.
 */
public class SongItemBindingImpl4 extends SongItemBinding6 {

  /**
   * Numbers follow SongItemBinding6's parameter order, so slot n feeds parameter n; changing a
   * number here means changing the cast below as well.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.ivReorder, 1);
    sViewsWithIds.put(R.id.flAlbumArt, 2);
    sViewsWithIds.put(R.id.cvAlbumArt, 3);
    sViewsWithIds.put(R.id.ivAlbumArt, 4);
    sViewsWithIds.put(R.id.ivShadow, 5);
    sViewsWithIds.put(R.id.tvTitle, 6);
    sViewsWithIds.put(R.id.vDot, 7);
    sViewsWithIds.put(R.id.tvArtist, 8);
    sViewsWithIds.put(R.id.tvDuration, 9);
    sViewsWithIds.put(R.id.ivMenu, 10);
  }

  public SongItemBindingImpl4(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private SongItemBindingImpl4(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 is the root, cast to LinearLayout for mainLayout, so the layout's top view must be a
    // LinearLayout or the cast throws.
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1],
        (FrameLayout) bindings[2], (CardView) bindings[3], (ImageView) bindings[4],
        (ImageView) bindings[5], (TextView) bindings[6], (View) bindings[7], (TextView) bindings[8],
        (TextView) bindings[9], (ImageView) bindings[10]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
