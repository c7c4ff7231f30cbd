/*
 * Binds a pager layout: five ids fill slots 1 to 5. The private constructor casts the ViewPager,
 * the ImageButton, the images ivLeft and ivRight, and the CoordinatorLayout, then hands them to
 * MainPagerBinding.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.welvelix.musicplayer.R;

/**
 * Binds activity_voice_on_board: the voice assistant introduction pager with its navigation
 * buttons.
 */
public class IntroBinding2 extends MainPagerBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.coordinatorLayout, 1);
    sViewsWithIds.put(R.id.viewPager, 2);
    sViewsWithIds.put(R.id.ivLeft, 3);
    sViewsWithIds.put(R.id.btnMenu, 4);
    sViewsWithIds.put(R.id.ivRight, 5);
  }

  public IntroBinding2(DataBindingComponent bindingComponent, View root) {
    // Six slots: five mapped ids and the root in slot 0, which the constructor never reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private IntroBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ViewPager) bindings[2], (ImageButton) bindings[4],
        (ImageView) bindings[3], (ImageView) bindings[5], (CoordinatorLayout) bindings[1]);
    root.setTag(null);
    // Stores this binding on the root view, so DataBindingUtil.getBinding on that view returns it.
    setRootTag(root);
    invalidateAll();
  }
}
