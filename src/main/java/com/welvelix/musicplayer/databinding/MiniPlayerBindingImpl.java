/*
 * Binds a floating player layout: fifteen ids fill slots 1 to 15 of a sixteen-slot array. The
 * constructor casts each slot to the type the superclass expects, ending with slot 3 as a plain
 * View. The root in slot 0 is not forwarded.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds activity_floating_player: the floating mini player: art, song texts, seek bar and
 * transport buttons.
 */
public class MiniPlayerBindingImpl extends PlayerBinding3 {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.flAlbum, 1);
    sViewsWithIds.put(R.id.cvAlbumArt, 2);
    sViewsWithIds.put(R.id.viewOverlay, 3);
    sViewsWithIds.put(R.id.cvTime, 4);
    sViewsWithIds.put(R.id.tvTime, 5);
    sViewsWithIds.put(R.id.rlControls, 6);
    sViewsWithIds.put(R.id.tvSongName, 7);
    sViewsWithIds.put(R.id.tvSongArtist, 8);
    sViewsWithIds.put(R.id.tvAlbum, 9);
    sViewsWithIds.put(R.id.sbProgress, 10);
    sViewsWithIds.put(R.id.tvTotalTime, 11);
    sViewsWithIds.put(R.id.ivPrevious, 12);
    // Slot 13 becomes the seventh superclass argument and is cast to ImageView, so the view under
    // this id must be an ImageView.
    sViewsWithIds.put(R.id.play_play, 13);
    sViewsWithIds.put(R.id.ivNext, 14);
    sViewsWithIds.put(R.id.ivRealTimePlaying, 15);
  }

  public MiniPlayerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }

  private MiniPlayerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass order differs from slot order. Cards 2 and 4 come first, the FrameLayout in
    // slot 1 comes eleventh, and the View in slot 3 comes last.
    super(bindingComponent, root, 0, (CardView) bindings[2], (CardView) bindings[4],
        (ImageView) bindings[12], (ImageView) bindings[14], (ImageView) bindings[15],
        (TextView) bindings[5], (ImageView) bindings[13], (AppCompatSeekBar) bindings[10],
        (TextView) bindings[11], (RelativeLayout) bindings[6], (FrameLayout) bindings[1],
        (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[9], (View) bindings[3]);
    root.setTag(null);
    setRootTag(root);
    // Called last, once the fields and the root tag are in place.
    invalidateAll();
  }
}
