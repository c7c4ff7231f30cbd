/*
 * Keeps references to a connection status screen: a RippleBackground around an icon frame, wifi,
 * signal and dot images, a ProgressBar, title, subtitle, status and hint texts, and RelativeLayout
 * panels for hotspot, connected, top, error and bottom areas. The protected constructor receives
 * the views from a subclass in positional order and copies them once into final fields. Switching
 * panels, starting animations and updating texts are left to the code that holds this binding.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.skyfishjy.library.RippleBackground;

public abstract class ConnectHotspotBindingBase extends ViewHolderBinding {
  /**
   * RippleBackground comes from the third-party skyfishjy ripple library, so its animation is
   * controlled through that library's API on this reference.
   */
  @NonNull
  public final RippleBackground rippleBackground;

  @NonNull
  public final FrameLayout flIcon;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlHotspot;

  @NonNull
  public final RelativeLayout rlConnected;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvStatus;

  @NonNull
  public final TextView tvHint;

  /**
   * Parameter order mixes types freely (ImageView, RippleBackground, FrameLayout,
   * AppCompatImageView and so on), so the subclass call must follow it slot by slot. tvStatus is
   * the only AppCompatTextView among the text parameters, which keeps it distinct at compile time.
   */
  protected ConnectHotspotBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAntenna, RippleBackground rippleBackground, FrameLayout flIcon,
      ImageView ivHotspot, ImageView flInner, ImageView ivWifi, AppCompatImageView ivBack,
      ImageView ivSignal, ImageView ivDot, LinearLayout llButton, ProgressBar progressBar,
      RelativeLayout rlHotspot, RelativeLayout rlConnected, RelativeLayout rlTop,
      RelativeLayout rlError, RelativeLayout rlBottom, RelativeLayout rlButton, TextView tvHotspot,
      TextView tvTitle, TextView tvSubtitle, AppCompatTextView tvStatus, TextView tvHint, View vInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rippleBackground = rippleBackground;
    this.flIcon = flIcon;
    this.ivWifi = ivWifi;
    this.ivBack = ivBack;
    this.ivSignal = ivSignal;
    this.ivDot = ivDot;
    this.progressBar = progressBar;
    this.rlHotspot = rlHotspot;
    this.rlConnected = rlConnected;
    this.rlTop = rlTop;
    this.rlError = rlError;
    this.rlBottom = rlBottom;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvStatus = tvStatus;
    this.tvHint = tvHint;
  }
}
