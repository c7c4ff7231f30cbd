/*
 * Abstract holder for an animation layout that keeps the Lottie animation view and its surrounding
 * container as public final fields, set once by a subclass constructor.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AnimationBinding extends ViewHolderBinding {
  public final LottieAnimationView animationView;

  public final LinearLayout container;

  /**
   * Of the five view arguments, only animationView and container are stored. The three TextView
   * arguments are not kept by this class.
   */
  protected AnimationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, TextView tvAction, TextView tvAnimationTitle,
      LinearLayout container, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.container = container;
  }
}
