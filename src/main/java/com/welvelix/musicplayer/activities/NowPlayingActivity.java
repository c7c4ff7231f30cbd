/*
 * Runs the full-screen now-playing screen: it reads track, queue, position and mode state from
 * PlaybackController, draws it into a data-bound layout, and sends taps, swipes and seek-bar drags
 * back to PlaybackController. Once onPostCreate has storage permission, initFromIntent either
 * hands an opened file to playback or builds the queue sheet, the controls and the click routing.
 * After that, onMetaChanged drives refreshSong, which rebuilds artwork, buttons and favourite
 * state and restarts the progressUpdater loop. A bottom sheet holds lyrics: loadLyrics reads a
 * per-song AES-encrypted cache file or starts LyricsFetchTask, whose text is encrypted, saved and
 * shown through decryptAndShowLyrics. Album art can be replaced by camera, gallery or web search,
 * or removed, and each route comes back through onActivityResult by request code.
 */
package com.welvelix.musicplayer.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.QueueAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MediaFileUtils;
import com.welvelix.musicplayer.core.MediaStoreHelper;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.ActivityNowPlayingBinding;
import com.welvelix.musicplayer.databinding.DialogPlaybackSpeedBinding;
import com.welvelix.musicplayer.databinding.SleepTimerInstructionBinding;
import com.welvelix.musicplayer.dialogs.AddToPlaylistDialog;
import com.welvelix.musicplayer.dialogs.EqualizerSelectionDialog;
import com.welvelix.musicplayer.fragments.PlaylistFragment;
import com.welvelix.musicplayer.listeners.MusicStateListener;
import com.welvelix.musicplayer.listeners.OnSwipeTouchListener;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.SongLoader;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.MusicService;
import com.welvelix.musicplayer.services.PlaybackController;
import com.welvelix.musicplayer.touch.SwipeDragCallback;
import com.welvelix.musicplayer.touch.SwipeListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.jsoup.Jsoup;

/**
 * Implements the queue adapter's click, long-click and action callbacks, the swipe listener and
 * MusicStateListener, so the queue sheet and the playback side both call back into this one
 * activity; View.OnClickListener lets most buttons share the id switch in onClick.
 */
