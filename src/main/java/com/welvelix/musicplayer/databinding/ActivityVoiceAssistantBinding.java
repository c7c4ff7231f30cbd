/*
 * Holds final references to the voice assistant screen's views, including a WaveView from the
 * com.dnkilic.waveform package. A subclass hands the inflated views to the constructor, which
 * stores each one in the field of the same name. Nothing in this class reads, changes or wires up
 * the views afterwards.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dnkilic.waveform.WaveView;

/**
 * Holds the views of activity_voice_assistant: the listening texts, the wave animation and the
 * speak-now button.
 */
public abstract class ActivityVoiceAssistantBinding extends ViewHolderBinding {

  public final ImageButton btnSpeakNow;
  public final FrameLayout flSpeakNow;
  public final ImageView ivAssisstantClose;
  public final ImageView ivAssisstantSearch;
  public final ImageView ivBack;
  public final LinearLayout llBottom;
  public final RelativeLayout rlRoot;
  public final TextView tvListening;
  public final TextView tvListening1;
  public final TextView tvListening2;
  public final TextView tvListening3;
  public final WaveView waveView;

  /**
   * Arguments must come in exactly this order. The four TextView parameters share a type, so
   * swapping tvListening1 and tvListening2 would still compile and put each text in the other
   * view. The same goes for the three ImageView parameters. The base binding is set up before any
   * field is assigned.
   */
  protected ActivityVoiceAssistantBinding(Object bindingComponent, View root, int localFieldCount,
      ImageButton btnSpeakNow, FrameLayout flSpeakNow, ImageView ivAssisstantClose,
      ImageView ivAssisstantSearch, ImageView ivBack, LinearLayout llBottom, RelativeLayout rlRoot,
      TextView tvListening, TextView tvListening1, TextView tvListening2, TextView tvListening3,
      WaveView waveView) {
    super(bindingComponent, root, localFieldCount);
    this.btnSpeakNow = btnSpeakNow;
    this.flSpeakNow = flSpeakNow;
    this.ivAssisstantClose = ivAssisstantClose;
    this.ivAssisstantSearch = ivAssisstantSearch;
    this.ivBack = ivBack;
    this.llBottom = llBottom;
    this.rlRoot = rlRoot;
    this.tvListening = tvListening;
    this.tvListening1 = tvListening1;
    this.tvListening2 = tvListening2;
    this.tvListening3 = tvListening3;
    this.waveView = waveView;
  }
}
