/*
 * Holds final references to the more-menu screen's header and its entry rows. A static inflate
 * builds the binding from the fragment_more layout. The fields are set only through the
 * constructor, so the subclass that maps the inflated views decides which view each field gets.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;

/**
 * Holds the views of fragment_more: the header and one row per menu entry.
 */
public abstract class AbstractDrawerMenuBinding extends ViewHolderBinding {

  public final LinearLayout headerLayout;
  public final LinearLayout llEqualizer;
  public final LinearLayout llTheme;
  public final LinearLayout llSleepTimer;
  public final LinearLayout llRemoveAds;
  public final LinearLayout llSettings;
  public final LinearLayout llScan;
  public final LinearLayout llCommon;
  public final LinearLayout llRingtoneCutter;

  /**
   * Parameters are stored in the same order as the fields. Every one is a LinearLayout, so a
   * swapped argument compiles and silently wires a menu entry to the wrong row.
   */
  protected AbstractDrawerMenuBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout headerLayout, LinearLayout llEqualizer, LinearLayout llTheme,
      LinearLayout llSleepTimer, LinearLayout llRemoveAds, LinearLayout llSettings,
      LinearLayout llScan, LinearLayout llCommon, LinearLayout llRingtoneCutter) {
    super(bindingComponent, root, localFieldCount);
    this.headerLayout = headerLayout;
    this.llEqualizer = llEqualizer;
    this.llTheme = llTheme;
    this.llSleepTimer = llSleepTimer;
    this.llRemoveAds = llRemoveAds;
    this.llSettings = llSettings;
    this.llScan = llScan;
    this.llCommon = llCommon;
    this.llRingtoneCutter = llRingtoneCutter;
  }

  /**
   * Passes the fragment_more layout id, root and attachToRoot through unchanged to
   * inflateInternal, with the default component from DataBindingUtil.
   */
  public static AbstractDrawerMenuBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.fragment_more, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
