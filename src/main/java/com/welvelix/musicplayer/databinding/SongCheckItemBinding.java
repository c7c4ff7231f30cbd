/*
 * Declares the song check item binding base. It exposes the checkbox, the container, the album art
 * and the title, and forwards the first three arguments to ViewHolderBinding.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

public abstract class SongCheckItemBinding extends ViewHolderBinding {
   public final AppCompatCheckBox checkBox;
   public final FrameLayout container;
   public final ImageView albumArt;
   public final TextView title;

   protected SongCheckItemBinding(Object db, View root, int i, AppCompatCheckBox checkBox, FrameLayout container, FrameLayout frame_layout, ImageView iv1, final LinearLayout ll, final TextView tv2) {
      super(db, root, i);
      this.checkBox = checkBox;
      // container takes the first FrameLayout argument. albumArt takes iv1 and title takes tv2.
      this.container = container;
      this.albumArt = iv1;
      this.title = tv2;
   }
}
