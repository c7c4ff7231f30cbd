/*
 * Base binding for a playlist screen that keeps its empty-state image and text, action icon,
 * loading bar, container, list and count text as public final fields.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PlaylistBaseBinding extends ViewHolderBinding {
  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final AppCompatImageView ivAction;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvCount;

  /**
   * tvEmpty and tvCount share a type and are matched by position, so swapping them still compiles
   * but puts the count text in the empty-state view.
   */
  protected PlaylistBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivEmpty, AppCompatImageView ivAction, ProgressBar pbLoading,
      RelativeLayout rlContainer, RecyclerView rvList, RelativeLayout rlUnused,
      TextView tvEmpty,TextView tvCount, View vDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEmpty = ivEmpty;
    this.ivAction = ivAction;
    this.pbLoading = pbLoading;
    this.rlContainer = rlContainer;
    this.rvList = rvList;
    this.tvEmpty = tvEmpty;
    this.tvCount = tvCount;
  }
}
