/*
 * Binds a layout with an AppBarLayout, a CollapsingToolbarLayout, a RecyclerView with a
 * FastScroller and many bars and labels to MainContentBinding. sViewsWithIds assigns 36 ids to
 * slots 1 to 36, mapBindings fills a 37-slot array by walking root, and the private constructor
 * casts every slot to the type the superclass expects. Nothing is bound by expression, so the
 * dirty flag shared by invalidateAll, hasPendingBindings and executeBindings only tracks whether a
 * rebind is pending.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.FastScroller;

public class SongListBinding2 extends MainContentBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the order of the ids listed below, and slot 0 is reserved for the root
     * view.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlTopLine, 1);
        sViewsWithIds.put(R.id.rlLeft, 2);
        sViewsWithIds.put(R.id.rlArt, 3);
        sViewsWithIds.put(R.id.llArt, 4);
        // rlContainer is cast to CardView, not RelativeLayout, in the constructor, so the layout
        // view with this id has to be a CardView.
        sViewsWithIds.put(R.id.rlContainer, 5);
        sViewsWithIds.put(R.id.ivImage, 6);
        sViewsWithIds.put(R.id.flCamera, 7);
        sViewsWithIds.put(R.id.ivCamera, 8);
        sViewsWithIds.put(R.id.tvName, 9);
        sViewsWithIds.put(R.id.tvSongCount, 10);
        sViewsWithIds.put(R.id.coordinator, 11);
        sViewsWithIds.put(R.id.appBar, 12);
        sViewsWithIds.put(R.id.collapsingToolbar, 13);
        sViewsWithIds.put(R.id.toolbar, 14);
        sViewsWithIds.put(R.id.rlShufflePlay, 15);
        sViewsWithIds.put(R.id.llShufflePlay, 16);
        sViewsWithIds.put(R.id.rvSongList, 17);
        sViewsWithIds.put(R.id.fastscroller, 18);
        sViewsWithIds.put(R.id.rlTopBar, 19);
        // btnBack (slot 20) and btnMenu (slot 23) are taken as ImageViews, and ivAddMoreSong (slot
        // 24) as a FloatingActionButton.
        sViewsWithIds.put(R.id.btnBack, 20);
        sViewsWithIds.put(R.id.tvTitle, 21);
        sViewsWithIds.put(R.id.ivSearch, 22);
        sViewsWithIds.put(R.id.btnMenu, 23);
        sViewsWithIds.put(R.id.ivAddMoreSong, 24);
        sViewsWithIds.put(R.id.flPlayContainer, 25);
        sViewsWithIds.put(R.id.rlCurrentPlaying, 26);
        sViewsWithIds.put(R.id.ivHomeQueue, 27);
        sViewsWithIds.put(R.id.llPlayingBarDetails, 28);
        sViewsWithIds.put(R.id.tvSongName, 29);
        sViewsWithIds.put(R.id.tvArtistName, 30);
        sViewsWithIds.put(R.id.ivHomePlay, 31);
        sViewsWithIds.put(R.id.llBottom, 32);
        sViewsWithIds.put(R.id.flNoSong, 33);
        sViewsWithIds.put(R.id.ivNosong, 34);
        sViewsWithIds.put(R.id.tvNoPlaylist, 35);
        sViewsWithIds.put(R.id.progressBar, 36);
    }
    private long mDirtyFlags = -1L;

    public SongListBinding2(DataBindingComponent bindingComponent, View root) {
        // 37 is the array length: the highest slot, 36 for progressBar, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private SongListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, so the slots appear out of
        // sequence: appBar from slot 12 comes first, then btnBack from slot 20. Slot 0, the root,
        // goes in as one of the RelativeLayouts.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[12]
            , (ImageView) bindings[20]
            , (ImageView) bindings[23]
            , (CollapsingToolbarLayout) bindings[13]
            , (CoordinatorLayout) bindings[11]
            , (FastScroller) bindings[18]
            , (FrameLayout) bindings[7]
            , (RelativeLayout) bindings[33]
            , (FrameLayout) bindings[25]
            , (FloatingActionButton) bindings[24]
            , (ImageView) bindings[8]
            , (AppCompatImageView) bindings[31]
            , (AppCompatImageView) bindings[27]
            , (ImageView) bindings[6]
            , (ImageView) bindings[34]
            , (ImageView) bindings[22]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[32]
            , (LinearLayout) bindings[28]
            , (LinearLayout) bindings[16]
            , (ProgressBar) bindings[36]
            , (RelativeLayout) bindings[3]
            , (CardView) bindings[5]
            , (RelativeLayout) bindings[26]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[15]
            , (RelativeLayout) bindings[19]
            , (RelativeLayout) bindings[1]
            , (RecyclerView) bindings[17]
            , (Toolbar) bindings[14]
            , (TextView) bindings[30]
            , (TextView) bindings[9]
            , (TextView) bindings[35]
            , (TextView) bindings[10]
            , (TextView) bindings[29]
            , (TextView) bindings[21]
            );
        // rlSearch is a superclass field filled from the arguments above; its tag is cleared, then
        // setRootTag attaches this binding to root.
        this.rlSearch.setTag(null);
        setRootTag(root);
        // Sets the pending flag and requests a rebind once every field has been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This returns true from construction until the first executeBindings, since the field
        // starts at -1 and invalidateAll sets it to 1.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting to 0 is the whole rebind, and a later invalidateAll makes hasPendingBindings
        // true again.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

}
