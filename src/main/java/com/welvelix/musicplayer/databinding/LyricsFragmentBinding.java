/*
 * Binds the lyrics sheet: eighteen ids fill slots 1 to 18 of a nineteen-slot array. The root in
 * slot 0 is passed as the first LinearLayout argument, so the layout's root must be a LinearLayout
 * or the cast fails. All nineteen views are cast and forwarded to ScrollableFormBinding.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds bottom_sheet_lyrics: the lyrics bottom sheet included by the now playing screen.
 */
public class LyricsFragmentBinding extends ScrollableFormBinding {

  /**
   * Every value must stay below 19, the array size passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tvLyricsTitle, 1);
    sViewsWithIds.put(R.id.rlSpare1, 2);
    sViewsWithIds.put(R.id.rlHeader, 3);
    sViewsWithIds.put(R.id.etInput, 4);
    sViewsWithIds.put(R.id.llTop, 5);
    sViewsWithIds.put(R.id.tvSpare, 6);
    sViewsWithIds.put(R.id.llBottom, 7);
    sViewsWithIds.put(R.id.llBody, 8);
    sViewsWithIds.put(R.id.scrollView, 9);
    sViewsWithIds.put(R.id.rlSpare2, 10);
    sViewsWithIds.put(R.id.tvSubtitle, 11);
    sViewsWithIds.put(R.id.tvHint, 12);
    sViewsWithIds.put(R.id.cvSearchLyrics, 13);
    sViewsWithIds.put(R.id.llMiddle, 14);
    sViewsWithIds.put(R.id.llFooter, 15);
    sViewsWithIds.put(R.id.flContainer, 16);
    sViewsWithIds.put(R.id.progressBarSpare, 17);
    sViewsWithIds.put(R.id.llSpare1, 18);
  }

  public LyricsFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
  }

  private LyricsFragmentBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 is the root, which mapBindings fills from the root's layout tag rather than from the
    // id table.
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (CardView) bindings[13],
        (EditText) bindings[4], (FrameLayout) bindings[16], (LinearLayoutCompat) bindings[5],
        (LinearLayoutCompat) bindings[7], (LinearLayout) bindings[18], (LinearLayout) bindings[14],
        (LinearLayout) bindings[15], (NestedScrollView) bindings[9], (ProgressBar) bindings[17],
        (LinearLayout) bindings[8], (RelativeLayout) bindings[3], (RelativeLayout) bindings[2],
        (RelativeLayout) bindings[10], (TextView) bindings[1], (TextView) bindings[11],
        (TextView) bindings[12], (TextView) bindings[6]);
    // Runs after super returns, so the superclass fields are already set when the root tag is
    // cleared and the binding is registered.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
