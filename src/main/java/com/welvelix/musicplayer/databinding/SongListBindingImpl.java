/*
 * Finds the 13 id views of the saved ringtones screen and passes them to FileSearchBinding. These
 * cover the background, the two top bars and their icons, the search field, the list with its fast
 * scroller and the empty text. mapBindings fills a 14-slot array indexed by sViewsWithIds, and the
 * private constructor casts each slot in the superclass's parameter order.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.FastScroller;

/**
 * Binds activity_my_ringtone: the saved ringtones list with its title and search bars.
 */
public class SongListBindingImpl extends FileSearchBinding {

  /**
   * Ids take slots 1 to 13 with no gaps; slot 0 is left for the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.ivBackground, 1);
    sViewsWithIds.put(R.id.rlToolbar, 2);
    sViewsWithIds.put(R.id.rlTopBar, 3);
    sViewsWithIds.put(R.id.ivBack, 4);
    sViewsWithIds.put(R.id.ivImage, 5);
    sViewsWithIds.put(R.id.ivSearch, 6);
    sViewsWithIds.put(R.id.rlTopBarSearch, 7);
    sViewsWithIds.put(R.id.btn_search_close, 8);
    sViewsWithIds.put(R.id.et_search_text, 9);
    sViewsWithIds.put(R.id.btnBack, 10);
    sViewsWithIds.put(R.id.rvList, 11);
    sViewsWithIds.put(R.id.fastScroller, 12);
    sViewsWithIds.put(R.id.tvEmpty, 13);
  }

  public SongListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 14 is the 13 ids plus slot 0.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }

  private SongListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots go out in FileSearchBinding's parameter order: 10, 8, 9, 12, 1, 6, 5, 4, 2, 3, 7, 11,
    // 13, with slot 0 unused. Slot 4 is cast to AppCompatImageView while the other icons are plain
    // ImageView, so that view must be that class or a subclass.
    super(bindingComponent, root, 0, (ImageView) bindings[10], (ImageView) bindings[8],
        (EditText) bindings[9], (FastScroller) bindings[12], (ImageView) bindings[1],
        (ImageView) bindings[6], (ImageView) bindings[5], (AppCompatImageView) bindings[4],
        (RelativeLayout) bindings[2], (RelativeLayout) bindings[3], (RelativeLayout) bindings[7],
        (RecyclerView) bindings[11], (TextView) bindings[13]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
