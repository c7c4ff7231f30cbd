/*
 * Finds ten views of the audio book share row by id and passes them to SelectableItemBinding,
 * whose constructor takes them in its own order. mapBindings fills an 11-slot array from
 * sViewsWithIds, and the private constructor casts each slot, tags the root and requests the first
 * pass.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.CircleImageView;
import com.welvelix.seekarc.SeekArc;

/**
 * Binds share_audio_book_song_item_layout: a selectable audio book row of the share lists.
 */
public class SongItemBindingImpl extends SelectableItemBinding {

  /**
   * Ids get slots 1 to 10; slot 0 is kept for the root, giving the size 11 below.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.flContent, 1);
    sViewsWithIds.put(R.id.civAvatar, 2);
    sViewsWithIds.put(R.id.arcProgress, 3);
    sViewsWithIds.put(R.id.llTextContainer, 4);
    sViewsWithIds.put(R.id.tvPrimary, 5);
    sViewsWithIds.put(R.id.tvSecondary, 6);
    sViewsWithIds.put(R.id.tvLabel, 7);
    sViewsWithIds.put(R.id.viewSelection, 8);
    sViewsWithIds.put(R.id.ivIndicator, 9);
    sViewsWithIds.put(R.id.cbSong, 10);
  }

  public SongItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private SongItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order is the superclass's parameters, not the slot numbers. It runs arc 3, check box 10,
    // content frame 1, avatar 2, indicator 9, text container 4, then label 7, primary 5, secondary
    // 6 and selection view 8. Slot 0, the root, is not passed.
    super(bindingComponent, root, 0, (SeekArc) bindings[3], (AppCompatCheckBox) bindings[10],
        (FrameLayout) bindings[1], (CircleImageView) bindings[2], (ImageView) bindings[9],
        (LinearLayout) bindings[4], (TextView) bindings[7], (TextView) bindings[5],
        (TextView) bindings[6], (View) bindings[8]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
