/*
 * Finds the ringtone row's icon, title, duration and check box by id and passes them, with the
 * root, to SongEqualizerItemBinding2, then tags the root and schedules the first pass.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds share_ringtone_item_layout: a selectable ringtone row of the share lists.
 */
public class SongEqualizerItemBindingImpl extends SongEqualizerItemBinding2 {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.ivIcon, 1);
    sViewsWithIds.put(R.id.tvTitle, 2);
    sViewsWithIds.put(R.id.tvDuration, 3);
    sViewsWithIds.put(R.id.cbSong, 4);
  }

  public SongEqualizerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Five slots: 0 for the root and 1 to 4 from the ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private SongEqualizerItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The root is cast to LinearLayout, so the layout's top view must be one, and the check box
    // must be an AppCompatCheckBox or a subclass; otherwise the cast throws.
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1],
        (TextView) bindings[2], (TextView) bindings[3], (AppCompatCheckBox) bindings[4]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
