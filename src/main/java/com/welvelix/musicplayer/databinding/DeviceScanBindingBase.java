/*
 * Keeps references to a device search screen: a RippleBackground around a scan frame, three icon
 * images, back and help buttons, a ProgressBar, a RecyclerView list, title, subtitle, status and
 * hint texts, and RelativeLayout panels for top, bottom, empty and error states. A subclass
 * supplies the views through the protected constructor, which stores them once in final fields for
 * direct access. Filling the list and choosing which panel is visible are done by the callers.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.skyfishjy.library.RippleBackground;

public abstract class DeviceScanBindingBase extends ViewHolderBinding {
  /**
   * Third-party ripple view from the skyfishjy library; its animation is driven through that
   * library's API on this reference.
   */
  @NonNull
  public final RippleBackground rippleBackground;

  @NonNull
  public final FrameLayout flScan;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final RelativeLayout rlError;

  /**
   * This class sets no adapter on the list; attaching one and feeding it items is up to whoever
   * holds the binding.
   */
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvHint;

  /**
   * ivIcon1, ivIcon2 and ivIcon3 are not contiguous in the parameter list, because another
   * ImageView sits between the first and second. A subclass must follow this order exactly, since
   * swapping same-typed neighbours compiles without complaint.
   */
  protected DeviceScanBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDevices, RippleBackground rippleBackground, FrameLayout flScan, ImageView ivIcon1,
      ImageView ivIcon0, ImageView ivIcon2, ImageView ivIcon3, AppCompatImageView ivBack,
      ImageView ivHelp, ProgressBar progressBar, RelativeLayout rlTop, RelativeLayout rlBottom,
      RelativeLayout rlNoDevices, RelativeLayout rlSearchingConnected, RelativeLayout rlEmpty,
      RelativeLayout rlError, RelativeLayout rlEmptyDevices, RelativeLayout rlNoMatchDevices,
      RecyclerView rvList, TextView tvTitle, AppCompatTextView tvSubtitle, TextView tvStatus,
      TextView tvHint, View llMatch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rippleBackground = rippleBackground;
    this.flScan = flScan;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivBack = ivBack;
    this.ivHelp = ivHelp;
    this.progressBar = progressBar;
    this.rlTop = rlTop;
    this.rlBottom = rlBottom;
    this.rlEmpty = rlEmpty;
    this.rlError = rlError;
    this.rvList = rvList;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvStatus = tvStatus;
    this.tvHint = tvHint;
  }
}
