/*
 * Finds a theme item's card and image by id and passes them to CardImageBinding, then tags the
 * root and requests the first pass.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds theme_recycler_item: a theme thumbnail card.
 */
public class ThemeItemBinding2 extends CardImageBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.cardView, 1);
    sViewsWithIds.put(R.id.ivImage, 2);
  }

  public ThemeItemBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ThemeItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root, is not handed on; the card is slot 1 and the image slot 2, matching the
    // array size 3 above.
    super(bindingComponent, root, 0, (CardView) bindings[1], (ImageView) bindings[2]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
