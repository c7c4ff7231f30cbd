/*
 * Abstract base that exposes ten views of an image picker screen as public final fields. They
 * include the search field, the back and search close icons, a progress bar, gallery and camera
 * rows, the no-result panels and the image list. The constructor sets each field from the argument
 * at its position.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ImageSelectBaseBinding extends ViewHolderBinding {
  public final EditText etSearch;

  public final ImageView ivBack;

  public final ImageView ivSearchClose;

  public final ProgressBar progressBar;

  public final RelativeLayout rlCamera;

  public final RelativeLayout rlGallery;

  public final RelativeLayout rootLayout;

  public final RelativeLayout rlNoResult;

  public final RelativeLayout rlNoResultInit;

  public final RecyclerView rvImageList;

  protected ImageSelectBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, ImageView ivBack, ImageView ivCamera, ImageView ivGallery,
      ImageView ivSearchClose, LinearLayout llMain, LinearLayout llNoResult, ProgressBar
      progressBar, RelativeLayout rlCamera, RelativeLayout rlGallery, RelativeLayout
      llMain1, RelativeLayout rlNoResult, RelativeLayout rlNoResultInit, RecyclerView
      rvImageList, RelativeLayout toolbar, TextView tvCamera, TextView tvGallery, TextView
      tvNoResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivSearchClose = ivSearchClose;
    this.progressBar = progressBar;
    this.rlCamera = rlCamera;
    this.rlGallery = rlGallery;
    // rootLayout takes the llMain1 argument, not llMain. ImageSelectBinding fills that position
    // with the root view from slot 0, while llMain receives the LinearLayout with id llMain.
    this.rootLayout = llMain1;
    this.rlNoResult = rlNoResult;
    this.rlNoResultInit = rlNoResultInit;
    this.rvImageList = rvImageList;
  }
}
