/*
 * Holds the views of a barcode scanning screen: a DecoratedBarcodeView, a RippleBackground, a
 * scanner frame, back, help and scan-type images, a root layout, and status and title texts.
 * ScannerBindingImpl builds it by resolving the views from the inflated layout and passing them to
 * the protected constructor, which keeps them in final fields.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.skyfishjy.library.RippleBackground;

@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class ScannerBinding2 extends ViewHolderBinding {
  @NonNull
  public final DecoratedBarcodeView barcodeView;

  @NonNull
  public final RippleBackground content;

  @NonNull
  public final FrameLayout flScanner;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final AppCompatImageView ivScanType;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  // ScannerBindingImpl relies on this argument order when it casts slots of its bindings array
  // into place. ivBack and ivHelp share a type, as do tvStatus and tvTitle, so a swap would
  // compile yet bind the wrong view.
  protected ScannerBinding2(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull DecoratedBarcodeView barcodeView,
      @NonNull ImageView centerImage, @NonNull RippleBackground content,
      @NonNull FrameLayout flRetry, @NonNull FrameLayout flScanner, @NonNull ImageView ivBack,
      @NonNull ImageView ivHelp, @NonNull AppCompatImageView ivScanType,
      @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvStatus, @NonNull TextView tvTitle, @NonNull View vDivide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeView = barcodeView;
    this.content = content;
    this.flScanner = flScanner;
    this.ivBack = ivBack;
    this.ivHelp = ivHelp;
    this.ivScanType = ivScanType;
    this.rootLayout = rootLayout;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }
}
