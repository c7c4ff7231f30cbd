/*
 * Keeps references to an onboarding screen built from a ViewPager, a back ImageButton, three dot
 * ImageViews and a CoordinatorLayout. A subclass passes them to the protected constructor, which
 * only stores them in final fields for direct access.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ActivityVoiceAccessibilityOnBoardBinding extends ViewHolderBinding {
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView ivDot1;

  @NonNull
  public final ImageView ivDot2;

  @NonNull
  public final ImageView ivDot3;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * The order is pager, back button, the three dots, then the coordinator; ivDot1 to ivDot3 share
   * a type, so mixing them up compiles but binds each field to a different dot.
   */
  protected ActivityVoiceAccessibilityOnBoardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager viewPager, ImageButton btnBack, ImageView ivDot1,
      ImageView ivDot2, ImageView ivDot3, CoordinatorLayout coordinator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
    this.btnBack = btnBack;
    this.ivDot1 = ivDot1;
    this.ivDot2 = ivDot2;
    this.ivDot3 = ivDot3;
    this.coordinator = coordinator;
  }
}
