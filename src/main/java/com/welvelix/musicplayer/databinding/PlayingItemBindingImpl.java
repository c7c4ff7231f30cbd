/*
 * Binds one song row: twelve ids fill slots 1 to 12. The root in slot 0 goes to the superclass as
 * a LinearLayout, so the row's root must be a LinearLayout. Each slot is cast to the type at its
 * position in TrackCardBinding's constructor.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds transfer_song_item_layout: a song row of the transfer list: art with play state, texts,
 * progress and menu.
 */
public class PlayingItemBindingImpl extends TrackCardBinding {

  /**
   * Shared by every row instance; it is filled once in the static block below and only read
   * afterwards.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.cvTrack, 1);
    sViewsWithIds.put(R.id.layerFrame, 2);
    sViewsWithIds.put(R.id.ivArt, 3);
    sViewsWithIds.put(R.id.transparentBg, 4);
    sViewsWithIds.put(R.id.ivPlay, 5);
    sViewsWithIds.put(R.id.rlProgress, 6);
    sViewsWithIds.put(R.id.tvTitle, 7);
    sViewsWithIds.put(R.id.tvArtist, 8);
    sViewsWithIds.put(R.id.tvDuration, 9);
    sViewsWithIds.put(R.id.pbPlaying, 10);
    sViewsWithIds.put(R.id.ivShuffle, 11);
    sViewsWithIds.put(R.id.flMenu, 12);
  }

  public PlayingItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  private PlayingItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // bindings[4] is passed as a plain View, so any view type under that id is accepted. A missing
    // id leaves its argument null.
    super(bindingComponent, root, 0, (CardView) bindings[1], (FrameLayout) bindings[12],
        (FrameLayout) bindings[2], (ImageView) bindings[3], (ImageView) bindings[5],
        (ImageView) bindings[11], (LinearLayout) bindings[0], (ProgressBar) bindings[10],
        (RelativeLayout) bindings[6], (TextView) bindings[8], (TextView) bindings[7],
        (TextView) bindings[9], (View) bindings[4]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
