package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Holds the views of activity_base: the content frame the sharing screens fill, and the floating
 * share bubble with its progress ring, percentage and status icon over the drop-to-close area.
 */
public abstract class ActivityBaseBinding extends ViewHolderBinding {

  public final ProgressBar progressBar;
  public final FrameLayout contentContainer;
  public final FrameLayout rootContainer;
  public final AppCompatImageView statusIcon;
  public final ImageView closeIcon;
  public final RelativeLayout shareBubble;
  public final RelativeLayout closeArea;
  public final TextView progressText;

  protected ActivityBaseBinding(Object bindingComponent, View root, int localFieldCount,
      ProgressBar progressBar, FrameLayout contentContainer, FrameLayout rootContainer,
      AppCompatImageView statusIcon, ImageView closeIcon, RelativeLayout shareBubble,
      RelativeLayout closeArea, TextView progressText) {
    super(bindingComponent, root, localFieldCount);
    this.progressBar = progressBar;
    this.contentContainer = contentContainer;
    this.rootContainer = rootContainer;
    this.statusIcon = statusIcon;
    this.closeIcon = closeIcon;
    this.shareBubble = shareBubble;
    this.closeArea = closeArea;
    this.progressText = progressText;
  }
}
