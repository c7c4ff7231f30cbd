package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of search_common_header_layout: a section title on a coloured bar.
 */
public abstract class TextRowBinding extends ViewHolderBinding {

  public final RelativeLayout rlRoot;
  public final TextView tvText;

  protected TextRowBinding(Object bindingComponent, View root, int localFieldCount,
      RelativeLayout rlRoot, TextView tvText) {
    super(bindingComponent, root, localFieldCount);
    this.rlRoot = rlRoot;
    this.tvText = tvText;
  }
}
