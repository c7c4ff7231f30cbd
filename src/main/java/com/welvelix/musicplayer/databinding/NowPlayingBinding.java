/*
 * Binds the now-playing screen, including an included lyrics bottom sheet that has its own
 * binding. The constructor maps 66 slots, passes the views and the included binding to the
 * superclass, clears the tags on its two unnamed views, and invalidates everything. invalidateAll,
 * hasPendingBindings and executeBindings each act on this binding's flag first and then on the
 * included scrollableForm binding. A dirty child therefore counts as pending for the parent, and a
 * parent rebind runs the child's bindings. This binding sets no view properties of its own.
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

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.ColoredShadowView;

public class NowPlayingBinding extends ActivityNowPlayingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(66);
        // Slot 1, the coordinator, contains an include of bottom_sheet_lyrics. Its binding object
        // goes into slot 2 of the mapped array and is later cast to ScrollableFormBinding.
        sIncludes.setIncludes(1, new String[]{"bottom_sheet_lyrics"}, new int[]{2}, new int[]{R.layout.bottom_sheet_lyrics});
        // Id-mapped views start at slot 3, because slots 0, 1 and 2 hold the root, the coordinator
        // and the included binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBackground, 3);
        sViewsWithIds.put(R.id.llMain, 4);
        sViewsWithIds.put(R.id.rlHeading, 5);
        sViewsWithIds.put(R.id.btn_back, 6);
        sViewsWithIds.put(R.id.ivClose, 7);
        sViewsWithIds.put(R.id.btn_menu, 8);
        sViewsWithIds.put(R.id.play_top_view, 9);
        sViewsWithIds.put(R.id.rlAlbumArt, 10);
        sViewsWithIds.put(R.id.shadowView, 11);
        sViewsWithIds.put(R.id.cvAlbumArt, 12);
        sViewsWithIds.put(R.id.rlDefaultAlbumArtBack, 13);
        sViewsWithIds.put(R.id.ivAlbumArt, 14);
        sViewsWithIds.put(R.id.cvFavourite, 15);
        sViewsWithIds.put(R.id.ivFavourite, 16);
        sViewsWithIds.put(R.id.cvCamera, 17);
        sViewsWithIds.put(R.id.ivCamera, 18);
        sViewsWithIds.put(R.id.rlAdContainer, 19);
        sViewsWithIds.put(R.id.rlContainer, 20);
        sViewsWithIds.put(R.id.flAdContainer, 21);
        sViewsWithIds.put(R.id.llBottom, 22);
        sViewsWithIds.put(R.id.rlSongLayout, 23);
        sViewsWithIds.put(R.id.flLeftAddPlay, 24);
        sViewsWithIds.put(R.id.ivLollipopSleepTimer, 25);
        sViewsWithIds.put(R.id.ivPlaybackSpeed, 26);
        sViewsWithIds.put(R.id.play_btn_add_to_playlist, 27);
        sViewsWithIds.put(R.id.ivPlayQueue, 28);
        sViewsWithIds.put(R.id.play_song_name, 29);
        sViewsWithIds.put(R.id.play_artist, 30);
        sViewsWithIds.put(R.id.rlSeekBar, 31);
        sViewsWithIds.put(R.id.play_elapsed_time, 32);
        sViewsWithIds.put(R.id.play_progress, 33);
        sViewsWithIds.put(R.id.play_total_time, 34);
        sViewsWithIds.put(R.id.rlController, 35);
        sViewsWithIds.put(R.id.ab_play_previous, 36);
        sViewsWithIds.put(R.id.play_repeat, 37);
        sViewsWithIds.put(R.id.play_previous, 38);
        sViewsWithIds.put(R.id.play_rewind, 39);
        sViewsWithIds.put(R.id.rlPlayPlay, 40);
        sViewsWithIds.put(R.id.cvPlayPlay, 41);
        sViewsWithIds.put(R.id.play_play, 42);
        sViewsWithIds.put(R.id.play_next, 43);
        sViewsWithIds.put(R.id.play_forward, 44);
        sViewsWithIds.put(R.id.play_suffle, 45);
        sViewsWithIds.put(R.id.ab_play_next, 46);
        sViewsWithIds.put(R.id.llMainDriveMode, 47);
        sViewsWithIds.put(R.id.btnClose, 48);
        sViewsWithIds.put(R.id.tvDriveModeTitle, 49);
        sViewsWithIds.put(R.id.flPreviousDriveMode, 50);
        sViewsWithIds.put(R.id.previousDriveMode, 51);
        sViewsWithIds.put(R.id.playTopViewDriveMode, 52);
        sViewsWithIds.put(R.id.cvAlbumArtDriveMode, 53);
        sViewsWithIds.put(R.id.ivAlbumArtBackDriveMode, 54);
        sViewsWithIds.put(R.id.ivAlbumArtDriveMode, 55);
        sViewsWithIds.put(R.id.rlPlayDriveMode, 56);
        sViewsWithIds.put(R.id.cvPlayDriveMode, 57);
        sViewsWithIds.put(R.id.playDriveMode, 58);
        sViewsWithIds.put(R.id.playElapsedTimeDriveMode, 59);
        sViewsWithIds.put(R.id.flNextDriveMode, 60);
        sViewsWithIds.put(R.id.nextDriveMode, 61);
        sViewsWithIds.put(R.id.rlPlayProgress, 62);
        sViewsWithIds.put(R.id.playSeekDriveMode, 63);
        sViewsWithIds.put(R.id.llBottomVolume, 64);
        sViewsWithIds.put(R.id.sbVolume, 65);
    }

    // Pending-binding flags; -1 until the first invalidateAll()
    private long mDirtyFlags;

    public NowPlayingBinding(DataBindingComponent bindingComponent, View root) {
        // 66 matches both the IncludedLayouts size and the highest slot, 65, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }

    private NowPlayingBinding(DataBindingComponent bindingComponent, View root, Object[] m) {
        // The 1 after root tells the superclass this binding keeps one local field. Views are
        // passed in superclass order. For example, m[46] (ab_play_next) comes first and m[65]
        // (sbVolume) comes near the end.
        super(bindingComponent, root, 1, (ImageView) m[46], (ImageView) m[36], (ScrollableFormBinding) m[2], (AppCompatImageView) m[6], (AppCompatImageView) m[48], (AppCompatImageView) m[8], (CoordinatorLayout) m[1], (CardView) m[12], (CardView) m[53], (CardView) m[17], (CardView) m[15], (CardView) m[57], (CardView) m[41], (FrameLayout) m[21], (FrameLayout) m[24], (FrameLayout) m[60], (FrameLayout) m[50], null, (ImageView) m[14], (ImageView) m[54], (ImageView) m[55], (ImageView) m[3], (ImageView) m[18], (ImageView) m[7], (AppCompatImageView) m[16], (ImageView) m[25], (ImageView) m[28], (ImageView) m[26], (LinearLayout) m[22], null, (LinearLayout) m[64], (LinearLayout) m[4], (LinearLayout) m[47], (FrameLayout) m[0], (ImageView) m[61], (TextView) m[30], (ImageView) m[27], (ImageView) m[58], (TextView) m[32], (TextView) m[59], (AppCompatImageView) m[44], (ImageView) m[43], (ImageView) m[42], (ImageView) m[38], (AppCompatSeekBar) m[33], (AppCompatImageView) m[37], (AppCompatImageView) m[39], (AppCompatSeekBar) m[63], (TextView) m[29], (AppCompatImageView) m[45], (View) m[9], (LinearLayout) m[52], (TextView) m[34], (ImageView) m[51], (RelativeLayout) m[19], (RelativeLayout) m[10], (RelativeLayout) m[20], (RelativeLayout) m[35], (RelativeLayout) m[13], (RelativeLayout) m[5], (RelativeLayout) m[56], (RelativeLayout) m[40], (RelativeLayout) m[62], (RelativeLayout) m[31], null, (RelativeLayout) m[23], (SeekBar) m[65], (ColoredShadowView) m[11], (TextView) m[49], null);
        this.mDirtyFlags = -1;
        // coordinator (slot 1) and flThird (slot 0) have no id entry. Their tags are cleared here
        // before setRootTag puts this binding on the root.
        this.coordinator.setTag(null);
        this.flThird.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses value 2, which is bit 1, unlike the value 1 used by the single-layout bindings.
            // Bit 0 is left clear.
            this.mDirtyFlags = 2;
        }
        // Invalidates the included binding first, so its views are rebound along with this one.
        this.scrollableForm.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside this object's lock, because the child binding guards its own state.
        if (this.scrollableForm.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // Runs the included binding's pending work as part of this binding's pass, after this
        // binding's own flag is cleared.
        ViewDataBinding.executeBindingsOn(this.scrollableForm);
    }
}
