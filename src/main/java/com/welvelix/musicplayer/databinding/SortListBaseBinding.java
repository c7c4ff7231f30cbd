/*
 * Abstract base for a sort screen with three parallel sections, each made of a radio button, a
 * panel and a list, plus a title row with back and menu icons. The constructor stores each view
 * from the argument at its position into a public final field, and the fields are never reassigned
 * afterwards.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SortListBaseBinding extends ViewHolderBinding {
  public final RecyclerView firstList;

  public final RecyclerView secondList;

  public final RecyclerView thirdList;

  public final FrameLayout firstPanel;

  public final FrameLayout secondPanel;

  public final FrameLayout thirdPanel;

  public final ImageView backImage;

  public final AppCompatImageView menuImage;

  public final AppCompatRadioButton firstRadio;

  public final AppCompatRadioButton secondRadio;

  public final AppCompatRadioButton thirdRadio;

  public final RelativeLayout contentLayout;

  public final TextView titleText;

  /**
   * The parameters group the three lists, then the three panels, then the three radios. A subclass
   * must pass the views in this order: where the types match, a swap would hand the second list to
   * firstList with no compile error.
   */
  protected SortListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView firstList, RecyclerView secondList, RecyclerView thirdList, FrameLayout
      firstPanel, FrameLayout secondPanel, FrameLayout thirdPanel, ImageView backImage,
      AppCompatImageView menuImage, AppCompatRadioButton firstRadio, AppCompatRadioButton
      secondRadio, AppCompatRadioButton thirdRadio, ScrollView scrollView, RelativeLayout
      contentLayout, RelativeLayout rlTitle, TextView titleText, View viewBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstList = firstList;
    this.secondList = secondList;
    this.thirdList = thirdList;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.backImage = backImage;
    this.menuImage = menuImage;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.thirdRadio = thirdRadio;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }
}
