/*
 * Binds the song list screen whose root is a RelativeLayout. mapBindings finds 22 views by ID and
 * passes them with the root to the SongsFragmentBinding constructor. The views include a search
 * bar with back, text field and close button, a title bar with sort and search, the list and fast
 * scroller, an empty state, an add button, a now-playing bar and a bottom container. No values are
 * bound. dirtyFlags alone tracks whether a rebind is pending, between invalidateAll,
 * executeBindings and hasPendingBindings.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.FastScroller;

public class SongListBinding extends SongsFragmentBinding {

  // no <include> layouts in this binding
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    // Slots 1 to 4 are the search bar and its controls. Slots 5 to 9 are the title bar.
    viewsWithIds.put(R.id.rlTopBarSearch, 1);
    viewsWithIds.put(R.id.btnBack, 2);
    viewsWithIds.put(R.id.et_search_text, 3);
    viewsWithIds.put(R.id.btn_search_close, 4);
    viewsWithIds.put(R.id.rlTopBar, 5);
    viewsWithIds.put(R.id.tvTitle, 6);
    viewsWithIds.put(R.id.ivBack, 7);
    viewsWithIds.put(R.id.ivSort, 8);
    viewsWithIds.put(R.id.ivSearch, 9);
    viewsWithIds.put(R.id.rvAudioBookList, 10);
    viewsWithIds.put(R.id.fastscroller, 11);
    // Slots 12 and 13 are the empty-state container and its image. Slots 15 to 21 are the
    // now-playing area.
    viewsWithIds.put(R.id.rlNoSong, 12);
    viewsWithIds.put(R.id.ivNosong, 13);
    viewsWithIds.put(R.id.fabAdd, 14);
    viewsWithIds.put(R.id.flPlayContainer, 15);
    viewsWithIds.put(R.id.rlCurrentPlaying, 16);
    viewsWithIds.put(R.id.ivHomeQueue, 17);
    viewsWithIds.put(R.id.llPlayingBarDetails, 18);
    viewsWithIds.put(R.id.tvSongName, 19);
    viewsWithIds.put(R.id.tvArtistName, 20);
    viewsWithIds.put(R.id.ivHomePlay, 21);
    viewsWithIds.put(R.id.llBottom, 22);
  }

  public SongListBinding(@Nullable DataBindingComponent bindingComponent
, @NonNull View root) {
    // Twenty-three slots: the root plus IDs 1 to 22, with llBottom taking the highest index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includes, viewsWithIds));
  }
  private SongListBinding(DataBindingComponent bindingComponent, View root
      , Object[] bindings) {
    // Slot 3 must be an EditText, slot 14 a FloatingActionButton and slot 11 the app's
    // FastScroller, or the matching cast throws. The root in slot 0 is passed fourteenth as a
    // RelativeLayout. Slots 21, 17, 9 and 8 are cast to AppCompatImageView, while the other images
    // are plain ImageView.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (ImageView) bindings[4]
        , (EditText) bindings[3]
        , (FloatingActionButton) bindings[14]
        , (FastScroller) bindings[11]
        , (FrameLayout) bindings[15]
        , (ImageView) bindings[7]
        , (AppCompatImageView) bindings[21]
        , (AppCompatImageView) bindings[17]
        , (ImageView) bindings[13]
        , (AppCompatImageView) bindings[9]
        , (AppCompatImageView) bindings[8]
        , (LinearLayout) bindings[22]
        , (RelativeLayout) bindings[0]
        , (LinearLayout) bindings[18]
        , (RelativeLayout) bindings[16]
        , (RelativeLayout) bindings[12]
        , (RelativeLayout) bindings[5]
        , (RelativeLayout) bindings[1]
        , (RecyclerView) bindings[10]
        , (TextView) bindings[20]
        , (TextView) bindings[19]
        , (TextView) bindings[6]
        );
    // Clears the tag on the inherited rlSearch view before the binding is stored on the root.
    this.rlSearch.setTag(null);
    setRootTag(root);
    // Placed after the field initializer so the flags it sets survive. It leaves 1 and queues the
    // first rebind.
    invalidateAll();
  }
  /**
   * The value goes from all ones, to 1 once constructed, to 0 after executeBindings.
   */
  private long dirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No expressions exist, so a rebind only resets the flags.
      this.dirtyFlags = 0;
    }
    // batch finished
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 stands for the whole layout, since there are no variables.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while any bit remains set, from construction until the next executeBindings.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
