/*
 * Abstract binding for a voice settings layout that keeps only the enable button text as a public
 * final field, set once by a subclass constructor.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class VoiceSettingsLayoutBinding extends ViewHolderBinding {
  public final TextView tvEnableButton;

  /**
   * Five views are passed in, but only tvEnableButton is stored. The other four arguments are not
   * kept by this class.
   */
  protected VoiceSettingsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llVoiceCommands, RelativeLayout rlTopSection, ImageView sectionImg,
      TextView sectionLabel, TextView tvEnableButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvEnableButton = tvEnableButton;
  }
}
