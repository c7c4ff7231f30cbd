/*
 * Base binding for a row with left and right images, a progress bar and title and subtitle texts,
 * storing the views a subclass passes in public final fields for direct use.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressItemBinding extends ViewHolderBinding {
  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * The subtitleText field receives the view passed as tvUpdate, and progressBar the one passed as
   * loadingBar.
   */
  protected ProgressItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLeft, ImageView ivRight, LinearLayout llMain, ProgressBar loadingBar,
      TextView tvTitle, TextView tvUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageLeft = ivLeft;
    this.imageRight = ivRight;
    this.progressBar = loadingBar;
    this.titleText = tvTitle;
    this.subtitleText = tvUpdate;
  }
}
