/*
 * Keeps the one title view of the row, assigned in the protected constructor, while
 * ViewHolderBinding holds the root and the pending-pass flag.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the title of recent_share_item_layout.
 */
public abstract class TitleBinding extends ViewHolderBinding {

  public final TextView title;

  protected TitleBinding(Object bindingComponent, View root, int localFieldCount, TextView title) {
    super(bindingComponent, root, localFieldCount);
    this.title = title;
  }
}
