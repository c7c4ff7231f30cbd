/*
 * Binds a ringtone options screen: seven ids fill slots 1 to 7. The constructor forwards them,
 * with the root cast to RelativeLayout, to PlayerControlBarBinding.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds activity_ringtone_option: the ringtone options screen: cut a ringtone or open the saved
 * ones.
 */
public class RingtoneOptionsBindingImpl extends PlayerControlBarBinding {

  /**
   * Values run from 1 to 7 without gaps, and the count 8 passed to mapBindings must stay one above
   * the highest.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.ivBack, 1);
    sViewsWithIds.put(R.id.ivSearch, 2);
    sViewsWithIds.put(R.id.rlVisibility, 3);
    sViewsWithIds.put(R.id.flMenu, 4);
    sViewsWithIds.put(R.id.tvCutRingtone, 5);
    sViewsWithIds.put(R.id.layerFrame, 6);
    sViewsWithIds.put(R.id.tvSavedRingtone, 7);
  }

  public RingtoneOptionsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private RingtoneOptionsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Order: frames 4 and 6, images 1 and 2, root 0, layout 3, texts 5 and 7. The view in slot 2
    // must be an AppCompatImageView.
    super(bindingComponent, root, 0, (FrameLayout) bindings[4], (FrameLayout) bindings[6],
        (ImageView) bindings[1], (AppCompatImageView) bindings[2], (RelativeLayout) bindings[0],
        (RelativeLayout) bindings[3], (TextView) bindings[5], (TextView) bindings[7]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
