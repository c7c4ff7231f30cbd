/*
 * Declares the songs screen binding base. It exposes the header and search controls, the sort and
 * empty-state views, the list with its fast scroller, and the count text as public fields. The
 * constructor maps each positional argument to a field and passes the first three to
 * ViewHolderBinding.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvelix.musicplayer.custom.FastScroller;

public abstract class SongsFragmentBinding extends ViewHolderBinding {
   public final ImageView ivBackground;
   public final ImageView ivEmptyState;
   public final EditText etSearch;
   public final FloatingActionButton fabAdd;
   public final FastScroller fastScroller;
   public final ImageView ivSort;
   public final AppCompatImageView ivBack;
   public final AppCompatImageView ivSearch;
   public final AppCompatImageView ivMore;
   public final AppCompatImageView ivClose;
   public final LinearLayout llEmpty;
   public final RelativeLayout rlSearch;
   public final LinearLayout llBottom;
   public final RelativeLayout rlTop;
   public final RelativeLayout rlHeader;
   public final RelativeLayout rlList;
   public final RelativeLayout rlContainer;
   public final RecyclerView rvSongs;
   public final TextView tvTitle;
   public final TextView tvEmpty;
   public final TextView tvCount;

   protected SongsFragmentBinding(Object db, View root, int i, ImageView iv1, ImageView iv2, EditText et, FloatingActionButton fABack, FastScroller fastScroller, FrameLayout fl, ImageView iv3, AppCompatImageView ivBack, AppCompatImageView ivSearch, ImageView iv32, AppCompatImageView ivMore, AppCompatImageView ivClose, LinearLayout ll, RelativeLayout rl1, LinearLayout llBottom, RelativeLayout rl2, RelativeLayout rl3, RelativeLayout rl4, RelativeLayout rl5, RecyclerView rv, TextView tv1, final TextView tv2, TextView tv3) {
      super(db, root, i);
      this.ivBackground = iv1;
      this.ivEmptyState = iv2;
      this.etSearch = et;
      // The floating action button argument, fABack, becomes fabAdd.
      this.fabAdd = fABack;
      this.fastScroller = fastScroller;
      // ivSort is iv3, the ImageView right after the FrameLayout argument, not iv32.
      this.ivSort = iv3;
      this.ivBack = ivBack;
      this.ivSearch = ivSearch;
      this.ivMore = ivMore;
      this.ivClose = ivClose;
      // The LinearLayout before rl1 is the empty-state container. llBottom is the later
      // LinearLayout.
      this.llEmpty = ll;
      this.rlSearch = rl1;
      this.llBottom = llBottom;
      // The four RelativeLayouts after llBottom map in order: rl2 to rlTop, rl3 to rlHeader, rl4
      // to rlList and rl5 to rlContainer.
      this.rlTop = rl2;
      this.rlHeader = rl3;
      this.rlList = rl4;
      this.rlContainer = rl5;
      this.rvSongs = rv;
      // TextViews map in argument order: tv1 is the title, tv2 the empty message and tv3 the
      // count.
      this.tvTitle = tv1;
      this.tvEmpty = tv2;
      this.tvCount = tv3;
   }
}
