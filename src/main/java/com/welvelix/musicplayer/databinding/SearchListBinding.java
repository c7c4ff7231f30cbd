/*
 * Holds the views of a searchable list screen: top bar, search, bottom and header frames, an
 * EditText, nine icons from ivBack to ivAdd, rows llRow1 to llRow6, items rlItem1 to rlItem5, a
 * RecyclerView, and eleven TextViews from tvHeader to tvPath. A subclass resolves every view and
 * passes it to the protected constructor, which keeps each one it stores in a final field for
 * callers to read.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class SearchListBinding extends ViewHolderBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  // The EditText for the query. This binding attaches no listener to it, so text changes reach
  // other code only through a watcher that a caller adds.
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flTopBar;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final FrameLayout flHeader;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivMore;

  // ivSort and ivAdd are AppCompatImageView while the other icons are plain ImageView, so code
  // that needs the AppCompat type must use these two fields.
  @NonNull
  public final AppCompatImageView ivSort;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final LinearLayout llRow1;

  @NonNull
  public final LinearLayout llRow2;

  @NonNull
  public final LinearLayout llRow3;

  @NonNull
  public final LinearLayout llRow4;

  @NonNull
  public final LinearLayout llRow5;

  @NonNull
  public final LinearLayout llRow6;

  @NonNull
  public final RelativeLayout rlItem1;

  @NonNull
  public final RelativeLayout rlItem2;

  @NonNull
  public final RelativeLayout rlItem3;

  @NonNull
  public final RelativeLayout rlItem4;

  @NonNull
  public final RelativeLayout rlItem5;

  // Only the list view is stored. No adapter or layout manager is set here, and a RecyclerView
  // shows no rows until a caller attaches both.
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvPath;

  // Takes 44 views in a fixed order. Many neighbours share a type; for example, fourteen TextViews
  // run in a row from tvHeader to tvPath, and six LinearLayouts run from llRow1 to llRow6. A
  // caller that shifts one argument by a place still compiles but binds every later view of that
  // run to the wrong field.
  protected SearchListBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ImageView ivBack, @NonNull ImageView ivSearch,
      @NonNull EditText etSearch, @NonNull FrameLayout flTopBar, @NonNull FrameLayout flBottom,
      @NonNull FrameLayout flSearch, @NonNull RelativeLayout rlRoot, @NonNull FrameLayout flHeader,
      @NonNull FrameLayout header, @NonNull ImageView ivSpare, @NonNull ImageView ivClear,
      @NonNull ImageView ivMore, @NonNull AppCompatImageView ivSort, @NonNull ImageView ivCheck,
      @NonNull ImageView ivDelete, @NonNull ImageView ivShare, @NonNull AppCompatImageView ivAdd,
      @NonNull LinearLayout llRow1, @NonNull LinearLayout llRow2, @NonNull LinearLayout llRow3,
      @NonNull LinearLayout llRow4, @NonNull LinearLayout llRow5, @NonNull LinearLayout llRow6,
      @NonNull RelativeLayout rlItem1, @NonNull RelativeLayout rlItem2,
      @NonNull RelativeLayout rlItem3, @NonNull RelativeLayout rlItem4,
      @NonNull RelativeLayout rlItem5, @NonNull RecyclerView rvList,
      @NonNull TextView tvHeader, @NonNull TextView tvCount, @NonNull TextView tvEmpty,
      @NonNull TextView tvSpare, @NonNull TextView tvHint, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvName, @NonNull TextView tvSize,
      @NonNull TextView tvSpare2, @NonNull TextView tvDate, @NonNull TextView tvDuration,
      @NonNull TextView tvSpare3, @NonNull TextView tvPath, @NonNull View vDivide) {
    // The superclass set-up runs first, so its constructor sees none of these view fields assigned
    // yet.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.etSearch = etSearch;
    this.flTopBar = flTopBar;
    this.flBottom = flBottom;
    this.flSearch = flSearch;
    this.rlRoot = rlRoot;
    this.flHeader = flHeader;
    this.ivClear = ivClear;
    this.ivMore = ivMore;
    this.ivSort = ivSort;
    this.ivCheck = ivCheck;
    this.ivDelete = ivDelete;
    this.ivShare = ivShare;
    this.ivAdd = ivAdd;
    this.llRow1 = llRow1;
    this.llRow2 = llRow2;
    this.llRow3 = llRow3;
    this.llRow4 = llRow4;
    this.llRow5 = llRow5;
    this.llRow6 = llRow6;
    this.rlItem1 = rlItem1;
    this.rlItem2 = rlItem2;
    this.rlItem3 = rlItem3;
    this.rlItem4 = rlItem4;
    this.rlItem5 = rlItem5;
    this.rvList = rvList;
    this.tvHeader = tvHeader;
    this.tvCount = tvCount;
    this.tvEmpty = tvEmpty;
    this.tvHint = tvHint;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvPath = tvPath;
  }
}
