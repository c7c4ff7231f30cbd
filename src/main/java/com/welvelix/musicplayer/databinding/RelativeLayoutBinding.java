/*
 * Holds one RelativeLayout set once by the protected constructor. With no inflate method here,
 * instances come only from subclasses.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the root of activity_start_transfer_from_files_player.
 */
public abstract class RelativeLayoutBinding extends ViewHolderBinding {

  public final RelativeLayout container;

  protected RelativeLayoutBinding(Object bindingComponent, View root, int localFieldCount,
      RelativeLayout container) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
  }
}
