/*
 * Holds sixteen views of the share screen as public final fields, each assigned once by the
 * protected constructor from views its caller has already located. No view lookup happens here, so
 * a field is null whenever the caller passes null. inflate builds an instance from fragment_share
 * through the default binding component.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;

/**
 * Holds the views of fragment_share: send/receive buttons, the device name bar and its editor.
 */
public abstract class FragmentShareBinding extends ViewHolderBinding {

  public final FrameLayout flBottom;
  public final FrameLayout btnRecentShare;
  public final FrameLayout flTop;
  public final RelativeLayout rlMain;
  public final EditText etShareText;
  public final FrameLayout flRight;
  public final ImageView ivBack;
  public final ImageView ivShareDown;
  /**
   * Declared as AppCompatImageView while the other images are plain ImageView, so a plain
   * ImageView argument here will not compile.
   */
  public final AppCompatImageView ivShare;
  public final FrameLayout flSecond;
  public final LinearLayout llEdit;
  public final RelativeLayout rlMainShareLayout;
  public final RelativeLayout rlThird;
  public final TextView tvTitle;
  public final TextView tvPrefixName;
  public final TextView tvDesc;

  protected FragmentShareBinding(Object bindingComponent, View root, int localFieldCount,
      FrameLayout flBottom, FrameLayout btnRecentShare, FrameLayout flTop, RelativeLayout rlMain,
      EditText etShareText, FrameLayout flRight, ImageView ivBack, ImageView ivShareDown,
      AppCompatImageView ivShare, FrameLayout flSecond, LinearLayout llEdit,
      RelativeLayout rlMainShareLayout, RelativeLayout rlThird, TextView tvTitle,
      TextView tvPrefixName, TextView tvDesc) {
    super(bindingComponent, root, localFieldCount);
    this.flBottom = flBottom;
    this.btnRecentShare = btnRecentShare;
    this.flTop = flTop;
    this.rlMain = rlMain;
    this.etShareText = etShareText;
    this.flRight = flRight;
    this.ivBack = ivBack;
    this.ivShareDown = ivShareDown;
    this.ivShare = ivShare;
    this.flSecond = flSecond;
    this.llEdit = llEdit;
    this.rlMainShareLayout = rlMainShareLayout;
    this.rlThird = rlThird;
    this.tvTitle = tvTitle;
    this.tvPrefixName = tvPrefixName;
    this.tvDesc = tvDesc;
  }

  /**
   * With attachToRoot false, root only supplies layout params; with true, the inflated tree is
   * added to it. The component comes from DataBindingUtil's default, which is null unless one was
   * set.
   */
  public static FragmentShareBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.fragment_share, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
