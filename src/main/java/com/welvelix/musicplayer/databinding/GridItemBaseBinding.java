/*
 * Base binding for a grid item with four image, container and text slots. It forwards only the
 * binding component, root view and local field count to ViewHolderBinding, so subclasses must
 * still pass all twelve views in the declared order.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class GridItemBaseBinding extends ViewHolderBinding {
  protected GridItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFirst, ImageView ivSecond, ImageView ivThird, ImageView ivFourth,
      RelativeLayout rlFirst, RelativeLayout rlSecond, RelativeLayout rlThird,
      RelativeLayout rlFourth, TextView tvFirst, TextView tvSecond, TextView tvThird,
      TextView tvFourth) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
