/*
 * Holds the views of the preset verb dialog layout: its title and subtitle, seven preset radio
 * buttons with their RadioGroup, and the button row. It also inflates that layout into this type.
 * The three-argument inflate passes the default component to the four-argument form, which
 * inflates R.layout.preset_verb_dialog_layout and casts the result.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class PresetVerbDialogBinding extends ViewHolderBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final AppCompatRadioButton rbPreset1;

  @NonNull
  public final AppCompatRadioButton rbPreset2;

  @NonNull
  public final AppCompatRadioButton rbPreset3;

  @NonNull
  public final AppCompatRadioButton rbPreset4;

  @NonNull
  public final AppCompatRadioButton rbPreset5;

  @NonNull
  public final AppCompatRadioButton rbPreset6;

  @NonNull
  public final AppCompatRadioButton rbPreset7;

  @NonNull
  public final RadioGroup rgPresets;

  @NonNull
  public final RelativeLayout rlButtons;

  /**
   * The seven radio buttons share one type and are bound by position, so rbPreset3 must receive
   * the third preset view. A swap still compiles but ties a field to the wrong preset view. The
   * leading LinearLayout, the ImageView and the final TextView get no field.
   */
  protected PresetVerbDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llUnused, TextView tvTitle, TextView tvSubtitle, ImageView ivUnused,
      AppCompatRadioButton rbPreset1, AppCompatRadioButton rbPreset2,
      AppCompatRadioButton rbPreset3, AppCompatRadioButton rbPreset4,
      AppCompatRadioButton rbPreset5, AppCompatRadioButton rbPreset6,
      AppCompatRadioButton rbPreset7, RadioGroup rgPresets, RelativeLayout rlButtons,
      TextView tvUnused) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.rbPreset1 = rbPreset1;
    this.rbPreset2 = rbPreset2;
    this.rbPreset3 = rbPreset3;
    this.rbPreset4 = rbPreset4;
    this.rbPreset5 = rbPreset5;
    this.rbPreset6 = rbPreset6;
    this.rbPreset7 = rbPreset7;
    this.rgPresets = rgPresets;
    this.rlButtons = rlButtons;
  }

  /**
   * Uses the default DataBindingComponent. root and attachToRoot behave as they do in
   * LayoutInflater.
   */
  @NonNull
  public static PresetVerbDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PresetVerbDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Throws ClassCastException if the binding created for this layout is not a
    // PresetVerbDialogBinding.
    return (PresetVerbDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.preset_verb_dialog_layout, root, attachToRoot, component);
  }
}
