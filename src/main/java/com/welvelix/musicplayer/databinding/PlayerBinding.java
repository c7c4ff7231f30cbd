/*
 * Binds the now-playing screen's layout, including an included lyrics sheet, into
 * ActivityNowPlayingBinding. mapBindings fills a 69-slot array. Most slots hold views placed by
 * the id table, but slot 2 holds the included layout's binding object. The private constructor
 * casts every slot in the superclass's parameter order. Pending state spans two objects: this
 * binding's dirty flag and that of the included scrollableForm. Invalidating, checking and
 * executing each cover both, so the included sheet always refreshes with the screen.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.custom.ColoredShadowView;

public class PlayerBinding extends ActivityNowPlayingBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The count of 69 matches the binding array size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(69);
        // The view in slot 1 contains an include of bottom_sheet_lyrics, whose binding is stored
        // in slot 2. That slot is later cast to ScrollableFormBinding, so the included layout's
        // binding must be of that type.
        sIncludes.setIncludes(1, new String[] {"bottom_sheet_lyrics"}, new int[] {2}, new int[] { com.welvelix.musicplayer.R.layout.bottom_sheet_lyrics});
        // Slots 3 to 68 come from this table. Slots 0 to 2 are filled otherwise: slot 0 is cast to
        // FrameLayout, slot 1 to the CoordinatorLayout holding the include, and slot 2 is the
        // include itself.
        sViewsWithIds = new SparseIntArray();
        // For example, ivBackground maps to 3, and bindings[3] reaches the superclass as an
        // ImageView.
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.ivBackground, 3);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.llMain, 4);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_top_view, 5);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.rlHeading, 6);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.btn_back, 7);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.vEmpty, 8);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_song_name, 9);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_artist, 10);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.flQueue, 11);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.ivPlayQueue, 12);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.btn_menu, 13);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.rlAlbumArt, 14);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.shadowView, 15);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.cvAlbumArt, 16);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.rlDefaultAlbumArtBack, 17);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.ivAlbumArt, 18);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.cvFavourite, 19);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.ivFavourite, 20);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.cvCamera, 21);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.ivCamera, 22);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.rlSeekBar, 23);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.rlSeekText, 24);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_elapsed_time, 25);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_total_time, 26);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_progress, 27);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.rlAdContainer, 28);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.ivClose, 29);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.rlContainer, 30);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.flAdContainer, 31);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.llBottom, 32);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.rlSongLayout, 33);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.flLeftAddPlay, 34);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.ivLollipopSleepTimer, 35);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.ivPlaybackSpeed, 36);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_btn_add_to_playlist, 37);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.rlController, 38);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.ab_play_previous, 39);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_repeat, 40);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_previous, 41);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_rewind, 42);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.rlPlayPlay, 43);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.cvPlayPlay, 44);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_play, 45);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_next, 46);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_forward, 47);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.play_suffle, 48);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.ab_play_next, 49);
        // Entries from here to sbVolume (50 to 67) are the drive-mode views, followed by the
        // volume row.
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.llMainDriveMode, 50);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.playTopViewDriveMode, 51);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.btnClose, 52);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.tvDriveModeTitle, 53);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.cvAlbumArtDriveMode, 54);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.ivAlbumArtBackDriveMode, 55);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.ivAlbumArtDriveMode, 56);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.rlPlayDriveMode, 57);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.cvPlayDriveMode, 58);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.playDriveMode, 59);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.playElapsedTimeDriveMode, 60);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.playSeekDriveMode, 61);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.llBottomDriveMode, 62);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.flPreviousDriveMode, 63);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.previousDriveMode, 64);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.flNextDriveMode, 65);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.nextDriveMode, 66);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.llBottomVolume, 67);
        sViewsWithIds.put(com.welvelix.musicplayer.R.id.sbVolume, 68);
    }

    /**
     * All bits set, so the binding counts as pending until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public PlayerBinding(DataBindingComponent bindingComponent, View root) {
        // 69 slots, indices 0 to 68, matching the largest value in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 69, sIncludes, sViewsWithIds));
    }
    private PlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class there is one local field slot. Each cast must match both the
        // layout's view class and the superclass parameter at that position. For example, slot 62
        // goes in as a RelativeLayout while its neighbouring bottom views go in as LinearLayout.
        // The explicit null argument leaves its parameter without a view.
        super(bindingComponent, root, 1
        , (ImageView) bindings[49]
        , (ImageView) bindings[39]
        , (ScrollableFormBinding) bindings[2]
        , (AppCompatImageView) bindings[7]
        , (AppCompatImageView) bindings[52]
        , (AppCompatImageView) bindings[13]
        , (CoordinatorLayout) bindings[1]
        , (CardView) bindings[16]
        , (CardView) bindings[54]
        , (CardView) bindings[21]
        , (CardView) bindings[19]
        , (CardView) bindings[58]
        , (CardView) bindings[44]
        , (FrameLayout) bindings[31]
        , (FrameLayout) bindings[34]
        , (FrameLayout) bindings[65]
        , (FrameLayout) bindings[63]
        , (FrameLayout) bindings[11]
        , (ImageView) bindings[18]
        , (ImageView) bindings[55]
        , (ImageView) bindings[56]
        , (ImageView) bindings[3]
        , (ImageView) bindings[22]
        , (ImageView) bindings[29]
        , (AppCompatImageView) bindings[20]
        , (ImageView) bindings[35]
        , (ImageView) bindings[12]
        , (ImageView) bindings[36]
        , (LinearLayout) bindings[32]
        , (RelativeLayout) bindings[62]
        , (LinearLayout) bindings[67]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[50]
        , (FrameLayout) bindings[0]
        , (ImageView) bindings[66]
        , (TextView) bindings[10]
        , (ImageView) bindings[37]
        , (ImageView) bindings[59]
        , (TextView) bindings[25]
        , (TextView) bindings[60]
        , (AppCompatImageView) bindings[47]
        , (ImageView) bindings[46]
        , (ImageView) bindings[45]
        , (ImageView) bindings[41]
        , (AppCompatSeekBar) bindings[27]
        , (AppCompatImageView) bindings[40]
        , (AppCompatImageView) bindings[42]
        , (AppCompatSeekBar) bindings[61]
        , (TextView) bindings[9]
        , (AppCompatImageView) bindings[48]
        , (View) bindings[5]
        , (LinearLayout) bindings[51]
        , (TextView) bindings[26]
        , (ImageView) bindings[64]
        , (RelativeLayout) bindings[28]
        , (RelativeLayout) bindings[14]
        , (RelativeLayout) bindings[30]
        , (RelativeLayout) bindings[38]
        , (RelativeLayout) bindings[17]
        , (RelativeLayout) bindings[6]
        , (RelativeLayout) bindings[57]
        , (RelativeLayout) bindings[43]
        , null
        , (RelativeLayout) bindings[23]
        , (RelativeLayout) bindings[24]
        , (RelativeLayout) bindings[33]
        , (SeekBar) bindings[68]
        , (ColoredShadowView) bindings[15]
        , (TextView) bindings[53]
        , (View) bindings[8]
        );
        // Clears the tags on these two mapped views once they have been placed in fields.
        this.coordinator.setTag(null);
        this.flThird.setTag(null);
        // Attaches this binding to the root view for later lookup from that view.
        setRootTag(root);
        // Sets the flags and also invalidates the included sheet, then schedules a pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks the local flag under the lock first; if it is set, the included binding is
            // not consulted.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after leaving the lock. A pending change only in the lyrics sheet still makes
        // this whole screen report pending work.
        if (scrollableForm.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
        	// Any nonzero value marks pending work; nothing here reads individual bits.
        	mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding as well, so a full refresh also rebuilds the lyrics
        // sheet.
        scrollableForm.invalidateAll();
        // Schedules executeBindings on this binding, which in turn runs the included one.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the child runs, so an invalidateAll arriving during the child's pass
            // stays recorded.
            mDirtyFlags = 0;
        }
        // Runs the included sheet's pending bindings within this same pass rather than on its own
        // schedule.
        executeBindingsOn(scrollableForm);

    }
}
