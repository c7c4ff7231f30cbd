/*
 * Turns the inflated menu layout into a binding. The static id table tells mapBindings which slot
 * each view lands in, and the private constructor casts slots 1 to 9 to LinearLayout for the
 * superclass. It then clears and re-tags the root and requests a first binding pass.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds fragment_more: the more menu: header and one row per entry.
 */
public class DrawerMenuBindingImpl extends AbstractDrawerMenuBinding {

  /**
   * Built once when the class loads and only read afterwards, so every instance shares it. Keys
   * are view ids and values are slot indexes.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.headerLayout, 1);
    sViewsWithIds.put(R.id.llEqualizer, 2);
    sViewsWithIds.put(R.id.llTheme, 3);
    sViewsWithIds.put(R.id.llSleepTimer, 4);
    sViewsWithIds.put(R.id.llRemoveAds, 5);
    sViewsWithIds.put(R.id.llSettings, 6);
    sViewsWithIds.put(R.id.llScan, 7);
    sViewsWithIds.put(R.id.llCommon, 8);
    sViewsWithIds.put(R.id.llRingtoneCutter, 9);
  }

  public DrawerMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Ten slots: nine mapped ids plus slot 0 for the root.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private DrawerMenuBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (LinearLayout) bindings[2],
        (LinearLayout) bindings[3], (LinearLayout) bindings[4], (LinearLayout) bindings[5],
        (LinearLayout) bindings[6], (LinearLayout) bindings[7], (LinearLayout) bindings[8],
        (LinearLayout) bindings[9]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
