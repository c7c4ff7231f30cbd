/*
 * Keeps typed, non-null references to the views of a screen built from a search bar (search and
 * clear icons plus an EditText), a select-all check box, a RecyclerView list with a FastScroller,
 * an empty-state text, a toolbar with title and back/search/close icons, and a bottom
 * LinearLayout. A subclass looks the views up and hands them to the protected constructor, which
 * copies them once into final fields, so callers read fields instead of searching the view tree.
 * No binding state is tracked here; the binding component, root view and local field count go
 * straight to ViewHolderBinding.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.custom.FastScroller;

public abstract class ActivityAddSongToPlayListBinding extends ViewHolderBinding {
  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final AppCompatCheckBox cbSelectAll;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FastScroller fastScroller;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final RelativeLayout rlSearchBar;

  @NonNull
  public final RelativeLayout rlBody;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments arrive in a fixed positional order that the subclass call must match exactly.
   * Several neighbours share a type (runs of ImageView, RelativeLayout and TextView), so swapping
   * two of them still compiles but wires the wrong view to a field.
   */
  protected ActivityAddSongToPlayListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivSearchIcon, ImageView ivClear,
      AppCompatCheckBox cbSelectAll, EditText etSearch, FastScroller fastScroller,
      FrameLayout flContainer, ImageView imageView, ImageView ivBack, AppCompatImageView ivSearch,
      AppCompatImageView ivClose, LinearLayout llBottom, RelativeLayout rlToolbar,
      RelativeLayout rlSearchBar, RelativeLayout rlBody, RecyclerView rvList, TextView tvEmpty,
      TextView textView, TextView tvTitle) {
    // The base class gets the component, root and local field count first; each view field below
    // is then assigned exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSearchIcon = ivSearchIcon;
    this.ivClear = ivClear;
    this.cbSelectAll = cbSelectAll;
    this.etSearch = etSearch;
    this.fastScroller = fastScroller;
    this.flContainer = flContainer;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.ivClose = ivClose;
    this.llBottom = llBottom;
    this.rlToolbar = rlToolbar;
    this.rlSearchBar = rlSearchBar;
    this.rlBody = rlBody;
    this.rvList = rvList;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }
}
