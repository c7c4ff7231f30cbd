/*
 * Binds the main screen layout, which has no binding expressions, to the root and 33 views mapped
 * by id. The public constructor has mapBindings fill a 34-slot array, and the private constructor
 * casts each slot and passes it to the superclass in that class's parameter order. dirtyFlags is
 * read and written only inside synchronized (this) blocks and records pending work: invalidateAll
 * sets it and requests a rebind, executeBindings clears it, and hasPendingBindings tests it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welvelix.musicplayer.custom.FastScroller;

public class MainScreenBinding extends MainBinding {
    private static final ViewDataBinding.IncludedLayouts bindingIncludes;
    private static final SparseIntArray viewIdsMap;
    /**
     * -1 sets every bit, so hasPendingBindings() reports pending work until executeBindings() has
     * cleared it.
     */
    private long dirtyFlags = -1L;

    // Maps each view id to its index in the bindings array.
    static {
        bindingIncludes = null;
        viewIdsMap = new SparseIntArray();

        // The index given to each id is that view's slot in the bindings array. Indices 1 to 33
        // must stay unique and below the count passed to mapBindings.
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rlTopLine, 1);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.coordinator, 2);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.appBar, 3);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.collapsingToolbar, 4);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rlArt, 5);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.llArt, 6);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rlContainer, 7);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivImage, 8);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.flCamera, 9);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivCamera, 10);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvName, 11);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvSongCount, 12);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.toolbar, 13);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rlShufflePlay, 14);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.llShufflePlay, 15);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rvSongList, 16);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.fastscroller, 17);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rlTopBar, 18);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.btnBack, 19);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvTitle, 20);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivSearch, 21);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.btnMenu, 22);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.flPlayContainer, 23);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rlCurrentPlaying, 24);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivHomeQueue, 25);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.llPlayingBarDetails, 26);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvSongName, 27);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvArtistName, 28);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivHomePlay, 29);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.llBottom, 30);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.flNoSong, 31);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivNosong, 32);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvNoPlaylist, 33);
    }

    public MainScreenBinding(DataBindingComponent bindingComponent, View root) {
        // 34 equals the root slot 0 plus the highest index in viewIdsMap, which is 33, so adding a
        // view means extending both the map and this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, bindingIncludes, viewIdsMap));
    }

    private MainScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the superclass parameter at its position. For example, bindings[3]
        // is the AppBarLayout in the first view slot, bindings[7] must be a CardView in the layout
        // or the cast throws ClassCastException, and bindings[0] is the root RelativeLayout. One
        // slot receives null rather than a mapped view.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[3], (ImageView) bindings[19], (ImageView) bindings[22], (CollapsingToolbarLayout) bindings[4], (CoordinatorLayout) bindings[2], (FastScroller) bindings[17], (FrameLayout) bindings[9], (RelativeLayout) bindings[31], (FrameLayout) bindings[23], (ImageView) bindings[10], (AppCompatImageView) bindings[29], (AppCompatImageView) bindings[25], (ImageView) bindings[8], (ImageView) bindings[32], (ImageView) bindings[21], (LinearLayout) bindings[6], (LinearLayout) bindings[30], (LinearLayout) bindings[26], (LinearLayout) bindings[15], (RelativeLayout) bindings[5], (CardView) bindings[7], (RelativeLayout) bindings[24], null, (RelativeLayout) bindings[0], (RelativeLayout) bindings[14], (RelativeLayout) bindings[18], (RelativeLayout) bindings[1], (RecyclerView) bindings[16], (Toolbar) bindings[13], (TextView) bindings[28], (TextView) bindings[11], (TextView) bindings[33], (TextView) bindings[12], (TextView) bindings[27], (TextView) bindings[20]);
        // Clears the tag on rlItem4, a superclass field filled by the call above, before
        // setRootTag records this binding on root.
        this.rlItem4.setTag(null);
        setRootTag(root);
        // Called last so requestRebind() sees every field set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With no expressions to run, executing the bindings only resets the flag to 0. The next
        // hasPendingBindings() call then returns false until invalidateAll() runs again.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is read under the same lock that executeBindings() and invalidateAll() use to
        // write it.
        synchronized (this) {
            // Any nonzero value counts as pending, whether it is the initial -1 or the 1 written
            // by invalidateAll().
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // After construction the flag holds 1 rather than -1, because the constructor ends
            // with this call.
            this.dirtyFlags = 1;
        }
        // The rebind is requested only after the flag has been set and the lock released, so any
        // rebind that follows finds the flag already set.
        requestRebind();
    }
}
