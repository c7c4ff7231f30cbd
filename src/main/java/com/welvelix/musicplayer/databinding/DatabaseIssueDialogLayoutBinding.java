package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of database_issue_dialog_layout: a title, a message and the button that closes
 * the dialog.
 */
public abstract class DatabaseIssueDialogLayoutBinding extends ViewHolderBinding {

  public final TextView title;
  public final TextView tvMessage;
  public final LinearLayout container;

  protected DatabaseIssueDialogLayoutBinding(Object bindingComponent, View root, int localFieldCount,
      TextView title, TextView tvMessage, LinearLayout container) {
    super(bindingComponent, root, localFieldCount);
    this.title = title;
    this.tvMessage = tvMessage;
    this.container = container;
  }
}
