/*
 * Declares the QR scanner binding base. It holds the barcode view, the ripple background, the
 * scanner layout, the overlay, the flash button and the hint text as public fields. Its first
 * three arguments go to ViewHolderBinding.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.skyfishjy.library.RippleBackground;

public abstract class QrScannerBinding extends ViewHolderBinding {
   public final DecoratedBarcodeView barcodeView;
   public final RippleBackground rippleBackground;
   public final RelativeLayout rlScanner;
   public final FrameLayout flOverlay;
   public final AppCompatImageView ivFlash;
   public final TextView tvHint;

   protected QrScannerBinding(Object db, View root, int i, DecoratedBarcodeView decoratedbarcodeview, ImageView iv, RippleBackground ripple_background, RelativeLayout rl, FrameLayout frame_layout, FrameLayout fl, ImageView iv2, AppCompatImageView flash, RelativeLayout root_layout, TextView tv1, TextView tv2, View toolbar) {
      super(db, root, i);
      this.barcodeView = decoratedbarcodeview;
      this.rippleBackground = ripple_background;
      this.rlScanner = rl;
      // flOverlay takes the second FrameLayout argument, fl, not frame_layout.
      this.flOverlay = fl;
      // ivFlash is the AppCompatImageView argument, flash, not either plain ImageView.
      this.ivFlash = flash;
      // tvHint takes the second TextView argument, tv2.
      this.tvHint = tv2;
   }
}
