/*
 * Finds the contact picker's fifteen views by id and passes them to ListWithScrollerBinding's
 * constructor. A static table maps each id to a slot in the array filled by mapBindings. The
 * private constructor casts each slot to the type the parent expects: the list is a RecyclerView,
 * the scroller is a FastScroller and the search field is an EditText.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.FastScroller;

/**
 * Binds activity_choose_contact: the contact picker: title bar, search bar, contact list with fast
 * scroller.
 */
public class ContactListBinding extends ListWithScrollerBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The search bar and its children take slots 1 to 4, ahead of the plain top bar at 5 to 8. The
    // ringtone frame, thumbnail and spare text follow at 9 to 11, then the list, fast scroller,
    // progress bar and second spare text at 12 to 15.
    sViewsWithIds.put(R.id.rlTopBarSearch, 1);
    sViewsWithIds.put(R.id.btnBack, 2);
    sViewsWithIds.put(R.id.et_search_text, 3);
    sViewsWithIds.put(R.id.btnSearchClose, 4);
    sViewsWithIds.put(R.id.rlTopBar, 5);
    sViewsWithIds.put(R.id.ivBack, 6);
    sViewsWithIds.put(R.id.tvTitle, 7);
    sViewsWithIds.put(R.id.ivSearch, 8);
    sViewsWithIds.put(R.id.flSetRingtone, 9);
    sViewsWithIds.put(R.id.ivThumb, 10);
    sViewsWithIds.put(R.id.tvSpare1, 11);
    sViewsWithIds.put(R.id.rvList, 12);
    sViewsWithIds.put(R.id.fastScroller, 13);
    sViewsWithIds.put(R.id.progressBar, 14);
    sViewsWithIds.put(R.id.tvSpare2, 15);
  }

  /**
   * 16 is the highest slot, 15, plus one. It must grow with any entry added to the table.
   */
  public ContactListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }

  private ContactListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's order, not slot order. btnSearchClose at slot 4 comes before
    // the search field at slot 3, and btnBack is cast to ImageView. ivSearch is the one
    // AppCompatImageView. A slot whose view has another type throws ClassCastException when this
    // constructor runs.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[4],
        (EditText) bindings[3], (FastScroller) bindings[13], (FrameLayout) bindings[9],
        (ImageView) bindings[10], (ImageView) bindings[6], (AppCompatImageView) bindings[8],
        (ProgressBar) bindings[14], (RelativeLayout) bindings[5], (RelativeLayout) bindings[1],
        (RecyclerView) bindings[12], (TextView) bindings[11], (TextView) bindings[15],
        (TextView) bindings[7]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