public class NowPlayingActivity extends MusicActivity implements View.OnClickListener,
        QueueAdapter.OnItemClickListener, SwipeListener, QueueAdapter.QueueActionListener,
        QueueAdapter.OnItemLongClickListener, MusicStateListener {

    /**
     * Diagonal screen size in inches, computed in onCreate from the pixel size and dpi. onCreate
     * narrows the play card's side margins below 4.1 inches, and populateAdView shrinks the ad
     * text at 4.2 inches or less.
     */
    double screenSizeInches;
    private RecyclerView playlistView;
    /**
     * True except between a user drag on the volume seek bar and the next VolumeObserver callback.
     * While it is false, that callback does not push the stream volume back into the bar, and it
     * then sets the flag to true again.
     */
    boolean ignoreVolumeChange = true;
    private ActivityNowPlayingBinding screenBinding;
    private QueueAdapter songAdapter;
    private ItemTouchHelper itemTouchHelper;
    private BottomSheetDialog playQueueDialog;
    /**
     * Set before a play/pause toggle or a speed change so that the next refreshSong leaves layout,
     * artwork, button visibility and favourite state untouched; refreshSong always clears it
     * again.
     */
    private boolean skipUpdate = false;
    /**
     * Counter that progressUpdater checks to decide whether to repost itself; no other code here
     * changes it, so it is back at zero between runs.
     */
    private int pendingUpdates = 0;
    /**
     * Records which icon pair, pause or play, is currently shown. togglePlayPause flips it before
     * calling the controller, and updatePlayState redraws only when it disagrees with
     * PlaybackController.isPlaying().
     */
    private boolean isPlaying = false;
    private AudioManager audioManager;
    private VolumeObserver volumeObserver;
    /**
     * Elapsed-realtime time of the last click that onClick accepted; any click within 1000 ms of
     * it is dropped.
     */
    private long lastClickTime = 0L;
    /**
     * Pixel size from the display metrics read in onCreate; layoutViews compares the two to choose
     * the cover size for portrait or landscape.
     */
    private int screenHeight, screenWidth;
    /**
     * Album id and audio id of the current track, filled by refreshSong. They are used for art
     * paths, favourites, lyrics cache file names and intent extras, and stay -1 until the first
     * refresh.
     */
    private long albumId = -1, songId = -1;
    private BottomSheetDialog albumArtOptionsDialog;
    /**
     * Whether songId is in the favourite-tracks smart playlist, either as last read from
     * PlaylistDatabase or as set by a successful toggleFavourite.
     */
    private boolean isFavourite = false;
    /**
     * True when PlaylistDatabase.isAudioBook reports the current track. refreshSong and
     * showOverflowMenu then switch to the audiobook controls, and the drive-mode buttons in
     * onClick seek by 10 s instead of changing track.
     */
    private boolean isLocalSong = false;
    /**
     * Comma-separated song ids of the favourite-tracks playlist, held in memory and written back
     * whole by toggleFavourite. When adding, a null or empty value is treated as an empty list.
     */
    private String favouriteIds = null;
    /**
     * Whether the favourite playlist row already exists in the database; it decides whether
     * toggleFavourite calls insertPlaylistSongs or updatePlaylistSongs.
     */
    private boolean favouritesLoaded = false;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Guards the unregister call in onDestroy, so the observer is only removed after onCreate has
     * registered it.
     */
    private boolean observerRegistered = false;
    /**
     * cameraImageUri carries the capture target from launchCamera to the 1002 result, which reads
     * it from this field and not from the returned intent. currentSongUri is the ringtone target
     * later passed to handleWriteSettingsResult.
     */
    private Uri cameraImageUri, currentSongUri;
    /**
     * Copies the playback position in milliseconds into both seek bars and both elapsed-time
     * labels, then reposts itself after 250 ms. refreshSong removes any pending run before posting
     * a new one, so only one chain is active at a time.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long millis = PlaybackController.getPosition();
            if (screenBinding.seekBarFirst != null) {
                screenBinding.seekBarFirst.setProgress((int) millis);
                //sync mini controller
                screenBinding.seekBarSecond.setProgress((int) millis);
                if (screenBinding.tvSecond != null) {
                    screenBinding.tvSecond.setText(AppUtils2.formatDuration(activity, (millis / 1000)));
                    screenBinding.tvThird.setText(AppUtils2.formatDuration(activity, (millis / 1000)));
                }
            }
            // With pendingUpdates at 0 this step takes it to -1; the branch below restores 0 and
            // reposts. The loop therefore keeps running until its callbacks are removed from
            // seekBarFirst.
            pendingUpdates--;
            if (pendingUpdates < 0) {
                // Reschedule next update
                pendingUpdates++;
                screenBinding.seekBarFirst.postDelayed(progressUpdater, 250);
            }
        }
    };
    /**
     * Shared tap handler for the play card and its surrounding layout; it toggles play and pause.
     */
    private final View.OnClickListener onRootClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayPause();
        }
    };
    /**
     * Queue position of the playing track, from PlaybackController.getQueuePosition. It is -1
     * before the first refresh, and it is checked against the adapter's list size before any list
     * lookup.
     */
    private int currentIndex = -1;
    /**
     * Search URL built by buildLyricsSearchUrl, either for the current track or for a typed query.
     * The search-lyrics card and LyricsFetchTask both reuse it.
     */
    private String lyricsUrl;
    /**
     * The native ad on display. A replaced ad is destroyed when the next one loads, and the last
     * one is destroyed in onDestroy.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * True from LyricsFetchTask.onPreExecute until its onPostExecute runs or the sheet collapses;
     * while it is set, loadLyrics returns at once.
     */
    private boolean lyricsLoading = false;
    /**
     * Set after the first failed fetch, so that the next failure moves on to the manual search
     * field instead of retrying again.
     */
    private boolean lyricsRetried = false;
    /**
     * Set once the manual search header has been shown; any failure after that opens the web view
     * or shows the offline hint instead.
     */
    private boolean lyricsFailed = false;
    /**
     * True once decryptAndShowLyrics has run. The sheet callback then pins the panel's height
     * instead of resizing it and loading lyrics again.
     */
    private boolean lyricsVisible = false;
    private LyricsFetchTask lyricsTask;
    /**
     * Set by the first STATE_EXPANDED callback, so repeated expanded callbacks do not reload
     * lyrics; the collapse callback clears it.
     */
    boolean lyricsSheetOpen = false;
    /**
     * Format string with one %s slot for the encoded query; it is used when the
     * KEY_LYRICS_SEARCH_URL preference is absent.
     */
    public static final String DEFAULT_LYRICS_SEARCH_URL = "http://www.google.com/search?q=%s";
    public static final String KEY_LYRICS_SEARCH_URL = "lyrics_search_url";

    /**
     * Derives a 256-bit key with PBKDF2WithHmacSHA1 over 1000 iterations from the fixed salt bytes
     * and password characters in this method. Every call therefore returns the same key bytes,
     * which lets loadLyrics decrypt files that saveEncryptedLyrics wrote in earlier sessions.
     */
    public static SecretKey createSecretKey() throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        byte[] salt = "SALT_PLACEHOLDER".getBytes();
        char[] password = new char[]{'P', 'A', 'S', 'S', 'W', 'O', 'R', 'D'};
        // Changing the salt, the password, the iteration count or the key length changes the
        // derived key, and lyrics files already on disk would then stop decrypting.
        PBEKeySpec keySpec = new PBEKeySpec(password,
                salt,
                1000,
                256);

        SecretKeyFactory keyFactory = SecretKeyFactory
                .getInstance("PBKDF2WithHmacSHA1");
        return keyFactory.generateSecret(keySpec);
    }

    /**
     * Chooses between two start modes. An intent carrying a data URI plays that file or hands it
     * to the floating player; otherwise the normal queue sheet, controls and click routing are
     * built. Any Throwable while handling the URI shows the error dialog, and a tap on that dialog
     * closes the activity.
     */
    private void initFromIntent() {

        if (getIntent() != null && getIntent().getData() != null) {
            try {
                Uri fileUri = getIntent().getData();
                // URIs that MediaFileUtils.isGoogleUri accepts skip the path lookup and go
                // straight to FloatingPlayerActivity.
                if (MediaFileUtils.isGoogleUri(fileUri)) {
                    openFloatingPlayer(fileUri);
                } else {
                    // A null path is allowed here; playFromPath sends that case to the floating
                    // player.
                    String path = MediaFileUtils.getPath(activity, fileUri);
                    playFromPath(path, fileUri);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                showErrorDialog();
            }
        } else {

            screenBinding.flThird.setBackgroundResource(R.color.window_background);
            // The order matters. setupControls assigns the next and previous listeners first, and
            // bindClickListeners then makes this activity the listener of ivBack and ivCover,
            // replacing the listeners setupControls gave them.
            setupPlayQueue();
            setupControls();
            bindClickListeners();
        }
    }

    /**
     * Routes the listed buttons and cards to onClick, which dispatches on the view id, and
     * attaches the swipe gestures to llFirst.
     */
    private void bindClickListeners() {

        // If the layout gives tvFourth marquee ellipsizing, the text only scrolls while the view
        // is selected.
        screenBinding.tvFourth.setSelected(true);
        screenBinding.ivNext.setOnClickListener(this);
        screenBinding.ivTwelfth.setOnClickListener(this);
        screenBinding.ivNinth.setOnClickListener(this);
        setupSwipe();
        screenBinding.ivSeventh.setOnClickListener(this);
        screenBinding.cvThird.setOnClickListener(this);
        screenBinding.ivNineteenth.setOnClickListener(this);
        screenBinding.ivFourteenth.setOnClickListener(this);
        screenBinding.ivTenth.setOnClickListener(this);
        screenBinding.ivFifth.setOnClickListener(this);
        screenBinding.cvSecond.setOnClickListener(this);
        screenBinding.ivEighth.setOnClickListener(this);
        screenBinding.ivPrevious.setOnClickListener(this);
        screenBinding.flFirst.setOnClickListener(this);
        screenBinding.flSecond.setOnClickListener(this);
        screenBinding.scrollableForm.tvTitle.setOnClickListener(this);
        screenBinding.scrollableForm.cardView.setOnClickListener(this);

        screenBinding.ivBack.setOnClickListener(this);
        screenBinding.ivCover.setOnClickListener(this);
    }

    /**
     * Requests one native ad. When it arrives, the portrait or landscape ad layout is inflated,
     * filled by populateAdView and shown over the screen with its close button, and ivPlay is
     * hidden meanwhile. Opening the ad or tapping the close button reverses those three visibility
     * changes.
     */
    private void loadAd() {

        // In portrait the ad container starts below the status bar, which the full-screen layout
        // flags set in onCreate would otherwise draw over it.
        if (AppUtils.isPortrait(activity)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) screenBinding.rlFirst.getLayoutParams();
            layoutParams.setMargins(0, AppUtils.getStatusBarHeight(activity), 0, 0);

        }

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_ad_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // A second load callback destroys the previous ad before replacing it, so only one
                // ad object is held at a time.
                if (NowPlayingActivity.this.nativeAd != null) {
                    NowPlayingActivity.this.nativeAd.destroy();
                }
                NowPlayingActivity.this.nativeAd = nativeAd;
                FrameLayout frameLayout =
                        findViewById(R.id.flAdContainer);
                UnifiedNativeAdView adView;
                if (AppUtils.isPortrait(activity)) {
                    adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.unified_native_ad, null);
                } else {
                    adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.unified_native_ad_landscape, null);
                }
                populateAdView(NowPlayingActivity.this.nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                screenBinding.rlFirst.setVisibility(View.VISIBLE);
                screenBinding.ivSixth.setVisibility(View.VISIBLE);
                screenBinding.ivPlay.setVisibility(View.INVISIBLE);
                // Stores the current date, formatted by StoragePaths.dayMonthYearFormat, under
                // ShowAdDate, but only once an ad has actually been shown.
                PlaylistDatabase.getInstance(activity).setPreference("ShowAdDate", StoragePaths.dayMonthYearFormat.format(Calendar.getInstance().getTime()));
            }
        });

        NativeAdOptions.Builder videoOptions = new NativeAdOptions.Builder();
        videoOptions.setMediaAspectRatio(2);
        videoOptions.setAdChoicesPlacement(1);
        builder.withNativeAdOptions(videoOptions.build());


        builder.withAdListener(new AdListener() {
            // A failed load changes no views: the ad container, the close button and ivPlay keep
            // their current visibility.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                screenBinding.rlFirst.setVisibility(View.GONE);
                screenBinding.ivSixth.setVisibility(View.GONE);
                screenBinding.ivPlay.setVisibility(View.VISIBLE);
            }


        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());


        screenBinding.ivSixth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenBinding.ivSixth.setVisibility(View.GONE);
                screenBinding.rlFirst.setVisibility(View.GONE);
                screenBinding.ivPlay.setVisibility(View.VISIBLE);


            }
        });


    }

    // Sizes the layout parts for the current orientation.
    private void layoutViews() {
        // The field values choose the cover size: the full width when the screen is taller than
        // wide, otherwise half the width, then 85% of that. On a 1080x2000 portrait screen the
        // shadow square is (int)(1080*0.85) = 918 px.
        double coverSizePercent = this.screenHeight > screenWidth ? screenWidth : screenWidth * 0.5;

        int imageSize = (int) (coverSizePercent * 0.85);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) screenBinding.shadowView.getLayoutParams();
        layoutParams.height = imageSize;
        layoutParams.width = imageSize;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        screenBinding.shadowView.setLayoutParams(layoutParams);
        // This local screenHeight, taken from AppUtils, shadows the field for the rest of the
        // method.
        int screenHeight = AppUtils.getScreenHeight(activity);
        int height = screenHeight * 85 / 100;

        int lyricsPanelHeight, textWidth;

        // In portrait the album art is a square as wide as the screen, and what is left of 90% of
        // the screen height is split 24% to the control panel and 76% to the area below. On a
        // 1080x2000 screen: 1800-1080 = 720, controls get 720*24/100 = 172, and the remaining 548
        // becomes rlThird's bottom margin and, minus 6sdp, the lyrics sheet's peek height.
        if (AppUtils.isPortrait(activity)) {
            height = screenHeight * 90 / 100;
            int albumArtHeight = AppUtils.getScreenWidth(activity);

            height = height - albumArtHeight;
            int controlPanelHeight = height * 24 / 100;

            int ownLayoutHeight = height - controlPanelHeight;
            int bottomMarginHeight = getResources().getDimensionPixelSize(R.dimen._24sdp);

            // The collapsed lyrics body in portrait is 30% of the screen height less 5sdp, for
            // example 600 px minus 5sdp on a 2000 px screen; setLyricsPanelHeight later raises it
            // to 40% when the sheet opens.
            lyricsPanelHeight = screenHeight * 30 / 100 - getResources().getDimensionPixelSize(R.dimen._5sdp);

            textWidth = AppUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen._55sdp);

            RelativeLayout.LayoutParams Lp = (RelativeLayout.LayoutParams) screenBinding.rlSecond.getLayoutParams();
            Lp.height = albumArtHeight;
            Lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            screenBinding.rlSecond.setLayoutParams(Lp);

            Lp = (RelativeLayout.LayoutParams) screenBinding.rlSixth.getLayoutParams();
            Lp.height = controlPanelHeight;
            Lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            screenBinding.rlSixth.setLayoutParams(Lp);

            Lp = (RelativeLayout.LayoutParams) screenBinding.rlThird.getLayoutParams();
            Lp.bottomMargin = ownLayoutHeight;
            screenBinding.rlThird.setLayoutParams(Lp);

            LinearLayout.LayoutParams LLp = (LinearLayout.LayoutParams) screenBinding.rlNinth.getLayoutParams();
            LLp.height = bottomMarginHeight;
            LLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            screenBinding.rlNinth.setLayoutParams(LLp);

            Lp = (RelativeLayout.LayoutParams) screenBinding.rlEighth.getLayoutParams();
            Lp.topMargin = controlPanelHeight;
            screenBinding.rlEighth.setLayoutParams(Lp);

            Lp = (RelativeLayout.LayoutParams) screenBinding.ivSixth.getLayoutParams();
            Lp.topMargin = controlPanelHeight - getResources().getDimensionPixelSize(R.dimen._44sdp);
            screenBinding.ivSixth.setLayoutParams(Lp);

            int dimen6dp = getResources().getDimensionPixelSize(R.dimen._6sdp);

            LLp = (LinearLayout.LayoutParams) screenBinding.rlFourth.getLayoutParams();
            LLp.bottomMargin = dimen6dp;
            screenBinding.rlFourth.setLayoutParams(LLp);


            // bottomSheetBehavior must already exist at this point; onCreate calls
            // setupBottomSheet before any path that can reach layoutViews.
            bottomSheetBehavior.setPeekHeight(ownLayoutHeight - dimen6dp);

        } else {
            // In landscape the lyrics body gets the screen height less 40sdp and 90sdp, and the
            // two control rows get 30% and 40% of that body height.
            lyricsPanelHeight = screenHeight - getResources().getDimensionPixelSize(R.dimen._40sdp) - getResources().getDimensionPixelSize(R.dimen._90sdp);

            // In landscape the header width is based on the screen height rather than the screen
            // width.
            textWidth = AppUtils.getScreenHeight(activity) - getResources().getDimensionPixelSize(R.dimen._55sdp);
            int selectLayoutHeight = lyricsPanelHeight * 30 / 100;
            int ownLayoutHeight = lyricsPanelHeight * 40 / 100;

            LinearLayout.LayoutParams Lp = (LinearLayout.LayoutParams) screenBinding.rlSixth.getLayoutParams();
            Lp.height = selectLayoutHeight;
            Lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            screenBinding.rlSixth.setLayoutParams(Lp);

            Lp = (LinearLayout.LayoutParams) screenBinding.rlNinth.getLayoutParams();
            Lp.height = selectLayoutHeight;
            Lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            screenBinding.rlNinth.setLayoutParams(Lp);

            Lp = (LinearLayout.LayoutParams) screenBinding.rlFourth.getLayoutParams();
            Lp.height = ownLayoutHeight;
            Lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            screenBinding.rlFourth.setLayoutParams(Lp);
        }

        LinearLayout.LayoutParams Lp = (LinearLayout.LayoutParams) screenBinding.scrollableForm.llBody.getLayoutParams();
        Lp.height = lyricsPanelHeight;
        Lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        screenBinding.scrollableForm.llBody.setLayoutParams(Lp);


        // The header that holds the manual search field gets the width computed for this
        // orientation, which leaves 55sdp of the screen dimension free.
        RelativeLayout.LayoutParams rP = (RelativeLayout.LayoutParams) screenBinding.scrollableForm.rlHeader.getLayoutParams();
        rP.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        rP.width = textWidth;
        screenBinding.scrollableForm.rlHeader.setLayoutParams(rP);
    }

    /**
     * Starts the camera with an output target, so the photo is written where the 1002 result can
     * find it through cameraImageUri. The target is first a new MediaStore image row named with
     * the current time in milliseconds; if no activity resolves the capture intent, it falls back
     * to a file URI in StoragePaths.hashTempDir and creates that folder when needed.
     */
    private void launchCamera() {
        try {

            String timeStamp = System.currentTimeMillis() + ".jpg";
            String imageFileName = "HASH_IMG_CAPTURE_" + timeStamp;

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, imageFileName);
            cameraImageUri = activity.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // In this fallback branch the launch can still throw ActivityNotFoundException, and
            // the catch turns that into a cannot-access-camera toast.
            if (!AppUtils.hasActivityFor(activity, takePictureIntent)) {
                File dir = new File(StoragePaths.hashTempDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                cameraImageUri = Uri.fromFile(new File(
                        StoragePaths.hashTempDir, imageFileName));
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            }

            startActivityForResult(takePictureIntent, 1002);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, getString(R.string.cant_access_camera), Toast.LENGTH_SHORT).show();
        }
    }

    private void pickImageFromGallery() {

        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (!AppUtils.hasActivityFor(activity, pickPhoto)) {
            pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
            pickPhoto.setType("image/*");
        }
        Intent chooserIntent = Intent.createChooser(pickPhoto,
                getString(R.string.select_image));
        startActivityForResult(chooserIntent, 1001);
    }

    /**
     * Shows a non-cancelable dialog with a seven-step seek bar, positions 0 to 6 for 0.5x to 2.0x
     * in 0.25x steps. The speed rows only move the bar. OK maps the bar position to a speed,
     * stores it, applies it with pitch 1.0 and updates the toolbar icon; Cancel closes without
     * changes.
     */
    private void showPlaybackSpeedDialog() {
        int progress;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        DialogPlaybackSpeedBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.play_back_speed_dialog, null, false);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);

        View.OnClickListener llListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel and OK break out of the switch to reach dismiss. Every speed row and the
                // default case return instead, so the dialog stays open.
                switch (v.getId()) {

                    case R.id.llCancel: {
                    }
                    break;
                    case R.id.llOkay: {
                        float speed = 1.0f;
                        // Position 3, for example, gives 1.25f. Because the bar's max is 6, no
                        // position outside 0 to 6 reaches this switch, and the 1.0f default is not
                        // used in practice.
                        switch (binding.sbSpeed.getProgress()) {
                            case 0: {
                                speed = 0.5f;
                            }
                            break;
                            case 1: {
                                speed = 0.75f;
                            }
                            break;
                            case 2: {
                                speed = 1.0f;
                            }
                            break;
                            case 3: {
                                speed = 1.25f;
                            }
                            break;
                            case 4: {
                                speed = 1.5f;
                            }
                            break;
                            case 5: {
                                speed = 1.75f;
                            }
                            break;
                            case 6: {
                                speed = 2.0f;
                            }
                            break;
                        }
                        AppPreferences.getInstance(activity).setPlayBackSpeed(speed);
                        float pitch = 1.0f;
                        PlaybackController.setPlaybackSpeed(speed, pitch);
                        // skipUpdate keeps the next refreshSong from rebuilding the whole screen
                        // for what is only a speed change.
                        skipUpdate = true;
                        updateSpeedIcon();


                    }
                    break;
                    case R.id.ll0_5:
                        binding.sbSpeed.setProgress(0);
                        return;
                    case R.id.ll0_75:
                        binding.sbSpeed.setProgress(1);
                        return;
                    case R.id.ll1:
                        binding.sbSpeed.setProgress(2);
                        return;
                    case R.id.ll1_25:
                        binding.sbSpeed.setProgress(3);
                        return;
                    case R.id.ll1_5:
                        binding.sbSpeed.setProgress(4);
                        return;
                    case R.id.ll1_75:
                        binding.sbSpeed.setProgress(5);
                        return;
                    case R.id.ll2:
                        binding.sbSpeed.setProgress(6);
                        return;
                    default:
                        return;

                }
                dialog.dismiss();
            }
        };

        binding.llCancel.setOnClickListener(llListener);
        binding.llOkay.setOnClickListener(llListener);
        binding.ll05.setOnClickListener(llListener);
        binding.ll075.setOnClickListener(llListener);
        binding.ll1.setOnClickListener(llListener);
        binding.ll125.setOnClickListener(llListener);
        binding.ll15.setOnClickListener(llListener);
        binding.ll175.setOnClickListener(llListener);
        binding.ll2.setOnClickListener(llListener);


        binding.sbSpeed.setMax(6);
        // Exact float comparison works here because each listed speed is a power-of-two fraction
        // that a float stores exactly. Any other stored value opens the bar at position 2, which
        // is 1.0x.
        float speed = AppPreferences.getInstance(activity).getPlayBackSpeed();
        if (speed == 0.5f) {
            progress = 0;
        } else if (speed == 0.75f) {
            progress = 1;
        } else if (speed == 1.0f) {
            progress = 2;
        } else if (speed == 1.25f) {
            progress = 3;
        } else if (speed == 1.5f) {
            progress = 4;
        } else if (speed == 1.75f) {
            progress = 5;
        } else if (speed == 2.0f) {
            progress = 6;
        } else {
            progress = 2;
        }

        binding.sbSpeed.setProgress(progress);
        binding.sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    int stepSize = 1; // one position per speed step
                    progress = Math.round(progress / stepSize);
                    seekBar.setProgress(progress * stepSize);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        dialog.show();

    }

    /**
     * Adds songId to, or removes it from, the in-memory comma list and writes the whole list to
     * the favourite-tracks playlist. isFavourite, the icon and the pulse animation change, and the
     * controller is notified, only when the database call returns a positive result; otherwise a
     * save-failed message appears and the state stays as it was.
     */
    private void toggleFavourite() {

        long result = -1;
        if (isFavourite) { //already favourite
            // Example: with the list 3,7,9 and songId 7, the parsed list becomes [3, 9] and is
            // stored as 3,9.
            String[] items = favouriteIds.split(",");
            List<Long> tmpList = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                tmpList.add(Long.parseLong(items[i]));
            }
            // songId is a primitive long, which cannot narrow to remove(int). This call therefore
            // boxes it to Long and removes the first equal element, not the element at an index.
            tmpList.remove(songId);
            favouriteIds = TextUtils.join(",", tmpList);
            result = PlaylistDatabase.getInstance(activity).updatePlaylistSongs(AppUtils2.SmartPlaylist.FavouriteTracks.id, favouriteIds);
        } else {
            if (favouriteIds != null && !favouriteIds.isEmpty()) {
                favouriteIds = favouriteIds + "," + songId;
            } else {
                favouriteIds = String.valueOf(songId);
            }

            // The first add creates the playlist row. A positive insert result marks the row as
            // existing, so later adds update it instead.
            if (!favouritesLoaded) {
                result = PlaylistDatabase.getInstance(activity).insertPlaylistSongs(AppUtils2.SmartPlaylist.FavouriteTracks.id, favouriteIds);
                favouritesLoaded = result > 0;
            } else {
                result = PlaylistDatabase.getInstance(activity).updatePlaylistSongs(AppUtils2.SmartPlaylist.FavouriteTracks.id, favouriteIds);
            }
        }

        if (result > 0) {
            if (isFavourite) {
                isFavourite = false;
                screenBinding.ivSeventh.setImageResource(R.drawable.ic_favourite);
            } else {
                isFavourite = true;
                screenBinding.ivSeventh.setImageResource(R.drawable.thumb_on);
            }

            // Pulses the icon to 1.5x over 250 ms and back to normal size over another 250 ms.
            screenBinding.ivSeventh.animate().
                    scaleX(1.5f).
                    scaleY(1.5f).setDuration(250).withEndAction(new Runnable() {
                @Override
                public void run() {
                    screenBinding.ivSeventh.animate().
                            scaleX(1.0f).
                            scaleY(1.0f).
                            setDuration(250);
                }
            });
            PlaybackController.notifyFavouriteChanged();

        } else {
            AppUtils.showSaveFailedMessage(activity);
        }
    }

    /**
     * Switches both play/pause icons at once and sets skipUpdate, then issues playOrPause 200 ms
     * later and redraws the queue list so that its playing marker follows. When updatePlayState
     * runs later, isPlaying already matches, so it leaves the icons alone.
     */
    private void togglePlayPause() {
        skipUpdate = true;
        if (!isPlaying) {
            isPlaying = true;
            screenBinding.ivSixteenth.setImageResource(R.drawable.notif_pause_white);
            screenBinding.ivThirteenth.setImageResource(R.drawable.notif_pause_white);
        } else {
            isPlaying = false;
            screenBinding.ivSixteenth.setImageResource(R.drawable.notif_play_arrow_white);
            screenBinding.ivThirteenth.setImageResource(R.drawable.notif_play_arrow_white);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackController.playOrPause(activity);
                if (playlistView != null && playlistView.getAdapter() != null) {
                    playlistView.getAdapter().notifyDataSetChanged();
                }
            }
        }, 200);
    }

    // setup play queue bottom sheet
    private void setupPlayQueue() {

        // The queue list inside the sheet is fixed at 65% of the screen height. setupPlaylist then
        // wires the adapter and starts LoadSongsTask, so the sheet is filled in the background
        // before onClick shows playQueueDialog.
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_song_list, null);

        AppUtils.applyThemeBackground(activity, sheetView);
        ((RelativeLayout.LayoutParams) sheetView.findViewById(R.id.playlist_view).getLayoutParams()).height = (int) (AppUtils.getScreenHeight(activity) * 0.65);

        playQueueDialog = new BottomSheetDialog(activity);

        playQueueDialog.setContentView(sheetView);

        setupPlaylist(sheetView);
    }

    /**
     * Shows lyrics for songId from the encrypted cache file if that file exists; otherwise it
     * starts a LyricsFetchTask when a network is connected, or shows the no-connection hint. It
     * first resets the retry and failure flags and leaves only the loading container visible, so
     * each call begins a fresh fetch cycle.
     */
    private void loadLyrics() {
        // A fetch already in progress is left to finish; lyricsLoading is cleared in the task's
        // onPostExecute or when the sheet collapses.
        if (lyricsLoading) return;

        lyricsRetried = false;
        lyricsFailed = false;

        // Make sure all panels start hidden
        screenBinding.scrollableForm.tvSubtitle.setVisibility(View.GONE);
        screenBinding.scrollableForm.cardView.setVisibility(View.GONE);
        screenBinding.scrollableForm.tvHint.setVisibility(View.GONE);
        screenBinding.scrollableForm.llMiddle.setVisibility(View.GONE);
        screenBinding.scrollableForm.llFooter.setVisibility(View.GONE);
        screenBinding.scrollableForm.rlHeader.setVisibility(View.GONE);

        // Show loading state
        screenBinding.scrollableForm.flContainer.setVisibility(View.VISIBLE);
        screenBinding.scrollableForm.cardView.setVisibility(View.GONE);
        screenBinding.scrollableForm.tvHint.setText("");
        screenBinding.scrollableForm.tvSubtitle.setText("");

        // Cache files are named by audio id, for example lyricsDir/42.txt for song 42, and they
        // hold AES output rather than plain text.
        File file = new File(StoragePaths.lyricsDir + File.separator + songId + ".txt");
        if (!file.exists()) {
            if (AppUtils.isNetworkConnected(activity)) {
                File dir = new File(StoragePaths.lyricsDir);
                if (!dir.exists()) dir.mkdirs();
                // A task that is still running is cancelled before the new one is assigned, so its
                // onPostExecute does not run and only the latest task delivers results.
                if (lyricsTask != null && lyricsTask.loading) {
                    lyricsTask.cancel(true);
                }
                lyricsTask = new LyricsFetchTask(lyricsUrl, songId);
                lyricsTask.execute();
            } else {
                screenBinding.scrollableForm.flContainer.setVisibility(View.GONE);
                screenBinding.scrollableForm.llMiddle.setVisibility(View.VISIBLE);
                screenBinding.scrollableForm.tvHint.setVisibility(View.VISIBLE);
                screenBinding.scrollableForm.llFooter.setVisibility(View.GONE);
                screenBinding.scrollableForm.rlHeader.setVisibility(View.GONE);
                screenBinding.scrollableForm.tvHint.setText(getString(R.string.Please_check_internet_connection));
            }
        } else {
            try {
                // Key-derivation failures are only logged, which leaves the loading container
                // visible.
                SecretKey secretKey = createSecretKey();
                decryptAndShowLyrics(secretKey, file);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the lyrics body to its open size: 40% of the screen height less 5sdp in portrait (800
     * px minus 5sdp on a 2000 px screen), or the screen height less the 40sdp toolbar and 20sdp in
     * landscape. It also makes the text view fill the panel, so the loading state and short
     * messages use its full height.
     */
    private void setLyricsPanelHeight() {
        int screenHeight = AppUtils.getScreenHeight(activity);
        int SLIDE_OFFSET = screenHeight * 40 / 100;
        int toolBar = getResources().getDimensionPixelSize(R.dimen._40sdp);

        LinearLayout.LayoutParams Lp = (LinearLayout.LayoutParams) screenBinding.scrollableForm.llBody.getLayoutParams();
        if (AppUtils.isPortrait(activity))
            Lp.height = SLIDE_OFFSET - getResources().getDimensionPixelSize(R.dimen._5sdp);
        else
            Lp.height = screenHeight - toolBar - getResources().getDimensionPixelSize(R.dimen._20sdp);
        Lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        screenBinding.scrollableForm.llBody.setLayoutParams(Lp);
        // let the scroll view fill the panel
        screenBinding.scrollableForm.scrollView.setFillViewport(true);
        RelativeLayout.LayoutParams rlP = (RelativeLayout.LayoutParams) screenBinding.scrollableForm.tvSubtitle.getLayoutParams();
        rlP.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlP.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        screenBinding.scrollableForm.tvSubtitle.setLayoutParams(rlP);


    }

    /**
     * Picks the toolbar speed icon for the stored speed, using the same exact float comparisons as
     * the dialog; a speed not in the list shows the generic speed icon.
     */
    private void updateSpeedIcon() {


        float playBackSpeed = AppPreferences.getInstance(activity).getPlayBackSpeed();
        if (playBackSpeed == 0.5f) {
            screenBinding.ivTenth.setImageResource(R.drawable.ic_0_5_0_x);
        } else if (playBackSpeed == 0.75f) {
            screenBinding.ivTenth.setImageResource(R.drawable.ic_0_7_5_x);
        } else if (playBackSpeed == 1.0f) {
            screenBinding.ivTenth.setImageResource(R.drawable.ic_1_x);
        } else if (playBackSpeed == 1.25f) {
            screenBinding.ivTenth.setImageResource(R.drawable.ic_1_2_5_x);
        } else if (playBackSpeed == 1.5f) {
            screenBinding.ivTenth.setImageResource(R.drawable.ic_1_5_0_x);
        } else if (playBackSpeed == 1.75f) {
            screenBinding.ivTenth.setImageResource(R.drawable.ic_1_7_5_x);
        } else if (playBackSpeed == 2.0f) {
            screenBinding.ivTenth.setImageResource(R.drawable.ic_2_x);
        } else {
            screenBinding.ivTenth.setImageResource(R.drawable.ic_play_speed);
        }
    }

    /**
     * Both seek bars hold milliseconds, since refreshSong sets their max to the track duration.
     * Only user drags trigger a seek, so the progressUpdater's own setProgress calls never feed
     * back into seeking.
     */
    private void setupSeekBars() {
        if (screenBinding.seekBarFirst != null) {
            screenBinding.seekBarFirst.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser)
                        PlaybackController.seek(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        if (screenBinding.seekBarSecond != null) {
            screenBinding.seekBarSecond.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {

                        PlaybackController.seek(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Assigns the next, previous and play/pause handlers, then draws the shuffle and repeat
     * buttons, which attach their own click handlers. Next and previous act 200 ms after the tap
     * and then copy the new queue position into QueueAdapter.playingPosition through
     * showConnectionLostDialog.
     */
    private void setupControls() {
        setupSeekBars();

        View.OnClickListener nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackController.next(activity);
                        showConnectionLostDialog();
                    }
                }, 200);
            }
        };
        if (screenBinding.ivBack != null) screenBinding.ivBack.setOnClickListener(nextListener);
        if (screenBinding.ivFifteenth != null) screenBinding.ivFifteenth.setOnClickListener(nextListener);

        View.OnClickListener prevListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackController.previous(activity);
                        showConnectionLostDialog();
                    }
                }, 200);
            }
        };
        if (screenBinding.ivCover != null) screenBinding.ivCover.setOnClickListener(prevListener);
        if (screenBinding.ivSeventeenth != null) screenBinding.ivSeventeenth.setOnClickListener(prevListener);

        if (screenBinding.cvFourth != null) screenBinding.cvFourth.setOnClickListener(onRootClick);
        if (screenBinding.rlSeventh != null) screenBinding.rlSeventh.setOnClickListener(onRootClick);
        if (screenBinding.cvFourth != null) screenBinding.cvFourth.setOnClickListener(onRootClick);

        updateShuffleButton();
        updateRepeatButton();
    }

    /**
     * A right swipe on llFirst skips to the next track and a left swipe to the previous one, each
     * after the same 200 ms delay the buttons use.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupSwipe() {
        screenBinding.llFirst.setOnTouchListener(new OnSwipeTouchListener(activity) {
            @Override
            public void onSwipeRight() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackController.next(activity);
                        showConnectionLostDialog();
                    }
                }, 200);


            }

            @Override
            public void onSwipeLeft() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackController.previous(activity);
                        showConnectionLostDialog();
                    }
                }, 200);
            }
        });
    }

    /**
     * The Android 10 and later path of the album-art chooser: a bottom sheet whose camera row is
     * hidden on devices without a camera, and whose remove row is hidden when no custom art file
     * exists for the song. onClick handles its rows, and each of those cases first dismisses the
     * sheet.
     */
    private void showAlbumArtOptions() {
        View view = View.inflate(activity, R.layout.edit_album_art_options_dialog, null);
        albumArtOptionsDialog = new BottomSheetDialog(
                activity, R.style.SheetDialog);
        albumArtOptionsDialog.setContentView(view);
        albumArtOptionsDialog.show();

        if (!AppUtils.hasCamera(activity))
            view.findViewById(R.id.rlCamera).setVisibility(View.GONE);

        File artFle = new File(AppUtils.buildHashImagePath(activity, songId, "Song"));
        if (!artFle.exists()) {
            view.findViewById(R.id.rlRemove).setVisibility(View.GONE);
        }

        view.findViewById(R.id.rlCamera).setOnClickListener(this);
        view.findViewById(R.id.rlGallery).setOnClickListener(this);
        view.findViewById(R.id.rlGoogle).setOnClickListener(this);
        view.findViewById(R.id.rlRemove).setOnClickListener(this);
    }

    /**
     * Reuses the sleep-timer instruction layout to show an error message. Back presses and outside
     * taps cannot cancel it; a tap on it dismisses it and finishes the activity.
     */
    private void showErrorDialog() {
        final Dialog dialog = new Dialog(activity);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        SleepTimerInstructionBinding binding = SleepTimerInstructionBinding.inflate(getLayoutInflater(),
                null, false);

        dialog.setContentView(binding.getRoot());

        binding.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        binding.tvTitle.setText(getString(R.string.Error));
        binding.tvSubtitle.setText(getString(R.string.can_not_Play_Selected_File));
        dialog.show();

    }

    /**
     * Ties the lyrics sheet's states to the lyrics flags. Dragging or settling resizes the empty
     * panel, the first expanded callback loads lyrics, and collapse hides every lyrics view,
     * clears the flags and cancels a running fetch. When lyrics are already showing, dragging,
     * settling and expanded fall through to the code after the switch, which fixes the body to its
     * current measured height.
     */
    private void setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior
                .from(screenBinding.scrollableForm.llContainer);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                switch (newState) {

                    case BottomSheetBehavior.STATE_DRAGGING:
                    case BottomSheetBehavior.STATE_SETTLING: {
                        if (!lyricsVisible) {
                            setLyricsPanelHeight();
                            return;
                        }
                    }
                    break;

                    case BottomSheetBehavior.STATE_EXPANDED: {
                        if (lyricsSheetOpen) {
                            return;
                        }
                        lyricsSheetOpen = true;
                        if (!lyricsVisible) {
                            // Nothing is loaded while the controller reports no track name.
                            if (PlaybackController.getTrackName(activity) != null) {
                                setLyricsPanelHeight();
                                loadLyrics();
                            }
                            return;
                        }
                    }
                    break;

                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        lyricsSheetOpen = false;
                        screenBinding.scrollableForm.tvSubtitle.setVisibility(View.GONE);
                        screenBinding.scrollableForm.cardView.setVisibility(View.GONE);
                        screenBinding.scrollableForm.llMiddle.setVisibility(View.GONE);
                        screenBinding.scrollableForm.rlHeader.setVisibility(View.GONE);
                        screenBinding.scrollableForm.tvHint.setVisibility(View.GONE);
                        screenBinding.scrollableForm.llFooter.setVisibility(View.GONE);
                        screenBinding.scrollableForm.flContainer.setVisibility(View.GONE);
                        screenBinding.scrollableForm.tvHint.setText("");
                        screenBinding.scrollableForm.tvSubtitle.setText("");
                        lyricsLoading = false;
                        lyricsVisible = false;
                        if (lyricsTask != null && lyricsTask.loading) lyricsTask.cancel(true);
                    }
                    return;

                    default:
                        return;
                }

                // keep the panel at its current height while lyrics are shown
                LinearLayout.LayoutParams lP = (LinearLayout.LayoutParams) screenBinding.scrollableForm.llBody.getLayoutParams();
                lP.height = screenBinding.scrollableForm.llBody.getHeight();
                lP.width = LinearLayout.LayoutParams.MATCH_PARENT;
                screenBinding.scrollableForm.llBody.setLayoutParams(lP);
            }
        });
    }

    /**
     * Before Android 10 the options come from a system chooser. Its main intent is removal if a
     * custom art file exists and web search otherwise; camera (only when the device has one),
     * gallery and, if art exists, web search are added as initial intents. The chosen action comes
     * back as request 4000. From Android 10 on, the bottom sheet is used instead.
     */
    private void openAlbumArtChooser() {

        if (!AppUtils2.isAndroid10OrLater()) {

            Intent intent = new Intent();
            Intent camera = new Intent("com.welvelix.musicplayer.action_camera");

            Intent gallery = new Intent("com.welvelix.musicplayer.action_gallery");
            String filePath = AppUtils.buildHashImagePath(activity, songId, "Song");
            File artFile = new File(filePath);
            // The main intent is limited to this app's package.
            intent.setPackage(getPackageName());
            if (artFile.exists()) {
                intent.setAction("com.welvelix.musicplayer.action_remove");
            } else {
                intent.setAction("com.welvelix.musicplayer.action_google_search");
            }

            Intent chooser = Intent.createChooser(intent, "Album Art");

            if (artFile.exists()) {

                Intent google = new Intent("com.welvelix.musicplayer.action_google_search");
                if (AppUtils.hasCamera(activity)) {
                    Intent[] intents = {camera, gallery, google};
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                } else {
                    Intent[] intents = {gallery, google};
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                }
            } else {
                if (AppUtils.hasCamera(activity)) {
                    Intent[] intents = {camera, gallery};
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                } else {
                    Intent[] intents = {gallery};
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                }
            }
            startActivityForResult(chooser, 4000);
        } else {
            showAlbumArtOptions();
        }

    }

    /**
     * Hands the URI to FloatingPlayerActivity with the force extra and closes this screen.
     * NO_HISTORY keeps the floating player out of the back stack once the user leaves it, and
     * CLEAR_TOP removes any activities above an existing instance.
     */
    private void openFloatingPlayer(Uri uriPath) {
        Intent intentFloat =
                new Intent(
                        activity,
                        FloatingPlayerActivity.class);
        intentFloat.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentFloat.setData(uriPath);
        intentFloat.putExtra("force", true);
        startActivity(intentFloat);
        overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out);
        finish();
    }

    /**
     * Builds the overflow menu and hides entries that do not apply. The equalizer chooser is
     * hidden when no app handles the system effect panel; the playlist, ringtone, album, artist
     * and equalizer entries are hidden for audiobooks. Playback speed appears only for audiobooks
     * on Android 6 or later.
     */
    private void showOverflowMenu(View v) {
        final PopupMenu menu = new PopupMenu(activity, v);
        menu.getMenuInflater().inflate(R.menu.popup_menu_play, menu.getMenu());
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        if (!AppUtils.isIntentResolvable(activity, intent)) {
            menu.getMenu().findItem(R.id.action_choose_equalizer).setVisible(false);
        }

        if (isLocalSong) {

            menu.getMenu().findItem(R.id.action_add_to_playlist).setVisible(false);
            menu.getMenu().findItem(R.id.action_set_ringtone).setVisible(false);
            menu.getMenu().findItem(R.id.action_goto_album).setVisible(false);
            menu.getMenu().findItem(R.id.action_goto_artist).setVisible(false);
            menu.getMenu().findItem(R.id.action_choose_equalizer).setVisible(false);

            if (AppUtils2.isAndroid6OrLater())
                menu.getMenu().findItem(R.id.action_play_back_speed).setVisible(true);
            else
                menu.getMenu().findItem(R.id.action_play_back_speed).setVisible(false);
        } else {
            menu.getMenu().findItem(R.id.action_play_back_speed).setVisible(false);
        }

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_equalizer:
                        Navigator.openEqualizer(activity);
                        return true;
                    case R.id.action_choose_equalizer: {
                        Dialog dialog = new EqualizerSelectionDialog(activity);
                        dialog.show();
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(dialog.getWindow().getAttributes());
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialog.setCancelable(true);
                        dialog.getWindow().setAttributes(layoutParams);
                    }
                    return true;
                    case R.id.action_set_ringtone:
                        showStopSharingDialog();
                        return true;
                    case R.id.action_share:
                        // Sharing, local sharing and add-to-playlist need currentIndex to point
                        // inside the adapter's list; otherwise the tap is consumed and nothing
                        // happens.
                        if (currentIndex > -1 && songAdapter.getSongs().size() > currentIndex) {
                            List<Song> songs = new ArrayList<>();
                            songs.add(songAdapter.getSongs().get(currentIndex));
                            AppUtils.shareSongsChooser(activity, songs, currentIndex);
                        }
                        return true;
                    case R.id.action_share_locally:
                        if (currentIndex > -1 && songAdapter.getSongs().size() > currentIndex) {
                            // Local sharing casts activity to ShareOverlayActivity to call
                            // startShare, passing a different source tag for audiobooks than for
                            // music.
                            String from = "a";
                            if (isLocalSong)
                                from = "aB";
                            ArrayList<String> paths = new ArrayList<>();
                            paths.add(songAdapter.getSongs().get(currentIndex).data);
                            ((ShareOverlayActivity) activity).startShare(from, paths, null, false);
                        }
                        return true;
                    case R.id.action_add_to_playlist: {
                        if (currentIndex > -1 && songAdapter.getSongs().size() > currentIndex) {
                            AddToPlaylistDialog.newInstance(songAdapter.getSongs().get(currentIndex)).show(getSupportFragmentManager(), "ADD_PLAYLIST");
                        }
                    }
                    return true;
                    case R.id.action_goto_album:
                        if (currentIndex > -1) {
                            Navigator.openAlbum(activity, albumId, currentIndex, PlaybackController.getAlbumName());
                        }
                        return true;
                    case R.id.action_goto_artist: {
                        if (currentIndex > -1) {
                            Navigator.openArtist(activity, PlaybackController.getCurrentArtistId(), currentIndex, PlaybackController.getArtistName());
                        }
                        return true;
                    }
                    case R.id.action_sleep_time:
                        Navigator.openSleepTimer(activity);
                        return true;
                    case R.id.action_play_back_speed: {
                        showPlaybackSpeedDialog();

                    }
                    return true;
                    case R.id.action_drive_mode: {
                        // Drive mode is kept in the static MyBitsApp.isAppReady, so refreshSong
                        // and the next onCreate show llSecond again until btnClose clears the
                        // flag.
                        MyBitsApp.isAppReady = true;
                        screenBinding.llSecond.setVisibility(View.VISIBLE);
                        screenBinding.llFirst.setVisibility(View.GONE);
                    }
                    // Unlike the other items, drive mode breaks out of the switch and the listener
                    // returns false.
                    break;
                }
                return false;
            }
        });
        MusicActivity.applyFontToMenu(menu.getMenu(), activity);
        menu.show();
    }

    /**
     * Registers each asset view with the ad view, fills in the headline, body and call-to-action
     * text, and hides the advertiser, icon, price, store and rating views whose asset is null.
     * setNativeAd is called last, after every asset view is registered and filled.
     */
    private void populateAdView(UnifiedNativeAd nativeAd,
                                UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.unifiedAd_mediaView);
        mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        adView.setMediaView(mediaView);
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.unifiedAd_Headline));
        adView.setBodyView(adView.findViewById(R.id.UnifiedAd_body));
        adView.setCallToActionView(adView.findViewById(R.id.unifiedAd_call_to_action));
        adView.setIconView(adView.findViewById(R.id.unifiedAd_Icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        // On screens of 4.2 inches or less, the headline and body text shrink to 12 sp and 8 sp.
        if (screenSizeInches <= 4.2) {
            ((TextView) adView.getHeadlineView()).setTextSize(12);
            ((TextView) adView.getBodyView()).setTextSize(8);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        View container = adView.findViewById(R.id.ivBackground);
        container.setBackground(ContextCompat.getDrawable(NowPlayingActivity.this, R.drawable.native_ad_background_default));


        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {

            RatingBar ratingBar = (RatingBar) adView.getStarRatingView();
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            ratingBar.setRating(nativeAd.getStarRating().floatValue());
            // Tints layer 2 of the rating bar's layer list, which in the standard RatingBar layer
            // order is the filled-star layer, with the fixed colour.
            stars.getDrawable(2).setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_ATOP);

            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Opens WebViewLyricsActivity for the search URL. Its result, request 7001, carries lyrics and
     * audioId extras, which onActivityResult encrypts and saves for that id.
     */
    private void openLyricsWebView(String url, long songId) {
        Intent intent = new Intent(activity, WebViewLyricsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("audioId", songId);
        startActivityForResult(intent, 7001);

    }

    //play audio file after delay
    private void playFromPath(String path, Uri uri) {

        // A path that resolves to a MediaStore song with a positive id is played as a one-item
        // queue after 800 ms. The queue sheet, controls and click routing are built 500 ms after
        // that, so they read the new queue. Paths that do not resolve, or resolve to no valid
        // song, go to the floating player.
        if (path != null) {
            final Song song = MediaQueries.getSongByPath(path, activity);
            if (song != null && song.id > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackController.playAll(new long[]{song.id}, 0, -1, AppUtils2.ListCategory.NA, false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setupPlayQueue();
                                setupControls();
                                bindClickListeners();
                            }
                        }, 500);
                    }
                }, 800);
            } else {
                openFloatingPlayer(uri);
            }
        } else {
            openFloatingPlayer(uri);
        }


    }

    /**
     * Sends the picked or captured image path to CropActivity for this song. The result, request
     * 1004, clears the caches and reloads the art.
     */
    private void openCropActivity(String path, boolean isFromSearch) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra("songId", songId);
        intent.putExtra("from_screen", "Song");
        intent.putExtra("isFromSearch", isFromSearch);
        intent.putExtra("imagePath", path);
        startActivityForResult(intent, 1004);
    }

    /**
     * Encrypts or decrypts the whole byte array in one doFinal call, using the 256-bit key bytes
     * from createSecretKey and the provider's default mode and padding for the bare AES
     * transformation. Writing and reading both go through this method, so the transformation must
     * stay the same for existing cache files to decrypt.
     */
    private byte[] aesCrypt(boolean encrypt, SecretKey key, byte[] byteCode)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] rawKey = key.getEncoded();
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, 0, rawKey.length, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init((encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE), skeySpec);
        return cipher.doFinal(byteCode);
    }

    /**
     * Loads the song's art URI into the large and the small image views, with disk caching only.
     * When the large image loads, the background is recoloured from its dominant colour; when it
     * fails, the fallback art layer appears with a solid gradient of the default centre colour.
     * For the small view, success hides the ivSecond placeholder and failure shows it.
     */
    private void loadAlbumArt() {

        if (screenBinding.ivFourth != null) {
            screenBinding.ivFourth.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in_play_back));
            int pos = currentIndex;
            String uriPath = AppUtils2.getSongFileUri(activity, albumId, songId);
            screenBinding.ivFirst.setImageTintList(null);
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
            options.cacheInMemory(false);
            options.cacheOnDisk(true);
            options.showImageForEmptyUri(R.drawable.default_album_art);
            imageLoader.displayImage(uriPath,
                    screenBinding.ivFirst,
                    options.build(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            setBlurredBackground(loadedImage);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            screenBinding.rlFifth.setVisibility(View.VISIBLE);
                            Drawable drawable = AppUtils.createSolidGradient(ContextCompat.getColor(activity, R.color.default_art_center_color));
                            screenBinding.ivFourth.setImageDrawable(drawable);
                        }

                    });

            ImageLoader smallImageLoader = ImageLoader.getInstance();
            DisplayImageOptions.Builder smallOptions = new DisplayImageOptions.Builder();
            smallOptions.cacheInMemory(false);
            smallOptions.cacheOnDisk(true);
            smallOptions.showImageForEmptyUri(R.drawable.default_album_art);
            smallImageLoader.displayImage(uriPath,
                    screenBinding.ivThird,
                    smallOptions.build(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            screenBinding.ivSecond.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            screenBinding.ivSecond.setVisibility(View.VISIBLE);
                        }

                    });

        }
    }

    /**
     * The adapter starts with an empty list and LoadSongsTask fills it. ItemTouchHelper, driven by
     * a SwipeDragCallback that is given this activity, handles drag and swipe gestures on the
     * rows.
     */
    private void setupPlaylist(View view) {
        playlistView = view.findViewById(R.id.playlist_view);
        songAdapter = new QueueAdapter(this, new ArrayList<>(), this, this);
        songAdapter.setItemClickListener(this);
        songAdapter.setItemLongClickListener(this);
        playlistView.setAdapter(songAdapter);
        final SwipeDragCallback callback = new SwipeDragCallback(this,
                songAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(playlistView);
        playlistView.setLayoutManager(new MyLinearLayoutManager(this));
        playlistView.setItemAnimator(new DefaultItemAnimator());

        new LoadSongsTask().execute("");

    }

    /**
     * Makes the current queue track the ringtone. It builds the track's MediaStore audio URI,
     * keeps it in currentSongUri for the write-settings result handled at the end of
     * onActivityResult, and passes it to AppUtils2.setRingtone; nothing happens if currentIndex is
     * outside the queue list.
     */
    public void showStopSharingDialog() {


        if (currentIndex > -1 && currentIndex < songAdapter.getSongs().size()) {
            Song currentSong = songAdapter.getSongs().get(currentIndex);
            currentSongUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    currentSong.id);
            AppUtils2.setRingtone(activity, currentSongUri, currentSong);
        }
    }

    /**
     * Updates the play/pause icons to the current playback state.
     */
    public void updatePlayState() {

        // Redraws only on a change: when the controller's state and isPlaying agree, the icons are
        // already correct and the method returns early.
        if (PlaybackController.isPlaying()) {

            if (isPlaying)
                return;
            isPlaying = true;
            screenBinding.ivSixteenth.setImageResource(R.drawable.notif_pause_white);
            screenBinding.ivThirteenth.setImageResource(R.drawable.notif_pause_white);
        } else {
            if (!isPlaying)
                return;
            isPlaying = false;
            screenBinding.ivSixteenth.setImageResource(R.drawable.notif_play_arrow_white);
            screenBinding.ivThirteenth.setImageResource(R.drawable.notif_play_arrow_white);
        }

    }

    /**
     * Updates the repeat button for the current repeat mode.
     */
    @SuppressLint("RestrictedApi")
    public void updateRepeatButton() {
        // Mode 0 shows the plain repeat icon in the title colour, mode 1 the repeat-one icon and
        // mode 2 the plain icon, both in the playing colour; the toast maps the same values to
        // off, one and all. The click handler is assigned again on every call and, after cycling
        // the mode, calls this method to redraw.
        if (screenBinding.ivEighteenth == null || activity == null)
            return;
        if (PlaybackController.getRepeatMode() == 0) {
            screenBinding.ivEighteenth.setImageResource(R.drawable.ic_play_repeat_white);
            screenBinding.ivEighteenth.setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorTitle)));
        } else if (PlaybackController.getRepeatMode() == 1) {
            screenBinding.ivEighteenth.setImageResource(R.drawable.ic_play_repeat_one_white);
            screenBinding.ivEighteenth.setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorPlaySong)));
        } else if (PlaybackController.getRepeatMode() == 2) {
            screenBinding.ivEighteenth.setImageResource(R.drawable.ic_play_repeat_white);
            screenBinding.ivEighteenth.setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorPlaySong)));
        } else {
            screenBinding.ivEighteenth.setImageResource(R.drawable.ic_play_repeat_white);
        }
        screenBinding.ivEighteenth
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlaybackController.cycleRepeatMode();

                        updateRepeatButton();
                        Toast.makeText(
                                activity,
                                PlaybackController.getRepeatMode() == 0 ? getResources().getString(R.string.Repeat_Off) : PlaybackController.getRepeatMode() == 1 ? getResources().getString(R.string.Repeat_One) : PlaybackController.getRepeatMode() == 2 ? getResources().getString(R.string.Repeat_All) : getResources().getString(R.string.Repeat_Off),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Updates the shuffle button for the current shuffle mode.
     */
    @SuppressLint("RestrictedApi")
    public void updateShuffleButton() {
        // Shuffle mode 1 tints the button with the playing colour and any other mode with the
        // title colour. A tap toggles shuffle, redraws the button and reloads the queue list,
        // because the queue order changes.
        if (screenBinding.ivTwentieth == null || activity == null)
            return;
        screenBinding.ivTwentieth.setSupportImageTintList(PlaybackController.getShuffleMode() == 1 ?
                ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorPlaySong)) : ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorTitle)));

        screenBinding.ivTwentieth
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlaybackController.toggleShuffleMode();
                        updateShuffleButton();
                        new LoadSongsTask().execute("");
                        Toast.makeText(
                                activity,
                                PlaybackController.getShuffleMode() == 1 ? getResources().getString(R.string.Shuffle_is_ON) : getResources().getString(R.string.Shuffle_is_OFF),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Re-reads the current track from PlaybackController and updates the screen; it does nothing
     * when the track name is null or blank. It rebuilds the lyrics search URL, collapses and
     * resizes the lyrics sheet, and stores the queue position and the album and audio ids. Unless
     * skipUpdate is set, it also redoes the layout, switches between the audiobook and music
     * button sets, and reloads art, favourite state and titles. The play icon, duration label,
     * seek-bar ranges and progress loop are always synced.
     */
    public void refreshSong() {
        String songName = PlaybackController.getTrackName(activity);
        if (songName != null && !songName.trim().isEmpty()) {

            // Only the text before the first comma of the track name goes to cleanSongName and
            // into the search; a name such as Blue Sky, Live searches for Blue Sky.
            String[] items = songName.trim().split(",");
            songName = AppUtils.cleanSongName(items[0]);
            String artistName = PlaybackController.getArtistName();
            // Artist names that contain unknown in any letter case are dropped from the query.
            if (artistName != null && !artistName.toLowerCase().contains("unknown")) {
                artistName = artistName.trim();
                artistName = AppUtils.cleanSongName(artistName);
            } else {
                artistName = "";
            }

            lyricsUrl = buildLyricsSearchUrl(songName, artistName);

            // Collapsing the sheet fires the collapse callback, which clears the previous song's
            // lyrics views and cancels its fetch.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            setLyricsPanelHeight();
            lyricsRetried = false;
            lyricsFailed = false;

            currentIndex =
                    PlaybackController.getQueuePosition();
            albumId = PlaybackController.getCurrentAlbumId();
            songId = PlaybackController.getCurrentAudioId(activity);
            // When skipUpdate is set (after a play/pause or speed change), everything down to the
            // title labels is skipped; the play state, duration and progress loop below still run.
            if (!skipUpdate) {
                isLocalSong = PlaylistDatabase.getInstance(activity).isAudioBook(songId);

                layoutViews();

                if (MyBitsApp.isAppReady) {
                    screenBinding.llSecond.setVisibility(View.VISIBLE);
                } else {
                    screenBinding.llFirst.setVisibility(View.VISIBLE);
                }

                // Audiobooks show ivBack, ivCover and either the speed icon (Android 6 or later)
                // or ivEighth, and hide the favourite icon, repeat, shuffle and previous/next
                // icons among others; music tracks get the reverse set.
                if (isLocalSong) {

                    if (AppUtils2.isAndroid6OrLater()) {
                        screenBinding.ivEighth.setVisibility(View.GONE);
                        screenBinding.ivTenth.setVisibility(View.VISIBLE);
                        updateSpeedIcon();
                    } else {
                        screenBinding.ivTenth.setVisibility(View.GONE);
                        screenBinding.ivEighth.setVisibility(View.VISIBLE);
                    }
                    screenBinding.ivFifth.setVisibility(View.VISIBLE);
                    screenBinding.cvSecond.setVisibility(View.VISIBLE);
                    screenBinding.ivNineteenth.setVisibility(View.VISIBLE);
                    screenBinding.ivFourteenth.setVisibility(View.VISIBLE);

                    //nextPrev Button
                    screenBinding.ivBack.setVisibility(View.VISIBLE);
                    screenBinding.ivCover.setVisibility(View.VISIBLE);
                    screenBinding.ivSeventh.setVisibility(View.GONE);
                    screenBinding.cvThird.setVisibility(View.GONE);
                    screenBinding.ivTwelfth.setVisibility(View.GONE);
                    screenBinding.ivEighteenth.setVisibility(View.GONE);
                    screenBinding.ivTwentieth.setVisibility(View.GONE);
                    screenBinding.ivSeventeenth.setVisibility(View.GONE);
                    screenBinding.ivFifteenth.setVisibility(View.GONE);


                } else {

                    screenBinding.ivNineteenth.setVisibility(View.GONE);
                    screenBinding.ivFourteenth.setVisibility(View.GONE);
                    screenBinding.ivTenth.setVisibility(View.GONE);
                    screenBinding.ivEighth.setVisibility(View.GONE);

                    screenBinding.ivBack.setVisibility(View.GONE);
                    screenBinding.ivCover.setVisibility(View.GONE);


                    screenBinding.ivSeventh.setVisibility(View.VISIBLE);
                    screenBinding.cvThird.setVisibility(View.VISIBLE);

                    screenBinding.ivSeventeenth.setVisibility(View.VISIBLE);
                    screenBinding.ivFifteenth.setVisibility(View.VISIBLE);

                    screenBinding.ivSeventeenth.setImageResource(R.drawable.ic_play_previous_white);
                    screenBinding.ivFifteenth.setImageResource(R.drawable.ic_play_next_white);
                    screenBinding.ivTwelfth.setVisibility(View.VISIBLE);
                    screenBinding.ivTwelfth.setClickable(true);
                    screenBinding.ivFifth.setVisibility(View.VISIBLE);
                    screenBinding.cvSecond.setVisibility(View.VISIBLE);
                    screenBinding.ivEighteenth.setVisibility(View.VISIBLE);
                    screenBinding.ivTwentieth.setVisibility(View.VISIBLE);

                }
                // The same two-view art load as loadAlbumArt.
                if (screenBinding.ivFourth != null) {
                    screenBinding.ivFourth.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in_play_back));
                    int pos = currentIndex;
                    String uriPath = AppUtils2.getSongFileUri(activity, albumId, songId);
                    screenBinding.ivFirst.setImageTintList(null);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
                    options.cacheInMemory(false);
                    options.cacheOnDisk(true);
                    options.showImageForEmptyUri(R.drawable.default_album_art);
                    imageLoader.displayImage(uriPath,
                            screenBinding.ivFirst,
                            options.build(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    setBlurredBackground(loadedImage);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    screenBinding.rlFifth.setVisibility(View.VISIBLE);
                                    screenBinding.ivFourth.setImageDrawable(AppUtils.createSolidGradient(ContextCompat.getColor(activity, R.color.default_art_center_color)));
                                }

                            });

                    ImageLoader smallImageLoader = ImageLoader.getInstance();
                    DisplayImageOptions.Builder smallOptions = new DisplayImageOptions.Builder();
                    smallOptions.cacheInMemory(false);
                    smallOptions.cacheOnDisk(true);
                    smallOptions.showImageForEmptyUri(R.drawable.default_album_art);
                    smallImageLoader.displayImage(uriPath,
                            screenBinding.ivThird,
                            smallOptions.build(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    screenBinding.ivSecond.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    screenBinding.ivSecond.setVisibility(View.VISIBLE);
                                }

                            });

                }

                // Favourite state is read fresh from the database for each track, so the heart
                // follows the database rather than the in-memory id list.
                isFavourite = PlaylistDatabase.getInstance(activity).isTrackInSpecialPlaylist(songId);
                if (isFavourite) {
                    screenBinding.ivSeventh.setImageResource(R.drawable.thumb_on);
                } else {
                    screenBinding.ivSeventh.setImageResource(R.drawable.ic_favourite);
                }

                if (screenBinding.tvFourth != null && PlaybackController.getTrackName(activity) != null) {
                    screenBinding.tvFourth.setText(PlaybackController.getTrackName(activity));
                    screenBinding.tvLast.setText(PlaybackController.getTrackName(activity));
                    String titleSizeText = "Title Text Size: " + screenBinding.tvFourth.getTextSize();
                }
                if (screenBinding.tvFirst != null) {
                    screenBinding.tvFirst.setText(PlaybackController.getArtistName());
                }
            }
            skipUpdate = false;
            if (screenBinding.cvFourth != null)
                updatePlayState();
            if (screenBinding.tvFifth != null && activity != null) {
                screenBinding.tvFifth.setText(AppUtils2.formatDuration(activity, (PlaybackController.getDuration() / 1000)));
            }
            // Calling removeCallbacks before postDelayed restarts progressUpdater with exactly one
            // pending run, so repeated refreshes do not stack update chains.
            if (screenBinding.seekBarFirst != null) {
                screenBinding.seekBarSecond.setMax((int) PlaybackController.getDuration());
                screenBinding.seekBarFirst.setMax((int) PlaybackController.getDuration());
                if (progressUpdater != null)
                    screenBinding.seekBarFirst.removeCallbacks(progressUpdater);
                screenBinding.seekBarFirst.postDelayed(progressUpdater, 10);
            }
        }


    }

    /**
     * Fills the pattern's %s slot with the encoded query lyrics, song name and artist. Uri.encode
     * turns spaces into %20, so Blue Sky by Band gives lyrics%20Blue%20Sky%20Band, while an empty
     * artist still adds a space and gives lyrics%20Blue%20Sky%20. Artist names containing
     * lowercase unknown are left out.
     */
    public String buildLyricsSearchUrl(String songName, String artistName) {
        // The search address can be pointed elsewhere with the preference KEY_LYRICS_SEARCH_URL.
        String searchUrl = AppPreferences.getInstance(activity).getPreferences().getString(KEY_LYRICS_SEARCH_URL, DEFAULT_LYRICS_SEARCH_URL);
        return String.format(searchUrl, Uri.encode("lyrics " + songName + (artistName.contains("unknown") ? "" : " " + artistName)));
    }

    /**
     * Only reports the removal in a toast; the playback queue is not changed here.
     */
    @Override
    public void onSongRemoved(int position) {
        Toast.makeText(
                this,
                "Item " + position + " is removed",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies a drag in the queue sheet to the playback queue, using the positions the adapter
     * reports.
     */
    @Override
    public void onSongMoved(int fromPosition, int toPosition) {
        PlaybackController.moveQueueItem(fromPosition, toPosition);
    }

    /**
     * Encrypts the lyrics with the shared key, writes them to lyricsDir under the song id with a
     * .txt suffix (overwriting any earlier file), then decrypts that same file right away to
     * display it, so what is shown is what a later loadLyrics will read. Every failure is only
     * logged.
     */
    void saveEncryptedLyrics(long songId, String str) {
        try {
            String fileNameWithPath = songId + ".txt";

            File file = new File(StoragePaths.lyricsDir, fileNameWithPath);
            str = ("" + str);
            SecretKey secretKey = NowPlayingActivity.createSecretKey();
            // getBytes here and new String in decryptAndShowLyrics both use the default charset,
            // so the text round-trips unchanged on one device.
            byte[] bytes = str.getBytes();
            BufferedOutputStream bos =
                    new BufferedOutputStream(new FileOutputStream(file));
            bos.write(aesCrypt(true, secretKey, bytes));
            bos.flush();
            bos.close();
            decryptAndShowLyrics(secretKey, file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Colours the backdrop with a solid gradient of the bitmap's dominant palette colour, falling
     * back to the disabled colour, and hides the fallback-art and shadow layers that a failed load
     * shows.
     */
    public void setBlurredBackground(Bitmap bitmap) {


        screenBinding.rlFifth.setVisibility(View.GONE);
        screenBinding.shadowView.setVisibility(View.GONE);
        int defaultColor = ContextCompat.getColor(this, R.color.colorDisabled);
        int dominant = AppUtils.extractPalette(bitmap).getDominantColor(defaultColor);


        Drawable drawable = AppUtils.createSolidGradient(dominant);
        screenBinding.ivFourth.setImageDrawable(drawable);

    }

    /**
     * Hands the touched row to ItemTouchHelper for both dragging and swiping.
     */
    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {

        itemTouchHelper.startDrag(viewHolder);
        itemTouchHelper.startSwipe(viewHolder);
    }

    /**
     * Marks lyrics as visible, grows the panel in portrait, decrypts the cache file and shows its
     * text with every other lyrics view hidden. Once the text view is laid out, short lyrics are
     * stretched to a fixed height and the card is shown. Any exception is only logged.
     */
    void decryptAndShowLyrics(SecretKey secretKey, File file) {
        try {
            lyricsVisible = true;

            int height = AppUtils.getScreenHeight(activity);
            // liveLyricsHeight is 45% of the screen height, 900 px on a 2000 px screen;
            // scaledHeight / 100 is the same value.
            int scaledHeight = height * 45;
            int liveLyricsHeight = scaledHeight / 100;
            if (AppUtils.isPortrait(activity)) {

                Animation a = null;
                // A panel at or below that height grows to it, while a taller one is animated to
                // its own current height and so stays unchanged. The title is not clickable during
                // the 2 s animation, so the sheet cannot be toggled in the middle of a resize.
                if (screenBinding.scrollableForm.llBody.getHeight() <= liveLyricsHeight) {
                    a = new HeightAnimation(screenBinding.scrollableForm.llBody, scaledHeight / 100);
                } else {
                    a = new HeightAnimation(screenBinding.scrollableForm.llBody, screenBinding.scrollableForm.llBody.getHeight());
                }

                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        screenBinding.scrollableForm.tvTitle.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        screenBinding.scrollableForm.tvTitle.setClickable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                a.setDuration(2000);
                screenBinding.scrollableForm.llBody.startAnimation(a);

            }

            byte[] byteCode = aesCrypt(false, secretKey, readFileBytes(file));
            String text = new String(byteCode);
            screenBinding.scrollableForm.scrollView.setFillViewport(false);
            screenBinding.scrollableForm.flContainer.setVisibility(View.GONE);
            screenBinding.scrollableForm.llMiddle.setVisibility(View.GONE);
            screenBinding.scrollableForm.rlHeader.setVisibility(View.GONE);
            screenBinding.scrollableForm.llFooter.setVisibility(View.GONE);
            screenBinding.scrollableForm.tvHint.setVisibility(View.GONE);
            screenBinding.scrollableForm.tvSubtitle.setVisibility(View.VISIBLE);
            screenBinding.scrollableForm.tvSubtitle.setText(text);

            // Runs after layout, so the text's measured height is known. Lyrics shorter than
            // liveLyricsHeight get a fixed height, 70% of the screen less 94sdp in portrait or the
            // screen less the toolbar and 114sdp in landscape, before the card appears.
            screenBinding.scrollableForm.tvSubtitle.post(new Runnable() {
                @Override
                public void run() {
                    int contentHeight;
                    if (AppUtils.isPortrait(activity)) {
                        contentHeight = height * 70 / 100 - (getResources().getDimensionPixelSize(R.dimen._94sdp));
                    } else {
                        int toolBar = getResources().getDimensionPixelSize(R.dimen._40sdp);
                        contentHeight = height - toolBar - (getResources().getDimensionPixelSize(R.dimen._114sdp));
                    }
                    if (screenBinding.scrollableForm.tvSubtitle.getHeight() < liveLyricsHeight) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenBinding.scrollableForm.tvSubtitle.getLayoutParams();
                        params.height = contentHeight;
                        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        screenBinding.scrollableForm.tvSubtitle.setLayoutParams(params);
                    }
                    screenBinding.scrollableForm.cardView.setVisibility(View.VISIBLE);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the file into an array sized from file.length(). If the file is missing or the read
     * fails, it logs the error and returns the array as allocated.
     */
    public byte[] readFileBytes(File file) {
        byte[] buff = new byte[(int) file.length()];
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            bis.read(buff);
            bis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buff;
    }

    @Override
    public void onSongDeselected(int position) {
        Toast.makeText(
                this,
                "Item " + position + " is undo",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes the long-pressed queue position to PlaybackController.performQueueAction after 100
     * ms.
     */
    @Override
    public void onItemLongClick(View view, final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackController.performQueueAction(position);
            }
        }, 100);

    }

    @Override
    public void onItemClick(View view, int position) {
        playSongAt(position);
    }

    @Override
    public void onPlaylistChanged() {

    }

    /**
     * Tapping the row that is already playing does nothing; any other row starts that song's id at
     * that queue position and reloads the list.
     */
    public void playSongAt(int position) {
        if (currentIndex != position) {
            PlaybackController.playTrack(songAdapter.getSongs().get(position).id, position);
            new
                    LoadSongsTask().execute("");
        }

    }

    /**
     * Called from the playback side when the track changes. It refreshes the screen, then 100 ms
     * later redraws the queue list so that the playing row follows.
     */
    @Override
    public void onMetaChanged() {
        refreshSong();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playlistView != null && playlistView.getAdapter() != null) {
                    playlistView.getAdapter().notifyDataSetChanged();
                }
            }
        }, 100);

    }

    /**
     * Reloads whether the favourite playlist exists, its id list, and whether the current song is
     * in it, then redraws the heart. This keeps toggleFavourite's in-memory list in step with
     * changes made elsewhere.
     */
    @Override
    public void onRefresh() {
        favouritesLoaded = PlaylistDatabase.getInstance(activity).hasSpecialPlaylist();
        favouriteIds = PlaylistDatabase.getInstance(activity).getPlaylistSongList(AppUtils2.SmartPlaylist.FavouriteTracks.id);
        isFavourite = PlaylistDatabase.getInstance(activity).isTrackInSpecialPlaylist(songId);
        if (isFavourite) {
            screenBinding.ivSeventh.setImageResource(R.drawable.thumb_on);
        } else {
            screenBinding.ivSeventh.setImageResource(R.drawable.ic_favourite);
        }
    }

    /**
     * Dispatches on the request code only for RESULT_OK: 7001 saves lyrics, 1001 (gallery) and
     * 1002 (camera) go to cropping, 1004 means cropping is done, and 1003 and 4000 act on the
     * returned action. The ringtone write-settings handling at the end runs for every request and
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String from;
            switch (requestCode) {
                case 7001: {

                    String lyrics = data.getStringExtra("lyrics");
                    long audioId = data.getLongExtra("audioId", 0);

                    if (lyrics != null && !lyrics.isEmpty()) {
                        saveEncryptedLyrics(audioId, lyrics.trim());
                    }

                    break;
                }
                case 1001:
                    try {
                        cameraImageUri = data.getData();
                        openCropActivity(MediaFileUtils.getPath(activity, cameraImageUri), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 1002:

                    try {
                        // The result intent is not read here; the target that launchCamera saved
                        // in cameraImageUri is cropped.
                        openCropActivity(MediaFileUtils.getPath(activity, cameraImageUri), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 1004: {

                    // New art is in place, so the cached thumbnail and both image-loader cache
                    // entries for the song's URI are dropped and the next load reads the new file.
                    // The static flags tell the main and playlist screens to refresh.
                    File file = new File(StoragePaths.hashThumbnailsDir + File.separator + songId + ".jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    String uriPath = AppUtils2.getSongFileUri(activity, albumId, songId);

                    DiskCacheUtils.removeFromCache(uriPath, ImageLoader.getInstance().getDiskCache());
                    MemoryCacheUtils.removeFromCache(uriPath, ImageLoader.getInstance().getMemoryCache());

                    MainActivity.needsRefresh = true;
                    MainActivity.adShown = true;
                    PlaylistFragment.needsAdapterRefresh = true;
                    loadAlbumArt();
                    if (AppUtils.isServiceRunning(activity, MusicService.class))
                        PlaybackController.notifyAlbumArtChanged();

                    break;
                }
                // 1003 is the web-search result. Its action can repeat the camera or gallery
                // choice, or be action_result, which clears caches and reloads the art the same
                // way as 1004.
                case 1003: {
                    from = data.getAction();
                    switch (from) {
                        case "com.welvelix.musicplayer.action_camera": {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                                    == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED) {
                                launchCamera();
                            } else {
                                ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 501);
                            }
                        }
                        break;
                        case "com.welvelix.musicplayer.action_gallery": {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                pickImageFromGallery();
                            } else {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 502);
                            }
                        }
                        break;
                        case "com.welvelix.musicplayer.action_result": {
                            File file = new File(StoragePaths.hashThumbnailsDir + File.separator + songId + ".jpg");
                            if (file.exists()) {
                                file.delete();
                            }
                            String uriPath = AppUtils2.getSongFileUri(activity, albumId, songId);

                            DiskCacheUtils.removeFromCache(uriPath, ImageLoader.getInstance().getDiskCache());
                            MemoryCacheUtils.removeFromCache(uriPath, ImageLoader.getInstance().getMemoryCache());

                            MainActivity.needsRefresh = true;
                            MainActivity.adShown = true;
                            PlaylistFragment.needsAdapterRefresh = true;

                            loadAlbumArt();

                            if (AppUtils.isServiceRunning(activity, MusicService.class))
                                PlaybackController.notifyAlbumArtChanged();
                        }
                        break;
                    }
                }
                break;
                // 4000 is the result of the pre-Android 10 chooser. The returned action selects
                // camera, gallery, web search or removal, mirroring the rlCamera, rlGallery,
                // rlGoogle and rlRemove cases in onClick.
                case 4000:
                    from = data.getAction();
                    switch (from) {
                        case "com.welvelix.musicplayer.action_camera": {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                                    == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED) {
                                launchCamera();
                            } else {
                                ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 501);
                            }
                        }
                        break;
                        case "com.welvelix.musicplayer.action_gallery": {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                pickImageFromGallery();
                            } else {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 502);
                            }
                        }
                        break;
                        case "com.welvelix.musicplayer.action_google_search": {
                            if (AppUtils.isNetworkConnected(activity)) {
                                Intent intent = new Intent(activity, SearchAlbumArtActivity.class);
                                intent.putExtra("from_screen", "Song");
                                intent.putExtra("title", PlaybackController.getTrackName(activity));
                                intent.putExtra("songId", songId);
                                intent.putExtra("from_screen", "Song");
                                startActivityForResult(intent, 1003);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else {
                                Toast.makeText(this, activity.getString(R.string.Please_check_internet_connection), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                        case "com.welvelix.musicplayer.action_remove": {
                            // Caches are only cleared and the screen refreshed when
                            // MediaStoreHelper reports the art as deleted.
                            boolean deleted = MediaStoreHelper.deleteAlbumArt(activity, songId, "Song");
                            if (deleted) {
                                File file = new File(StoragePaths.hashThumbnailsDir + File.separator + songId + ".jpg");
                                if (file.exists()) {
                                    file.delete();
                                }
                                MainActivity.needsRefresh = true;
                                MainActivity.adShown = true;
                                PlaylistFragment.needsAdapterRefresh = true;
                                refreshSong();
                                PlaybackController.notifyAlbumArtChanged();
                            }
                        }
                        break;
                    }
                    break;
            }
        }

        // Runs whatever the request code or result, with currentSongUri from the last ringtone
        // request, which may still be null.
        AppUtils2.handleWriteSettingsResult(activity, requestCode, currentSongUri);
    }

    /**
     * Back first collapses an expanded lyrics sheet; from any other sheet state it closes the
     * screen with the slide-down animation.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            finish();
            overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);

        }
    }

    /**
     * Handles every view routed here by id and drops clicks that come within 1000 ms of the last
     * accepted one. Cases that return are complete; next, previous and their drive-mode variants
     * break instead, so showConnectionLostDialog copies the new queue position into
     * QueueAdapter.playingPosition.
     */
    @Override
    public void onClick(View view) {
        long elapsed = SystemClock.elapsedRealtime();
        if ((elapsed - lastClickTime) > 1000) {
            lastClickTime = elapsed;
            switch (view.getId()) {
                case R.id.btn_menu:
                    showOverflowMenu(view);
                    return;

                case R.id.cvFavourite:
                case R.id.ivFavourite:
                    toggleFavourite();
                    return;

                case R.id.play_btn_add_to_playlist:
                    AddToPlaylistDialog.newInstance(new long[]{songId}).show(getSupportFragmentManager(), "ADD_PLAYLIST");
                    return;
                case R.id.cvCamera:
                case R.id.ivCamera:
                    if (currentIndex > -1 && songAdapter.getSongs().size() > currentIndex) {
                        // Editing art needs a current track inside the queue list and enough free
                        // space as reported by hasEnoughFreeSpace; otherwise the low-storage
                        // dialog appears.
                        if (AppUtils.hasEnoughFreeSpace()) {
                            openAlbumArtChooser();
                        } else {
                            AppUtils.showLowStorageDialog(activity);
                        }
                    }
                    return;
                case R.id.ivPlayQueue:
                    playQueueDialog.show();
                    return;

                case R.id.ivLollipopSleepTimer:
                    Navigator.openSleepTimer(activity);
                    return;

                case R.id.tvLyricsTitle:
                    // Pins the body to its current height before toggling so the layout does not
                    // jump; opening resets it to the open size first.
                    LinearLayout.LayoutParams lP =
                            (LinearLayout.LayoutParams) screenBinding.scrollableForm.llBody.getLayoutParams();
                    lP.height = screenBinding.scrollableForm.llBody.getHeight();
                    lP.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    screenBinding.scrollableForm.llBody.setLayoutParams(lP);
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    else {
                        setLyricsPanelHeight();
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    return;
                case R.id.cvSearchLyrics:
                    // If refreshSong has not built a URL yet, it is built here in the same way.
                    if (lyricsUrl == null) {
                        String songName = PlaybackController.getTrackName(activity);
                        if (songName != null && !songName.trim().isEmpty()) {

                            String[] items = songName.trim().split(",");
                            songName = AppUtils.cleanSongName(items[0]);
                            String artistName = PlaybackController.getArtistName();

                            if (artistName != null && !artistName.toLowerCase().contains("unknown")) {
                                artistName = artistName.trim();
                                artistName = AppUtils.cleanSongName(artistName);
                            } else {
                                artistName = "";
                            }

                            lyricsUrl = buildLyricsSearchUrl(songName, artistName);
                        }
                    }

                    if (lyricsUrl != null) {
                        openLyricsWebView(lyricsUrl, songId);
                    }

                    return;
                // In drive mode, audiobooks seek 10 s forward instead of changing track; the
                // backward variant below seeks 10 s back.
                case R.id.flNextDriveMode:
                    if (isLocalSong) {
                        PlaybackController.seekBy(10000);
                        return;
                    }
                    PlaybackController.next(activity);
                    break;
                case R.id.play_forward:
                    PlaybackController.seekBy(10000);
                    return;
                case R.id.ab_play_next:
                    PlaybackController.next(activity);
                    break;
                case R.id.ab_play_previous:
                    PlaybackController.previous(activity);
                    break;
                case R.id.flPreviousDriveMode:
                    if (isLocalSong) {
                        PlaybackController.seekBy(-10000);
                        return;
                    }
                    PlaybackController.previous(activity);
                    break;
                case R.id.play_rewind:
                    PlaybackController.seekBy(-10000);
                    return;

                case R.id.ivPlaybackSpeed: {
                    showPlaybackSpeedDialog();
                }
                return;
                case R.id.rlCamera:
                    albumArtOptionsDialog.dismiss();
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                        launchCamera();
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 501);
                    }

                    return;
                case R.id.rlGallery:
                    albumArtOptionsDialog.dismiss();
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        pickImageFromGallery();
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 502);
                    }
                    return;
                case R.id.rlGoogle:
                    albumArtOptionsDialog.dismiss();
                    if (AppUtils.isNetworkConnected(activity)) {
                        Intent intent = new Intent(activity, SearchAlbumArtActivity.class);
                        intent.putExtra("from_screen", "Song");
                        intent.putExtra("title", PlaybackController.getTrackName(activity));
                        intent.putExtra("songId", songId);
                        intent.putExtra("from_screen", "Song");
                        startActivityForResult(intent, 1003);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Toast.makeText(this, activity.getString(R.string.Please_check_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                    return;
                case R.id.rlRemove:
                    albumArtOptionsDialog.dismiss();
                    boolean deleted = MediaStoreHelper.deleteAlbumArt(activity, songId, "Song");
                    if (deleted) {
                        File file = new File(StoragePaths.hashThumbnailsDir + File.separator + songId + ".jpg");
                        if (file.exists()) {
                            file.delete();
                        }
                        MainActivity.needsRefresh = true;
                        MainActivity.adShown = true;
                        refreshSong();
                        PlaybackController.notifyAlbumArtChanged();
                    }

                    return;
                case R.id.btnClose:
                    MyBitsApp.isAppReady = false;
                    screenBinding.llFirst.setVisibility(View.VISIBLE);
                    screenBinding.llSecond.setVisibility(View.GONE);
                    return;
                default:
                    return;

            }
            showConnectionLostDialog();


        }

    }

    /**
     * Sets up the window, layout, lyrics sheet, sizes, favourite state, volume control and ad. The
     * queue and controls are built later by initFromIntent, called from onPostCreate once storage
     * permission is known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // The layout extends under the status bar, so the margins set below push the top controls
        // down by the status bar height.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        screenBinding = DataBindingUtil
                .inflate(getLayoutInflater(), R.layout.activity_now_playing_new, null, false);
        setContentView(screenBinding.getRoot());

        // Only a restored activity applies the theme background to flThird here; on a fresh start
        // without a data URI, initFromIntent sets its background.
        if (savedInstanceState != null) {
            AppUtils.applyThemeBackground(activity, screenBinding.flThird);
        }

        // ivPlay behaves like the back key, so it also collapses an open lyrics sheet first.
        screenBinding.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This must run before anything reaches layoutViews, which sets the sheet's peek height.
        setupBottomSheet();
        //if portrait align status bar
        if (AppUtils.isPortrait(activity)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) screenBinding.rlSixth.getLayoutParams();
            layoutParams.setMargins(0, AppUtils.getStatusBarHeight(activity), 0, 0);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) screenBinding.llFirst.getLayoutParams();
            layoutParams.setMargins(0, AppUtils.getStatusBarHeight(activity), 0, 0);

        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) screenBinding.llSecond.getLayoutParams();
        layoutParams.setMargins(0, AppUtils.getStatusBarHeight(activity), 0, 0);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Diagonal in inches from pixels divided by dpi; a 1080x1920 screen at 440 dpi gives
        // sqrt(2.45^2 + 4.36^2), about 5.0.
        screenSizeInches = Math.sqrt(Math.pow(screenWidth / dm.xdpi, 2) + Math.pow(screenHeight / dm.ydpi, 2));
        // Below 4.1 inches the play card gets 24 px side margins.
        if (screenSizeInches < 4.1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenBinding.cvFourth.getLayoutParams();
            params.setMargins(24, 0, 24, 0);
            screenBinding.cvFourth.setLayoutParams(params);
        }
        RelativeLayout.LayoutParams rP = null;
        if (AppUtils.isPortrait(activity)) {
            rP = (RelativeLayout.LayoutParams) screenBinding.cvFourth.getLayoutParams();
            // The play card is square: in portrait, half of the width less 86sdp; in landscape,
            // 57% of half the width less 86sdp.
            rP.height = (int) (((screenWidth - (getResources().getDimensionPixelSize(R.dimen._86sdp))) * 0.5));
            rP.width = rP.height;
        } else {
            rP = (RelativeLayout.LayoutParams) screenBinding.cvFourth.getLayoutParams();
            rP.height = (int) ((int) (screenWidth * 0.5 - (getResources().getDimensionPixelSize(R.dimen._86sdp))) * 0.57);
            rP.width = rP.height;
        }
        rP.addRule(RelativeLayout.CENTER_IN_PARENT);
        screenBinding.cvFourth.setLayoutParams(rP);

        favouritesLoaded = PlaylistDatabase.getInstance(activity).hasSpecialPlaylist();
        favouriteIds = PlaylistDatabase.getInstance(activity).getPlaylistSongList(AppUtils2.SmartPlaylist.FavouriteTracks.id);

        // Drive mode carries across screens, so a new instance opens straight into llSecond.
        if (MyBitsApp.isAppReady) {
            screenBinding.llSecond.setVisibility(View.VISIBLE);
            screenBinding.llFirst.setVisibility(View.GONE);
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        volumeObserver = new VolumeObserver(new Handler());
        // Observes all system settings and their descendants. The stream volume is read back from
        // AudioManager on each change, and VolumeObserver skips the change caused by the seek bar
        // itself.
        this.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        observerRegistered = true;
        screenBinding.seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        screenBinding.seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        screenBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    String msg = " = " + progress;
                    // Tells the next VolumeObserver callback not to overwrite the bar with the
                    // value just set; passing 0 as flags to setStreamVolume shows no system volume
                    // UI.
                    ignoreVolumeChange = false;
                    try {
                        PlaybackController.setVolume(progress);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        if (AppUtils2.shouldShowAd(activity)) {
            loadAd();
        }
    }

    /**
     * Releases the ad and unregisters the volume observer; errors while unregistering are only
     * logged.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
        try {
            if (observerRegistered && volumeObserver != null)
                getContentResolver().unregisterContentObserver(volumeObserver);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * initFromIntent needs storage permission. Without it, the result of request 101 decides what
     * happens, and a denial finishes the activity.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            initFromIntent();

        } else {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }

    /**
     * Request 101 (storage) either starts the screen or closes it. Request 501 needs both camera
     * and storage granted before launchCamera, and 502 needs storage for the gallery; denials of
     * 501 and 502 only show a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initFromIntent();
                return;
            }
            finish();
        } else if (requestCode == 501) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                Toast.makeText(activity, getString(R.string.without_Permission_cannot_Capture_image), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 502) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();
            } else {
                Toast.makeText(activity, getString(R.string.without_Permission_cannot_Select_image), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only records PlaybackController's queue position in the static QueueAdapter.playingPosition,
     * which the queue rows compare against.
     */
    public void showConnectionLostDialog() {
        QueueAdapter.playingPosition = PlaybackController.getQueuePosition();
    }

    /**
     * Animates a view's layout height linearly from its height at construction to newHeight. From
     * 600 to 900 px, for example, the height at interpolated time 0.5 is 600 + 300*0.5 = 750. The
     * start height is captured in the constructor, so the view must already be laid out when the
     * animation is created.
     */
    public class HeightAnimation extends Animation {
        final int heightDelta;
        int startHeight;
        View view;

        public HeightAnimation(View view, int newHeight) {
            this.view = view;
            this.heightDelta = newHeight - view.getHeight();
            this.startHeight = view.getHeight();
        }

        @Override
        public void initialize(
                int width,
                int height,
                int parentWidth,
                int parentHeight) {

            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        protected void applyTransformation(float
                                                   interpolatedTime, Transformation t) {


            // The height is truncated to an int on each frame, and requestLayout makes the parent
            // apply it.
            int newHeight = (int) (startHeight + heightDelta * interpolatedTime);


            view.getLayoutParams().height = newHeight;

            view.requestLayout();
        }

        /**
         * Returns true because every frame changes the view's size.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Loads the playback queue's songs with SongLoader on a background thread, hands them to the
     * adapter on the main thread and scrolls to the playing position. A null activity gives a null
     * result, and then the adapter is not touched.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadSongsTask extends AsyncTask<String, Void, String> {

        private List<Song> songs = new ArrayList<>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            if (activity != null) {
                songs = SongLoader.loadSongs(activity);
            } else {
                return null;
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                songAdapter.updateSongs(songs);
                playlistView.scrollToPosition(currentIndex);

            }
        }
    }

    /**
     * Fetches one lyrics search page for audioId and either saves the result or steps through the
     * fallbacks: one automatic retry, then a manual search field, then the web view or an offline
     * hint. Its own loading flag lets loadLyrics cancel a running instance, while lyricsLoading
     * tracks the same span for the activity.
     */
    @SuppressLint("StaticFieldLeak")
    private class LyricsFetchTask extends AsyncTask<Void, Void, String> {
        private boolean loading = false;
        private String url;
        private long audioId;

        LyricsFetchTask(String url, long audioId) {
            this.url = url;
            this.audioId = audioId;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String lyrics;
            try {
                // Jsoup fetches the page with a desktop browser user agent and a 12 s timeout,
                // then selects elements by a fixed jsname attribute value. Html.fromHtml turns the
                // matched elements' HTML into plain text; when nothing matches, the text is empty
                // and onPostExecute treats it as a failure.
                lyrics = String.valueOf(Html.fromHtml(String.valueOf(Jsoup.connect(url)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.77 Safari/537.36")
                        .timeout(12000).get().attr("jsname", "rdVbIe").getElementsByAttributeValue("jsname", "U8S5sf"))));
            } catch (IOException e) {
                e.printStackTrace();
                lyrics = null;
            }
            return lyrics;
        }

        @Override
        protected void onPostExecute(String lyrics) {
            super.onPostExecute(lyrics);
            lyricsLoading = false;
            loading = false;
            // Trace of the fallbacks: a first empty result retries once; a second one sets
            // lyricsFailed and shows the search header; a failure after that, with lyricsFailed
            // still set, opens the web view when online or shows the offline hint.
            if (lyrics != null && !lyrics.isEmpty()) {
                saveEncryptedLyrics(audioId, lyrics.trim());
            } else if (!lyricsRetried && !lyricsFailed) {
                // retry once with the same query
                lyricsRetried = true;
                if (lyricsTask != null) {
                    lyricsTask.cancel(true);
                }
                lyricsTask = new LyricsFetchTask(url, audioId);
                lyricsTask.execute();
            } else if (!lyricsFailed) {
                // let the user search by song name
                lyricsFailed = true;
                screenBinding.scrollableForm.tvSubtitle.setVisibility(View.GONE);
                screenBinding.scrollableForm.flContainer.setVisibility(View.GONE);
                screenBinding.scrollableForm.cardView.setVisibility(View.GONE);
                screenBinding.scrollableForm.llMiddle.setVisibility(View.GONE);
                screenBinding.scrollableForm.tvHint.setVisibility(View.GONE);
                screenBinding.scrollableForm.llFooter.setVisibility(View.GONE);
                screenBinding.scrollableForm.rlHeader.setVisibility(View.VISIBLE);
                // The search field starts with the full track name, commas included, and typed
                // queries are searched without an artist.
                String trackName = PlaybackController.getTrackName(activity);
                if (trackName != null && !trackName.trim().isEmpty()) {
                    screenBinding.scrollableForm.etInput.setText(trackName);
                }
                screenBinding.scrollableForm.llTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.hideKeyboard(screenBinding.llFirst);
                        String query = screenBinding.scrollableForm.etInput.getText().toString();
                        if (screenBinding.scrollableForm.etInput.getText() != null && !query.trim().isEmpty()) {
                            screenBinding.scrollableForm.flContainer.setVisibility(View.VISIBLE);
                            screenBinding.scrollableForm.rlHeader.setVisibility(View.GONE);
                            lyricsUrl = buildLyricsSearchUrl(query, "");
                            lyricsTask = new LyricsFetchTask(lyricsUrl, songId);
                            lyricsTask.execute();
                        } else {
                            Toast.makeText(activity, "Please enter song name", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                screenBinding.scrollableForm.etInput.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(screenBinding.scrollableForm.etInput.getWindowToken(), 0);
                            if (TextUtils.isEmpty(screenBinding.scrollableForm.etInput.getText())) {
                                Toast.makeText(activity, "Please enter song name", Toast.LENGTH_SHORT).show();
                            } else {
                                screenBinding.scrollableForm.rlHeader.setVisibility(View.GONE);
                                screenBinding.scrollableForm.flContainer.setVisibility(View.VISIBLE);
                                lyricsUrl = buildLyricsSearchUrl(screenBinding.scrollableForm.etInput.getText().toString(), "");
                                // The Enter key keeps this task's audioId, while the search button
                                // uses the activity's current songId.
                                lyricsTask = new LyricsFetchTask(lyricsUrl, LyricsFetchTask.this.audioId);
                                lyricsTask.execute();
                            }
                            return true;
                        }
                        return false;
                    }
                });
                screenBinding.scrollableForm.llBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            // Collapsing from here clears lyricsFailed, so the next expand can
                            // retry and reach this header again.
                            lyricsFailed = false;
                        }
                    }
                });
            } else if (AppUtils.isNetworkConnected(activity)) {
                openLyricsWebView(url, audioId);
            } else {
                screenBinding.scrollableForm.tvSubtitle.setVisibility(View.GONE);
                screenBinding.scrollableForm.flContainer.setVisibility(View.GONE);
                screenBinding.scrollableForm.cardView.setVisibility(View.GONE);
                screenBinding.scrollableForm.llMiddle.setVisibility(View.VISIBLE);
                screenBinding.scrollableForm.tvHint.setVisibility(View.VISIBLE);
                screenBinding.scrollableForm.llFooter.setVisibility(View.VISIBLE);
                screenBinding.scrollableForm.rlHeader.setVisibility(View.GONE);
                screenBinding.scrollableForm.tvHint.setText(getResources()
                        .getString(R.string.Please_check_internet_connection));
                // Tapping the offline hint opens the web view once a connection is available;
                // without one the tap does nothing.
                screenBinding.scrollableForm.llMiddle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppUtils.isNetworkConnected(activity)) {
                            openLyricsWebView(url, audioId);
                        }
                    }
                });
            }
        }

        /**
         * Runs on the main thread before the fetch and marks both the activity and this task as
         * loading.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lyricsLoading = true;
            loading = true;
        }
    }

    /**
     * Keeps the volume seek bar in line with the music stream volume whenever a system settings
     * change is reported, except for the one callback caused by the seek bar itself.
     */
    public class VolumeObserver extends ContentObserver {

        VolumeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The seek bar's max is the stream's max volume, so the stream value can be copied
            // into it directly.
            if (ignoreVolumeChange && screenBinding.seekBar != null) {
                // the seek bar's max is the stream's max volume
                int currentStreamVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                screenBinding.seekBar.setProgress(currentStreamVol);
            }
            // Re-arms syncing after every callback, including the one that was skipped.
            ignoreVolumeChange = true;
        }
    }

}
