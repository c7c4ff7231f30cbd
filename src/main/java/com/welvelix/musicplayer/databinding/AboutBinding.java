/*
 * Holds typed references to the views of an about screen: three cards, a logo image, six TextViews
 * from tvVersion to tvLicense, a RelativeLayout and a WebView. A subclass resolves the views and
 * passes them to the protected constructor, which stores them in final fields so callers read
 * fields instead of looking views up by id.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class AboutBinding extends ViewHolderBinding {
  @NonNull
  public final CardView cvFirst;

  @NonNull
  public final CardView cvSecond;

  @NonNull
  public final CardView cvThird;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvMail;

  @NonNull
  public final TextView tvLicense;

  @NonNull
  public final WebView wvContent;

  // The component, root and local field count go to the superclass before any field is set. Every
  // view argument is marked non-null, so a subclass must resolve each view before calling. Several
  // arguments share a type (three CardViews, several TextViews), so passing two of them in swapped
  // order still compiles but binds the wrong view.
  protected AboutBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull CardView cvFirst, @NonNull CardView cvSecond,
      @NonNull CardView cvThird, @NonNull ImageView ivLogo, @NonNull RelativeLayout rlRoot,
      @NonNull RelativeLayout rootLayout, @NonNull TextView tvVersion, @NonNull TextView tvTitle,
      @NonNull TextView tvSubtitle, @NonNull TextView tvText, @NonNull TextView tvContact,
      @NonNull TextView tvMail, @NonNull TextView tvLicense, @NonNull WebView wvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvFirst = cvFirst;
    this.cvSecond = cvSecond;
    this.cvThird = cvThird;
    this.ivLogo = ivLogo;
    this.rlRoot = rlRoot;
    this.tvVersion = tvVersion;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvContact = tvContact;
    this.tvMail = tvMail;
    this.tvLicense = tvLicense;
    this.wvContent = wvContent;
  }
}
