/*
 * Finds the about screen's eight views by id in an inflated layout and passes them to the parent
 * binding's fields. A static table maps each view id to its slot in the array that mapBindings
 * fills, and the private constructor casts each slot to its field type.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds activity_about_us: the about screen: header with back and menu, and the social links.
 */
public class AboutUsBindingImpl extends AboutUsBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots run from 1 to 8, which is why mapBindings is asked for an array of nine. A new view
    // needs a new slot here and a larger count.
    sViewsWithIds.put(R.id.header, 1);
    sViewsWithIds.put(R.id.ivBack, 2);
    sViewsWithIds.put(R.id.tvTitle, 3);
    sViewsWithIds.put(R.id.ivMenu, 4);
    sViewsWithIds.put(R.id.ivFacebook, 5);
    sViewsWithIds.put(R.id.ivTwitter, 6);
    sViewsWithIds.put(R.id.ivGoogle, 7);
    sViewsWithIds.put(R.id.ivLink, 8);
  }

  public AboutUsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private AboutUsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RelativeLayout) bindings[1], (ImageView) bindings[2],
        (TextView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5],
        (ImageView) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8]);
    // The root's tag is cleared before setRootTag is called. invalidateAll comes last, after every
    // field is set.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
