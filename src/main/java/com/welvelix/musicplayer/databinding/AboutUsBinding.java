/*
 * Declares final references to the about screen's views, and a subclass supplies them from the
 * inflated layout. The base binding gets the component, root and local field count first.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of activity_about_us: the header with back and menu buttons, and the social
 * links.
 */
public abstract class AboutUsBinding extends ViewHolderBinding {

  public final RelativeLayout header;
  public final ImageView ivBack;
  public final TextView tvTitle;
  public final ImageView ivMenu;
  public final ImageView ivFacebook;
  public final ImageView ivTwitter;
  public final ImageView ivGoogle;
  public final ImageView ivLink;

  /**
   * Arguments are stored in the order they arrive. Six of them are ImageViews, so swapping two
   * still compiles and binds the wrong icon.
   */
  protected AboutUsBinding(Object bindingComponent, View root, int localFieldCount,
      RelativeLayout header, ImageView ivBack, TextView tvTitle, ImageView ivMenu,
      ImageView ivFacebook, ImageView ivTwitter, ImageView ivGoogle, ImageView ivLink) {
    super(bindingComponent, root, localFieldCount);
    this.header = header;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.ivMenu = ivMenu;
    this.ivFacebook = ivFacebook;
    this.ivTwitter = ivTwitter;
    this.ivGoogle = ivGoogle;
    this.ivLink = ivLink;
  }
}
