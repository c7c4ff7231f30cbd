/*
 * Holds final references to the playback speed dialog's views, which a subclass supplies through
 * the constructor. Each is stored in the field of the same name, and this class does not tie the
 * seek bar to the speed rows or the buttons.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Holds the views of play_back_speed_dialog: the speed seek bar, one row per preset speed and the
 * cancel/okay buttons.
 */
public abstract class DialogPlaybackSpeedBinding extends ViewHolderBinding {

  public final LinearLayout ll05;
  public final LinearLayout ll075;
  public final LinearLayout ll1;
  public final LinearLayout ll125;
  public final LinearLayout ll15;
  public final LinearLayout ll175;
  public final LinearLayout ll2;
  public final LinearLayout llCancel;
  public final LinearLayout llOkay;
  public final TextView noButtonText;
  public final AppCompatSeekBar sbSpeed;
  public final TextView textView;
  public final TextView yesButtonText;

  /**
   * Thirteen views are stored in argument order. Nine of them are LinearLayouts, so swapping two
   * speed rows, or llCancel and llOkay, still compiles but makes a tap act on the wrong choice.
   * noButtonText, textView and yesButtonText are all TextViews, so the same risk applies to them.
   */
  protected DialogPlaybackSpeedBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout ll05, LinearLayout ll075, LinearLayout ll1, LinearLayout ll125,
      LinearLayout ll15, LinearLayout ll175, LinearLayout ll2, LinearLayout llCancel,
      LinearLayout llOkay, TextView noButtonText, AppCompatSeekBar sbSpeed, TextView textView,
      TextView yesButtonText) {
    super(bindingComponent, root, localFieldCount);
    this.ll05 = ll05;
    this.ll075 = ll075;
    this.ll1 = ll1;
    this.ll125 = ll125;
    this.ll15 = ll15;
    this.ll175 = ll175;
    this.ll2 = ll2;
    this.llCancel = llCancel;
    this.llOkay = llOkay;
    this.noButtonText = noButtonText;
    this.sbSpeed = sbSpeed;
    this.textView = textView;
    this.yesButtonText = yesButtonText;
  }
}
