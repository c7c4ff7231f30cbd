/*
 * Holds final references to the voice assistant settings screen: the on and off icons, the back
 * icon, two section images, the background image and the two selection rows with their radio
 * buttons and labels. A subclass passes the inflated views to the constructor, which stores each
 * in the matching field. Nothing here links the radio buttons to each other or to the on/off
 * switch.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of activity_voice_assistant_info: the on/off switch and the two selectable
 * assistant modes.
 */
public abstract class ActivityVoiceAssistantInfoBinding extends ViewHolderBinding {

  public final ImageView icOff;
  public final ImageView icOn;
  public final ImageView ivBack;
  public final ImageView ivSectionImg1;
  public final ImageView ivSectionImg2;
  public final ImageView ivVoiceAssistantBackground;
  public final LinearLayout llVoiceInfoBody;
  public final LinearLayout llselection1;
  public final LinearLayout llselection2;
  public final RelativeLayout rlRoot;
  public final RadioButton rbSelection1;
  public final RadioButton rbSelection2;
  public final RelativeLayout rlOnOffSwitch;
  public final RelativeLayout toolbar;
  public final TextView tvSelection1;
  public final TextView tvSelection2;

  /**
   * Sixteen views arrive in a fixed order, and many share a type: six ImageViews, three
   * LinearLayouts, three RelativeLayouts, two RadioButtons and two TextViews. A swap inside one of
   * these groups compiles and silently binds the wrong view, for example rbSelection1 and
   * rbSelection2. rlRoot is the tenth argument even though it sits among layouts of other types,
   * so a caller written from field order alone must keep it there.
   */
  protected ActivityVoiceAssistantInfoBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView icOff, ImageView icOn, ImageView ivBack, ImageView ivSectionImg1,
      ImageView ivSectionImg2, ImageView ivVoiceAssistantBackground, LinearLayout llVoiceInfoBody,
      LinearLayout llselection1, LinearLayout llselection2, RelativeLayout rlRoot,
      RadioButton rbSelection1, RadioButton rbSelection2, RelativeLayout rlOnOffSwitch,
      RelativeLayout toolbar, TextView tvSelection1, TextView tvSelection2) {
    super(bindingComponent, root, localFieldCount);
    this.icOff = icOff;
    this.icOn = icOn;
    this.ivBack = ivBack;
    this.ivSectionImg1 = ivSectionImg1;
    this.ivSectionImg2 = ivSectionImg2;
    this.ivVoiceAssistantBackground = ivVoiceAssistantBackground;
    this.llVoiceInfoBody = llVoiceInfoBody;
    this.llselection1 = llselection1;
    this.llselection2 = llselection2;
    this.rlRoot = rlRoot;
    this.rbSelection1 = rbSelection1;
    this.rbSelection2 = rbSelection2;
    this.rlOnOffSwitch = rlOnOffSwitch;
    this.toolbar = toolbar;
    this.tvSelection1 = tvSelection1;
    this.tvSelection2 = tvSelection2;
  }
}
