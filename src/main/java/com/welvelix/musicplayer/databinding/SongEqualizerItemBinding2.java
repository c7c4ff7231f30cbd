/*
 * Declares the five view fields of a selectable ringtone row and assigns each once in the
 * protected constructor. SongEqualizerItemBindingImpl calls that constructor with views it finds
 * by id, and ViewHolderBinding supplies the root and the pending-pass flag.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Holds the views of a selectable ringtone row (share_ringtone_item_layout): icon, title, duration
 * and check box.
 */
public abstract class SongEqualizerItemBinding2 extends ViewHolderBinding {

  /**
   * Filled from slot 0 of the Impl's bindings array, which is the root of the bound layout.
   */
  public final LinearLayout container;
  public final ImageView albumArt;
  public final TextView title;
  public final TextView duration;
  public final AppCompatCheckBox selectCheckBox;

  protected SongEqualizerItemBinding2(Object bindingComponent, View root, int localFieldCount,
      LinearLayout container, ImageView albumArt, TextView title, TextView duration,
      AppCompatCheckBox selectCheckBox) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.albumArt = albumArt;
    this.title = title;
    this.duration = duration;
    this.selectCheckBox = selectCheckBox;
  }
}
