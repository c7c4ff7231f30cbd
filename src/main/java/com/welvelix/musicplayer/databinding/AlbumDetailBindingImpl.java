/*
 * Wraps an inflated screen layout, with an app bar, a song list, a top bar and a now-playing bar,
 * in typed view references. A static table gives each view id a slot in an array that mapBindings
 * fills from the view tree, and the private constructor casts those slots and passes them to the
 * parent binding. One dirty-flag word, guarded by the object's lock, records whether a rebind is
 * pending: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it. No
 * layout variables exist, so a rebind writes to no view.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class AlbumDetailBindingImpl extends MainBinding {

    /**
     * Null tells mapBindings that the layout has no included sub-layouts needing their own slots.
     */
    @Nullable
    private static final IncludedLayouts includes = null;
    /**
     * Maps each view id to its array slot, 1 to 34; slot 0 is left for the root view, which
     * mapBindings finds by its tag rather than by an id.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.welvelix.musicplayer.R.id.rlTopLine, 1);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.rlLeft, 2);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.rlArt, 3);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.llArt, 4);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.rlContainer, 5);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.ivImage, 6);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.flCamera, 7);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.ivCamera, 8);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.tvName, 9);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.tvSongCount, 10);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.coordinator, 11);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.appBar, 12);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.collapsingToolbar, 13);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.toolbar, 14);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.rlShufflePlay, 15);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.llShufflePlay, 16);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.rvSongList, 17);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.fastscroller, 18);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.rlTopBar, 19);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.btnBack, 20);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.tvTitle, 21);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.ivSearch, 22);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.btnMenu, 23);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.flPlayContainer, 24);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.rlCurrentPlaying, 25);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.ivHomeQueue, 26);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.llPlayingBarDetails, 27);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.tvSongName, 28);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.tvArtistName, 29);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.ivHomePlay, 30);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.llBottom, 31);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.flNoSong, 32);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.ivNosong, 33);
        viewsWithIds.put(com.welvelix.musicplayer.R.id.tvNoPlaylist, 34);
    }

    /**
     * Starts at -1 so a rebind counts as pending from construction; any nonzero value means
     * pending.
     */
    private long mDirtyFlags = -1L;

    public AlbumDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is one more than the highest slot, 34, so every mapped view fits; adding an id with a
        // higher slot means raising this count too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, includes, viewsWithIds));
    }

    private AlbumDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast relies on the slots in viewsWithIds, e.g. bindings[12] is the view with id
        // appBar and must be an AppBarLayout or the cast throws ClassCastException; the arguments
        // follow the parent constructor's parameter order, and 0 means no observable fields.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[12]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.ImageView) bindings[23]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[13]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[11]
                , (com.welvelix.musicplayer.custom.FastScroller) bindings[18]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[32]
                , (android.widget.FrameLayout) bindings[24]
                , (android.widget.ImageView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[33]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.RelativeLayout) bindings[3]
                , (androidx.cardview.widget.CardView) bindings[5]
                , (android.widget.RelativeLayout) bindings[25]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[19]
                , (android.widget.RelativeLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[17]
                , (androidx.appcompat.widget.Toolbar) bindings[14]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[34]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[21]
        );
        this.rlItem4.setTag(null);
        // Records this binding on the root view so the data binding library can return it later
        // for that view.
        setRootTag(root);
        // Must run after the parent constructor has stored the views; it marks the binding dirty
        // and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Called outside the lock; asks the library to run executeBindings later instead of
        // binding now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The initial -1 also counts as pending, as does any other nonzero value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing bound, resetting the flags is the whole pass; hasPendingBindings then
            // returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
