/*
 * Binds one playlist row: eight ids fill slots 1 to 8, and the root in slot 0 is forwarded as a
 * RelativeLayout. The three CardView slots lead the superclass call. A layout whose root is not a
 * RelativeLayout fails the cast.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds playlist_arrange_item_layout: a playlist row of the arrange screen: drag handle, covers
 * and name.
 */
public class PlaylistItemBindingImpl extends CardGroupBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.cardMain, 1);
    sViewsWithIds.put(R.id.llMain, 2);
    sViewsWithIds.put(R.id.flContainer, 3);
    sViewsWithIds.put(R.id.cardTop, 4);
    sViewsWithIds.put(R.id.ivIcon, 5);
    sViewsWithIds.put(R.id.cardBottom, 6);
    sViewsWithIds.put(R.id.ivPreview, 7);
    sViewsWithIds.put(R.id.tvLabel, 8);
  }

  public PlaylistItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Nine slots: eight ids and the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private PlaylistItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Order follows CardGroupBinding's constructor: cards 1, 4 and 6, frame 3, images 5 and 7,
    // layout 2, root 0, text 8.
    super(bindingComponent, root, 0, (CardView) bindings[1], (CardView) bindings[4],
        (CardView) bindings[6], (FrameLayout) bindings[3], (ImageView) bindings[5],
        (ImageView) bindings[7], (LinearLayout) bindings[2], (RelativeLayout) bindings[0],
        (TextView) bindings[8]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
