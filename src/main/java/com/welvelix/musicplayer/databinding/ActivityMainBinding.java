/*
 * Exposes the views of the main activity layout as public final fields and creates bindings for
 * that layout. The three-argument inflate fills in the default binding component and hands off to
 * the four-argument overload. That overload asks inflateInternal to build the binding for
 * R.layout.activity_main and casts the result. Subclasses supply the views that were found through
 * this class's constructor.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class ActivityMainBinding extends ViewHolderBinding {
  public final AppCompatImageView ivHomePlay;

  public final AppCompatImageView ivHomeQueue;

  public final LinearLayout llBottom;

  public final LinearLayout llPlayingBarDetails;

  public final RelativeLayout rlCurrentPlaying;

  public final RelativeLayout rlRoot;

  public final TextView tvArtistName;

  public final TextView tvSongName;

  /**
   * Subclasses pass every view they found. Eight of them are stored as fields; the two FrameLayout
   * arguments are not kept by this class.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flMainContainer, FrameLayout flPlayContainer, AppCompatImageView ivHomePlay,
      AppCompatImageView ivHomeQueue, LinearLayout llBottom, LinearLayout llPlayingBarDetails,
      RelativeLayout rlCurrentPlaying, RelativeLayout rlRoot, TextView tvArtistName,
      TextView tvSongName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHomePlay = ivHomePlay;
    this.ivHomeQueue = ivHomeQueue;
    this.llBottom = llBottom;
    this.llPlayingBarDetails = llPlayingBarDetails;
    this.rlCurrentPlaying = rlCurrentPlaying;
    this.rlRoot = rlRoot;
    this.tvArtistName = tvArtistName;
    this.tvSongName = tvSongName;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns the statically set default component, or null if
    // none was set, so the component passed on may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast succeeds only if the binding built for R.layout.activity_main is an
    // ActivityMainBinding. Otherwise a ClassCastException is thrown at this point.
    return (ActivityMainBinding)inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }
}
