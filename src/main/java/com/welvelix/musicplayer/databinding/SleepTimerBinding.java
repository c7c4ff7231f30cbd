/*
 * Base binding for a sleep timer screen that exposes, for each timer choice, a radio button and
 * the row layout around it, plus a minutes input, a back button and title and label texts. A
 * subclass passes the views to the constructor, which copies them into public final fields so
 * callers reach them without lookups.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

public abstract class SleepTimerBinding extends ViewHolderBinding {
  /**
   * One radio button per choice; each is matched to its row below only by the argument the
   * subclass passes.
   */
  @NonNull
  public final AppCompatRadioButton radio10Min;

  @NonNull
  public final AppCompatRadioButton radio15Min;

  @NonNull
  public final AppCompatRadioButton radio1Hour;

  @NonNull
  public final AppCompatRadioButton radio30Min;

  @NonNull
  public final AppCompatRadioButton radio45Min;

  @NonNull
  public final AppCompatRadioButton radio5Min;

  @NonNull
  public final AppCompatRadioButton radioCustom;

  @NonNull
  public final AppCompatRadioButton radioEndOfTrack;

  @NonNull
  public final AppCompatRadioButton radioStopSleepTimer;

  /**
   * Row layouts paired with the radio buttons above, one per choice.
   */
  @NonNull
  public final RelativeLayout layout10Min;

  @NonNull
  public final RelativeLayout layout15Min;

  @NonNull
  public final RelativeLayout layout1Hour;

  @NonNull
  public final RelativeLayout layout30Min;

  @NonNull
  public final RelativeLayout layout45Min;

  @NonNull
  public final RelativeLayout layout5Min;

  @NonNull
  public final RelativeLayout layoutCustom;

  @NonNull
  public final RelativeLayout layoutEndOfTrack;

  /**
   * The root layout, passed in as rlMain.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout layoutStopSleepTimer;

  /**
   * Text field for a custom number of minutes, passed in as edMinutes.
   */
  @NonNull
  public final EditText minutesInput;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvSetTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments arrive in the order the subclass passes its array slots; swapping two of the same
   * type, e.g. rb10Min and rb15Min, still compiles but wires the wrong button to each field.
   */
  protected SleepTimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edMinutes, FrameLayout flSetTime, ImageView ivBack, View ivSearch,
      LinearLayout llMain, AppCompatRadioButton rb10Min, AppCompatRadioButton rb15Min,
      AppCompatRadioButton rb1Hour, AppCompatRadioButton rb30Min, AppCompatRadioButton rb45Min,
      AppCompatRadioButton rb5Min, AppCompatRadioButton rbCustom, AppCompatRadioButton rbEndOfTrack,
      AppCompatRadioButton rbStopSleepTimer, RelativeLayout rl10Min, RelativeLayout rl15Min,
      RelativeLayout rl1Hour, RelativeLayout rl30Min, RelativeLayout rl45Min,
      RelativeLayout rl5Min, RelativeLayout rlCustom, RelativeLayout rlEndOfTrack,
      RelativeLayout rlMain, RelativeLayout rlStopSleepTimer, RelativeLayout toolbar,
      TextView tvMinutes, TextView tvSetTime, TextView tvTitle, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radio10Min = rb10Min;
    this.radio15Min = rb15Min;
    this.radio1Hour = rb1Hour;
    this.radio30Min = rb30Min;
    this.radio45Min = rb45Min;
    this.radio5Min = rb5Min;
    this.radioCustom = rbCustom;
    this.radioEndOfTrack = rbEndOfTrack;
    this.radioStopSleepTimer = rbStopSleepTimer;
    this.layout10Min = rl10Min;
    this.layout15Min = rl15Min;
    this.layout1Hour = rl1Hour;
    this.layout30Min = rl30Min;
    this.layout45Min = rl45Min;
    this.layout5Min = rl5Min;
    this.layoutCustom = rlCustom;
    this.layoutEndOfTrack = rlEndOfTrack;
    this.rootLayout = rlMain;
    this.layoutStopSleepTimer = rlStopSleepTimer;
    this.minutesInput = edMinutes;
    this.backButton = ivBack;
    this.tvMinutes = tvMinutes;
    this.tvSetTime = tvSetTime;
    this.tvTitle = tvTitle;
  }
}
