/*
 * Holds final references to the views of a scan progress dialog: two buttons, an icon, title and
 * button containers, a progress bar and five text views. A concrete subclass resolves the views
 * and passes them to the constructor, which stores each one in its matching field.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ScanProgressDialogBinding extends ViewHolderBinding {

  public final Button negativeButton;

  public final Button positiveButton;

  public final ImageView iconImage;

  public final LinearLayout titleContainer;

  public final LinearLayout buttonContainer;

  public final ProgressBar progressBar;

  public final TextView titleText;

  public final TextView messageText;

  public final TextView subtitleText;

  public final TextView counterText;

  public final TextView footerText;

  // unusedText is accepted but not kept
  protected ScanProgressDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button negativeButton, Button positiveButton, ImageView iconImage,
      LinearLayout titleContainer, LinearLayout buttonContainer, ProgressBar progressBar,
      TextView unusedText, TextView titleText, TextView messageText, TextView subtitleText,
      TextView counterText, TextView footerText) {
    // Passes _localFieldCount straight to the superclass; this class holds no state beyond the
    // view fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.iconImage = iconImage;
    this.titleContainer = titleContainer;
    this.buttonContainer = buttonContainer;
    this.progressBar = progressBar;
    // The text views are stored in parameter order after the first one, so the title must be
    // passed as the eighth view argument.
    this.titleText = titleText;
    this.messageText = messageText;
    this.subtitleText = subtitleText;
    this.counterText = counterText;
    this.footerText = footerText;
  }

}
