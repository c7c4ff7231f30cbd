/*
 * Declares the header item binding base, which exposes the header's container FrameLayout and
 * title TextView as public fields. Its first three constructor arguments go up to
 * ViewHolderBinding.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderItemBinding2 extends ViewHolderBinding {
   public final FrameLayout flContainer;
   public final TextView tvTitle;

   protected HeaderItemBinding2(Object db, View root, int i, FrameLayout container, ImageView iv, LinearLayout ll, TextView tv1) {
      super(db, root, i);
      this.flContainer = container;
      this.tvTitle = tv1;
   }
}
