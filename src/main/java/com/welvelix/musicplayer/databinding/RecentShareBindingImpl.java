/*
 * Binds a search screen: eight ids fill slots 1 to 8 of a nine-slot array. The constructor
 * forwards all nine views to SearchProgressBinding, including the root as a RelativeLayout. Slot 6
 * is passed as a plain View.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;

/**
 * Binds activity_search_share_history: the share history search: search bar, results list and
 * progress.
 */
public class RecentShareBindingImpl extends SearchProgressBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.rlTopBarSearch, 1);
    sViewsWithIds.put(R.id.btnBack, 2);
    sViewsWithIds.put(R.id.et_search_text, 3);
    sViewsWithIds.put(R.id.btn_search_close, 4);
    sViewsWithIds.put(R.id.tvTitle, 5);
    sViewsWithIds.put(R.id.vDivier, 6);
    sViewsWithIds.put(R.id.rvList, 7);
    sViewsWithIds.put(R.id.progressBar, 8);
  }

  public RecentShareBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private RecentShareBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order: images 2 and 4, edit text 3, progress 8, root 0, layout 1, list 7, text 5,
    // view 6.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[4],
        (EditText) bindings[3], (ProgressBar) bindings[8], (RelativeLayout) bindings[0],
        (RelativeLayout) bindings[1], (RecyclerView) bindings[7], (TextView) bindings[5],
        (View) bindings[6]);
    root.setTag(null);
    // Registers this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    invalidateAll();
  }
}
