/*
 * Drives the screen shown while files move between two devices through a bound
 * ShareCommonServiceNew. Setup registers ActionReceiver and binds the service. Once bound,
 * loadTransferList turns the service's JSON lists into rows. Later broadcasts update progress,
 * mark rows finished, swap connection panels or close the screen. Much state is shared through
 * static AppState fields, notably currentPath, selectedCount, deviceName and the stored QR bitmap,
 * which the receiver, the info panel and back handling all read. A MediaPlayer previews received
 * files; it is tied to the adapter's playingPosition and is paused, stopped or released as the
 * activity's lifecycle moves on.
 */
package com.welvelix.musicplayer.sharing.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiConfiguration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.AvatarColors;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.custom.LetterAvatarBuilder;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.NowPlayingBinding2;
import com.welvelix.musicplayer.databinding.RateUsLayoutBinding;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.sharing.adapter.TransferListAdapter;
import com.welvelix.musicplayer.share.callback.device.ArtworkListener;
import com.welvelix.musicplayer.share.callback.ShareServiceListener;
import com.welvelix.musicplayer.share.callback.device.BluetoothScanListener;
import com.welvelix.musicplayer.share.callback.device.ItemSelectListener;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.connection.BluetoothController;
import com.welvelix.musicplayer.sharing.connection.DeviceUtils;
import com.welvelix.musicplayer.util.bluetooth.BluetoothService;
import com.welvelix.musicplayer.util.bluetooth.HotspotCallback;
import com.welvelix.musicplayer.util.bluetooth.HotspotManager;
import com.welvelix.musicplayer.util.bluetooth.QrCodeTask;
import com.welvelix.musicplayer.util.bluetooth.WifiConnectTask;
import com.welvelix.musicplayer.sharing.models.TransferDataModel;
import com.welvelix.musicplayer.sharing.services.ShareCommonServiceNew;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses shareService, the dialogs, wifiHelper, peerInfo, busy and activity2 from ShareHostActivity.
 * shareService stays null until the bind callback in setupViews fires, which is why onClick and
 * onBackPressed check it for null before using it.
 */
public class TransferCommonActivity extends ShareHostActivity {
    /**
     * Registered in setupViews and unregistered either by the stop_transfer case or in onDestroy.
     * receiverRegistered6 records which of these has happened, so the second unregister is
     * skipped.
     */
    private TransferCommonActivity.ActionReceiver actionReceiver;
    /**
     * Handler created on the main thread in onCreate. It runs the 1500 ms delay after a finished
     * transfer and is set to null in onDestroy.
     */
    private Handler handler;
    private QrCodeTask qrTask;
    /**
     * Flat list shown by the adapter. Each section is a header row followed by its items, with
     * earlier completed sessions first and the current session last. It is cleared and refilled in
     * place, and its indexes are shared with the adapter's playingPosition and with resumeIndex.
     */
    private ArrayList<TransferDataModel> transferList = new ArrayList<>();
    private TransferListAdapter transferAdapter;
    private NowPlayingBinding2 screenBinding;
    /**
     * True only after prepareRingtone finished without an exception. isRingtonePlaying, the focus
     * listener and onPause check it before querying or pausing mediaPlayer.
     */
    private boolean ringtonePrepared = false;
    private Dialog spaceFullDialog;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * sendReady becomes true after done_transfer, after a load while selectedCount is 3, or on
     * connect when AppState.transferCount is 3. The connected case uses it to choose between
     * requesting the queue and retrying the last payload. receiverRegistered6 mirrors whether
     * actionReceiver is currently registered.
     */
    private boolean sendReady = false, receiverRegistered6 = false;
    /**
     * Timestamp in milliseconds marking the start of the current speed interval. It is reset in
     * loadTransferList's progress-panel branch, so the first interval does not count time spent
     * before the list was shown.
     */
    private long lastProgressTime;
    /**
     * Last speed estimate in bytes per second. It starts at 0.0, which forces the next progress
     * broadcast to compute a value at once instead of waiting a full second.
     */
    private double transferSpeed = 0.0;
    /**
     * Index of the first row of the session in progress; rows before it come from completed
     * sessions. done_single_transfer searches from here and moves it past each matched row, so
     * later searches skip rows already matched.
     */
    private int resumeIndex = 0;
    /**
     * Sum of the currentSize extras from progress broadcasts since the speed was last computed.
     */
    long bytesSinceUpdate = 0L;

    /**
     * Pauses preview playback when focus is lost outright or for a while, then refreshes the rows
     * so the play state redraws. A ducking loss and a regain of focus leave playback as it is, and
     * nothing resumes playback automatically.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
        new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                        || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        // The player can exist without a prepared source, so it is queried only
                        // after prepareRingtone has succeeded.
                        if (ringtonePrepared) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                refreshAdapter();
                            }
                        }
                    }
                }
            }
        };

    /**
     * Plays a circular hide from the panel's size down to a 20sdp circle, then brings MainActivity
     * forward and finishes with no window transition. The centre sits 40sdp in from the right edge
     * and 80sdp up from the bottom. For a 1080 by 1920 pixel panel where those insets are 100 and
     * 200 pixels, the centre is (980, 1720) and the circle starts at radius max(980, 1720) = 1720.
     */
    private void hideAndReturnToMain() {
        int cx = screenBinding.panelLayoutB.getWidth() - getResources().getDimensionPixelSize(R.dimen._40sdp);
        int cy = screenBinding.panelLayoutB.getHeight() - getResources().getDimensionPixelSize(R.dimen._80sdp);

        float finalRadius = Math.max(cx, cy);
        float initialRadius = getResources().getDimensionPixelSize(R.dimen._20sdp);

        Animator anim = ViewAnimationUtils.createCircularReveal(screenBinding.panelLayoutB, cx, cy, finalRadius, initialRadius);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // When the animator ends, the circular clip is removed, so the panel is hidden
                // first to keep it from being drawn at full size again before the activity switch.
                screenBinding.panelLayoutB.setVisibility(View.INVISIBLE);

                Intent main = new Intent(activity2, MainActivity.class);
                // REORDER_TO_FRONT brings an existing MainActivity in the task forward instead of
                // stacking a new instance on top.
                main.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(main);

                finish();
                // Passing 0, 0 suppresses the default activity transition, so only the circular
                // animation is seen.
                overridePendingTransition(0, 0);


            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.setDuration(500);
        anim.start();
    }

    /**
     * Mirror of hideAndReturnToMain: the circle grows from 20sdp at the same centre up to the
     * larger of the panel's width and height. The panel must already be measured, which is why
     * onCreate calls this from a layout-change listener rather than directly.
     */
    private void revealIn() {

        int cx = screenBinding.panelLayoutB.getWidth() - getResources().getDimensionPixelSize(R.dimen._40sdp);
        int cy = screenBinding.panelLayoutB.getHeight() - getResources().getDimensionPixelSize(R.dimen._80sdp);

        // Uses the full width or height rather than the offset centre, so with the earlier example
        // the circle grows to 1920 pixels.
        float finalRadius = Math.max(screenBinding.panelLayoutB.getWidth(), screenBinding.panelLayoutB.getHeight());
        float initialRadius = getResources().getDimensionPixelSize(R.dimen._20sdp);

        Animator anim = ViewAnimationUtils.createCircularReveal(screenBinding.panelLayoutB, cx, cy, initialRadius, finalRadius);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.setDuration(500);
        anim.start();
    }

    /**
     * Only forwards to the base class; no layout is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up an edge-to-edge layout, inflates the screen and records this activity in activity2
     * and AppState. setupViews then registers the receiver and starts binding the service. The
     * device name and id are loaded last; they feed the avatars and QR code built in
     * toggleInfoPanel and onSharingReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity2 = TransferCommonActivity.this;
        // The sortMode of 2 stored here is what toggleInfoPanel reads from AppState when it builds
        // the QR code; onSharingReady passes the same 2 as a literal.
        AppState.deviceClass = TransferCommonActivity.class;
        AppState.sortMode = 2;
        // These flags let content draw under the status bar. The padding and margin helpers below
        // push the panels and the back icon back out from under it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setStatusBarColor exists only from Lollipop on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_transfer, null, false);
        setContentView(screenBinding.getRoot());
        AppUtils.applyStatusBarPadding(activity2, screenBinding.panelLayoutB);
        AppUtils.applyStatusBarPadding(activity2, screenBinding.panelLayoutC);
        AppUtils.applyStatusBarMargin(activity2, screenBinding.iconLeft);

        // When the screen is opened with the ShareView extra, the panel waits for its first layout
        // and then plays the reveal. The listener removes itself, so later layout passes do not
        // replay it.
        if (getIntent().hasExtra("ShareView")) {
            screenBinding.panelLayoutB.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    revealIn();
                }
            });
        }

        // Holds the share_act extra. Code below compares it with Sender and Receiver to pick
        // labels and service actions, and the act_switched case can overwrite it later.
        AppState.currentPath = getIntent().getStringExtra("share_act");
        handler = new Handler();

        // The hardware volume keys then adjust the music stream, which is the stream preview
        // playback uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) activity2.getSystemService(Context.AUDIO_SERVICE);

        setupViews();

        // Both values come from PlaylistDatabase preferences keyed shareName and uniqueId. The
        // first character of deviceName becomes the local avatar letter.
        deviceName = PlaylistDatabase.getInstance(activity2).getPreference("shareName");
        deviceId = PlaylistDatabase.getInstance(activity2).getPreference("uniqueId");

    }

    /**
     * Short-circuits to false when no source was prepared, so this method never calls isPlaying on
     * an unprepared player.
     */
    public boolean isRingtonePlaying() {
        return ringtonePrepared && mediaPlayer.isPlaying();
    }

    /**
     * Called from onStop. It gives up audio focus and stops playback if the player is playing. The
     * player is not released here, so a later preview resets and reuses it; it is released only in
     * onDestroy. An IllegalStateException from a player in an unsuitable state is logged and
     * ignored.
     */
    private void releaseAudio() {
        try {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    // Pause, then stop. After stop the player needs a reset before reuse, and
                    // resetMediaPlayer performs that on the next preview.
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches between pause and start on the source already prepared. It is used when the tapped
     * row is the row already marked as playing.
     */
    public void toggleRingtonePlayback() {
        if (isRingtonePlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * Clears the prepared flag first, so a failed prepare leaves it false. It then resets or
     * creates the player, prepares the file synchronously, and only after that requests music
     * focus and starts playback. If preparing fails, the method returns without asking for focus,
     * and callers read ringtonePrepared to see the outcome.
     */
    public void startRingtonePlayback(String path) {
        ringtonePrepared = false;
        resetMediaPlayer();
        prepareRingtone(path);
        if (!ringtonePrepared) {
            return;
        }
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mediaPlayer.start();
    }

    /**
     * On first use, creates the player with a partial wake lock, so the CPU stays awake while it
     * plays. Otherwise it stops the player if needed and resets it to the idle state that
     * setDataSource requires. Errors from stop or reset are logged and ignored.
     */
    private void resetMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(activity2, PowerManager.PARTIAL_WAKE_LOCK);
        } else {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prepares synchronously on the calling thread, so the caller waits until the source is ready.
     * The completion and error listeners are attached, and the flag raised, only after a
     * successful prepare.
     */
    private void prepareRingtone(String path) {
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
        } catch (IOException | IllegalArgumentException e) {
            // a source that cannot be prepared is reported and the player stays unprepared
            e.printStackTrace();
            Toast.makeText(activity2, getString(R.string.error_in_play_ringtone), Toast.LENGTH_SHORT).show();
            return;
        }
        // When a track ends, the adapter forgets its playing row and redraws, so no row keeps the
        // playing state.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (transferAdapter != null) {
                    transferAdapter.playingPosition = -1;
                }
                refreshAdapter();
            }
        });
        // Returning true marks the error as handled. Under MediaPlayer's contract, a false return
        // would also call the completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(activity2, getString(R.string.error_in_play_ringtone), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        ringtonePrepared = true;
    }

    /**
     * Animates from the bar's current progress to the target over 500 ms with deceleration, so
     * each update glides from wherever the bar currently is. Callers pass values on the bar's
     * scaled range, such as progress * 100 or 10000.
     */
    private void animateProgress(ProgressBar progressBar, int targetProgress) {
        int startProgress = progressBar.getProgress();
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", startProgress, targetProgress);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Plays the file for the row at index, or toggles it if that row is already the playing one.
     * playingPosition changes only after a 50 ms delay, and then both the old and the new rows are
     * redrawn. If preparing fails, playingPosition is cleared and every row is redrawn.
     */
    private void playDownloadedFile(File file, final int index) {
        if (transferAdapter.playingPosition == index) {
            toggleRingtonePlayback();
            transferAdapter.notifyItemChanged(index);
        } else {
            if (file.exists()) {
                startRingtonePlayback(file.getAbsolutePath());
                if (!ringtonePrepared) {
                    transferAdapter.playingPosition = -1;
                    refreshAdapter();
                    return;
                }
                // The delayed task reads playingPosition before replacing it, so the row that was
                // playing redraws without its playing state. The bounds check keeps -1 or a stale
                // index from reaching notifyItemChanged.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (transferAdapter.playingPosition > -1 && transferAdapter.playingPosition < transferList.size()) {
                            transferAdapter.notifyItemChanged(transferAdapter.playingPosition);
                        }
                        if (index > -1) {
                            transferAdapter.notifyItemChanged(index);
                            transferAdapter.playingPosition = index;
                        }
                    }
                }, 50);
            } else {
                Toast.makeText(activity2, getString(R.string.cannot_play_track), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Routes taps after the base class has handled them: back, the connection info toggle, and
     * retry links. The hotspot and Wi-Fi retry links toggle the info panel first and then open the
     * connection-lost dialog. Every branch except back needs shareService, which stays null until
     * the service is bound.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivConnectionInfo:
            case R.id.llConnectionInfo:
                if (shareService != null) {
                    toggleInfoPanel(shareService.isServer);
                }
                break;
            case R.id.tvHotspotRetry:
            case R.id.tvWifiRetry:
                if (shareService != null) {
                    toggleInfoPanel(shareService.isServer);
                    showConnectionLostDialog();
                }
                break;
            case R.id.tvRetry:
                if (shareService != null) {
                    showConnectionLostDialog();
                }
                break;
        }
    }

    /**
     * Rebuilds the rows from the bound service: completed sessions come from getCompletedLists,
     * then the current file list, with resumeIndex recorded between them. It creates a new
     * adapter, picks the start label by currentPath, and lays out the panels by
     * AppState.selectedCount. A value of 3 enables the action button, 4 shows the disconnected
     * state, and any other value shows the progress panel and restarts the speed clock.
     */
    private void loadTransferList() {
        transferList.clear();
        sendReady = false;
        // Progress starts again at zero for the new list, and later broadcasts animate up from
        // here.
        screenBinding.progressBar.setProgress(0);

        // If reading an entry throws, the loop stops at that entry. Sections already added stay,
        // and the current file list below is still added.
        try {
            JSONArray jsonArray = shareService.getCompletedLists();
            for (int i = 0; i < jsonArray.length(); i++) {
                addTransferSection(jsonArray.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonRing = shareService.getFileList();

        // Taken before the current list is appended, so it is the index of that list's first
        // header. With two earlier sessions of one header and four songs each, resumeIndex is 10.
        // When getFileList returns null, nothing is appended after it.
        resumeIndex = transferList.size();

        if (jsonRing != null) {
            addTransferSection(jsonRing);
        }

        // panelLayoutC, the empty-state panel, shows when there are no rows; showEmptyState also
        // shows it.
        if (transferList.isEmpty()) {
            screenBinding.panelLayoutC.setVisibility(View.VISIBLE);
        } else {
            screenBinding.panelLayoutC.setVisibility(View.GONE);
        }

        screenBinding.trackList.setLayoutManager(new MyLinearLayoutManager(activity2));
        // A tap acts only on rows already downloaded. The file is first looked for under
        // appDirectory at a relative path chosen by type: rt rows under Ringtone, aB rows under
        // songs, and other rows at their own path or else under songs. If that file is missing,
        // the row's full path is tried. If neither exists, a toast is shown instead of playing.
        transferAdapter = new TransferListAdapter(activity2, transferList, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (transferList.get(position).isDownload()) {
                    String str = null;
                    if (transferList.get(position).getType().equals("rt")) {
                        str = "Ringtone/" + transferList.get(position).getName();
                    } else if (transferList.get(position).getType().equals("aB")) {
                        str = "songs/" + transferList.get(position).getName();
                    } else if (transferList.get(position).getPath() != null && !transferList.get(position).getPath().isEmpty()) {
                        str = transferList.get(position).getPath();
                    } else {
                        str = "songs/" + transferList.get(position).getName();
                    }
                    File file = new File(AppState.appDirectory + File.separator + str);
                    File ex = null;
                    if (transferList.get(position).getFullPath() != null && !transferList.get(position).getFullPath().isEmpty()) {
                        ex = new File(transferList.get(position).getFullPath());
                    }
                    if (file.exists()) {
                        ex = file;
                    } else if (ex == null || !ex.exists()) {
                        ex = null;
                    }
                    if (ex != null && ex.exists()) {
                        playDownloadedFile(ex, position);
                    } else {
                        Toast.makeText(activity2, getString(R.string.cannot_play_track), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        screenBinding.trackList.setAdapter(transferAdapter);

        // Only Sender gets the sending label; any other value, Receiver included, gets the
        // receiving one.
        if (AppState.currentPath.equals("Sender")) {
            screenBinding.labelText.setText(getString(R.string.start_sending));
        } else {
            screenBinding.labelText.setText(getString(R.string.start_receiving));
        }

        // With selectedCount 3, the action button is enabled and the info panel is closed if it is
        // open. The rowLayoutC or rowLayoutD status row then replaces panelLayoutE or
        // panelLayoutA, chosen by isServer.
        if (AppState.selectedCount == 3) {
            sendReady = true;
            screenBinding.actionButton.setEnabled(true);
            if (screenBinding.controlsLayout.getVisibility() == View.VISIBLE) {
                toggleInfoPanel(shareService.isServer);
            }

            if (!shareService.isServer) {
                screenBinding.panelLayoutE.setVisibility(View.GONE);
                screenBinding.rowLayoutC.setVisibility(View.VISIBLE);
            } else {
                screenBinding.panelLayoutA.setVisibility(View.GONE);
                screenBinding.rowLayoutD.setVisibility(View.VISIBLE);
            }
        } else if (AppState.selectedCount == 4) {
            busy = false;
            screenBinding.actionButton.setEnabled(false);
            screenBinding.panelLayoutD.setVisibility(View.GONE);
            screenBinding.headerLayout.setVisibility(View.VISIBLE);
            screenBinding.artistText.setText(getString(R.string.disconnected));
            if (shareService.isServer) {
                if (!wifiHelper.isEnabled()) {
                    screenBinding.iconExtra.setImageResource(R.drawable.ic_qrcode_white_128dp);
                    screenBinding.remainingText.setText(getString(R.string.disconnected));
                }

                screenBinding.panelLayoutA.setVisibility(View.VISIBLE);
                screenBinding.rowLayoutD.setVisibility(View.GONE);
            } else {
                screenBinding.panelLayoutE.setVisibility(View.VISIBLE);
                screenBinding.rowLayoutC.setVisibility(View.GONE);
                screenBinding.valueText.setText(getString(R.string.disconnected));
            }
        } else {
            if (screenBinding.panelLayoutD.getVisibility() != View.VISIBLE) {
                Animation bottomUp = AnimationUtils.loadAnimation(activity2,
                    R.anim.bottom_up);
                screenBinding.panelLayoutD.startAnimation(bottomUp);
                screenBinding.panelLayoutD.setVisibility(View.VISIBLE);
            }
            lastProgressTime = System.currentTimeMillis();
            if (screenBinding.controlsLayout.getVisibility() == View.VISIBLE) {
                toggleInfoPanel(shareService.isServer);
            }
            if (!shareService.isServer) {
                screenBinding.panelLayoutE.setVisibility(View.GONE);
                screenBinding.rowLayoutC.setVisibility(View.VISIBLE);
            } else {
                screenBinding.panelLayoutA.setVisibility(View.GONE);
                screenBinding.rowLayoutD.setVisibility(View.VISIBLE);
            }
        }

        // Scrolls so that the current session's first row is in view.
        screenBinding.trackList.scrollToPosition(resumeIndex);
    }

    /**
     * Parses up to three sections, the sL, aBL and rL arrays in that order, into TransferDataModel
     * rows with Gson. Items already downloaded get song data read from the local file, looked for
     * first under appDirectory and then at the item's full path. Each section is appended as a
     * header row carrying the item count, followed by its items. Any Throwable is logged and stops
     * the remaining sections, while rows already added stay.
     */
    private void addTransferSection(JSONObject jsonObject) {
        Gson gson = new Gson();
        try {
            // The anonymous TypeToken subclass keeps the generic ArrayList<TransferDataModel> type
            // at runtime, so Gson builds model objects rather than maps.
            Type type = new TypeToken<ArrayList<TransferDataModel>>() {
            }.getType();

            if (jsonObject.has("sL")) {
                ArrayList<TransferDataModel> list = gson.fromJson(jsonObject.getJSONArray("sL").toString(), type);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isDownload()) {
                        String path = null;
                        // Items in sL may carry their own relative path; otherwise they sit under
                        // songs by name. The aBL and rL loops below always use songs and Ringtone
                        // respectively.
                        if (list.get(i).getPath() != null && !list.get(i).getPath().isEmpty()) {
                            path = list.get(i).getPath();
                        } else {
                            path = "songs/" + list.get(i).getName();
                        }

                        File file = new File(AppState.appDirectory + File.separator + path);
                        File ex = null;
                        if (list.get(i).getFullPath() != null && !list.get(i).getFullPath().isEmpty()) {
                            ex = new File(list.get(i).getFullPath());
                        }

                        // A local copy under appDirectory wins over the full path. If neither
                        // exists, the row keeps whatever data Gson gave it.
                        if (file.exists()) {
                            list.get(i).setData(DeviceUtils.getSongData(activity2, file.getAbsolutePath()));
                        } else if (ex != null && ex.exists()) {
                            list.get(i).setData(DeviceUtils.getSongData(activity2, ex.getAbsolutePath()));
                        }
                    }
                }
                // Header rows are plain models of type header. Their name is the formatted count,
                // so a list of 12 items gives the _songs text filled with 12. The size field holds
                // a fixed value that differs per section: 1001, 1006 or 1007.
                TransferDataModel headerModel = new TransferDataModel();
                headerModel.setType("header");
                headerModel.setName(String.format(getString(R.string._songs), list.size()));
                headerModel.setSize(1001L);
                transferList.add(headerModel);
                transferList.addAll(list);
            }

            if (jsonObject.has("aBL")) {
                ArrayList<TransferDataModel> list = gson.fromJson(jsonObject.getJSONArray("aBL").toString(), type);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isDownload()) {
                        String path = "songs/" + list.get(i).getName();
                        File file = new File(AppState.appDirectory + File.separator + path);
                        File ex = null;
                        if (list.get(i).getFullPath() != null && !list.get(i).getFullPath().isEmpty()) {
                            ex = new File(list.get(i).getFullPath());
                        }
                        if (file.exists()) {
                            list.get(i).setData(DeviceUtils.getSongData(activity2, file.getAbsolutePath()));
                        } else if (ex != null && ex.exists()) {
                            list.get(i).setData(DeviceUtils.getSongData(activity2, ex.getAbsolutePath()));
                        }
                    }
                }
                TransferDataModel headerModel = new TransferDataModel();
                headerModel.setType("header");
                headerModel.setName(String.format(getString(R.string._audiobook_songs), list.size()));
                headerModel.setSize(1006L);
                transferList.add(headerModel);
                transferList.addAll(list);
            }

            if (jsonObject.has("rL")) {
                ArrayList<TransferDataModel> list = gson.fromJson(jsonObject.getJSONArray("rL").toString(), type);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isDownload()) {
                        String path = "Ringtone/" + list.get(i).getName();
                        File file = new File(AppState.appDirectory + File.separator + path);
                        File ex = null;
                        if (list.get(i).getFullPath() != null && !list.get(i).getFullPath().isEmpty()) {
                            ex = new File(list.get(i).getFullPath());
                        }

                        if (file.exists()) {
                            list.get(i).setData(DeviceUtils.getSongData(activity2, file.getAbsolutePath()));
                        } else if (ex != null && ex.exists()) {
                            list.get(i).setData(DeviceUtils.getSongData(activity2, ex.getAbsolutePath()));
                        }
                    }
                }
                TransferDataModel headerModel = new TransferDataModel();
                headerModel.setType("header");
                headerModel.setName(String.format(getString(R.string._ringtones), list.size()));
                headerModel.setSize(1007L);
                transferList.add(headerModel);
                transferList.addAll(list);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens or closes the connection info panel, depending on whether controlsLayout is visible.
     * It works on rowLayoutA when hotspotMode is true and on rowLayoutB otherwise; callers pass
     * shareService.isServer. Both directions rotate iconCenter by 180 degrees over 500 ms and fade
     * contentFrame. Closing hides the views only when the animations end.
     */
    private void toggleInfoPanel(final boolean hotspotMode) {
        Animation fadeAnimation;
        Animation.AnimationListener fadeListener;
        if (screenBinding.controlsLayout.getVisibility() == View.VISIBLE) {
            // The panel takes no clicks while it animates away. The open branch reattaches this
            // activity as its listener only after its fade-in ends.
            screenBinding.controlsLayout.setOnClickListener(null);
            RotateAnimation rotate = new RotateAnimation(180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(500);
            rotate.setInterpolator(new LinearInterpolator());
            // fillAfter keeps the icon at its end angle after the animation; without it the icon
            // would snap back to its starting rotation.
            rotate.setFillAfter(true);
            screenBinding.iconCenter.startAnimation(rotate);

            Animation slideUp = AnimationUtils.loadAnimation(activity2, R.anim.slide_up_top_panel);
            slideUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    (hotspotMode ? screenBinding.rowLayoutA : screenBinding.rowLayoutB).setVisibility(View.GONE);
                    screenBinding.controlsLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            (hotspotMode ? screenBinding.rowLayoutA : screenBinding.rowLayoutB).startAnimation(slideUp);

            fadeAnimation = AnimationUtils.loadAnimation(activity2, R.anim.fade_out_dialog);
            fadeListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    screenBinding.contentFrame.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
        } else {
            RotateAnimation rotate = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(500);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setFillAfter(true);
            screenBinding.iconCenter.startAnimation(rotate);
            // Opening the panel resets the service's timeout.
            shareService.resetTimeout();

            // On the non-server side, the local avatar and name go in the bottom slot. Once a peer
            // name is known, the peer's avatar and name go in the top slot, along with its address
            // unless selectedCount is 4 or no address is stored. Each avatar letter is the first
            // character of the name, and its color comes from AvatarColors.PALETTE.nextColor.
            if (!hotspotMode) {
                LetterAvatarBuilder selfAvatar = LetterAvatarBuilder
                    .builder()
                    .build(String.valueOf(deviceName.charAt(0)), AvatarColors.PALETTE.nextColor());
                screenBinding.iconBottom.setImageDrawable(selfAvatar);
                screenBinding.infoText.setText(deviceName);
                if (AppState.deviceName != null) {
                    LetterAvatarBuilder peerAvatar = LetterAvatarBuilder
                        .builder()
                        .build(String.valueOf(AppState.deviceName.charAt(0)), AvatarColors.PALETTE.nextColor());
                    screenBinding.iconTop.setImageDrawable(peerAvatar);
                    screenBinding.hintText.setText(AppState.deviceName);
                    if (AppState.selectedCount != 4 && AppState.deviceAddress != null) {
                        screenBinding.valueText.setText(AppState.deviceAddress);
                    } else {
                        screenBinding.valueText.setText(getString(R.string.disconnected));
                    }
                }
            } else {
                // A QR bitmap already stored in AppState.albumArt is reused. Otherwise one is
                // generated from the hotspot configuration, read from the application's
                // hotspotReservation on Android 8 and later and from HotspotManager before that.
                // With no configuration, nothing is generated and the QR view is left as it is.
                if (AppState.albumArt == null) {
                    WifiConfiguration wifiConfiguration;
                    if (AppUtils2.isAndroid8OrLater()) {
                        if (((MyBitsApp) activity2.getApplication()).hotspotReservation != null) {
                            wifiConfiguration = ((MyBitsApp) activity2.getApplication()).hotspotReservation.getWifiConfiguration();
                        } else {
                            wifiConfiguration = null;
                        }
                    } else {
                        wifiConfiguration = HotspotManager.getInstance(activity2).getConfiguration();
                    }
                    if (wifiConfiguration != null) {
                        AppState.hotspotConfig = wifiConfiguration;
                        // Generation runs on the AsyncTask thread pool. On success the listener
                        // stores the bitmap in AppState.albumArt for later openings and shows the
                        // SSID; a null bitmap produces a toast instead.
                        qrTask = new QrCodeTask(AppState.hotspotConfig, deviceId, deviceName,
                            AppState.viewMode, AppState.sortMode, new ArtworkListener() {
                            @Override
                            public void onArtworkLoaded(Bitmap artworkBitmap) {
                                if (artworkBitmap != null) {
                                    AppState.albumArt = artworkBitmap;
                                    screenBinding.iconExtra.setImageBitmap(AppState.albumArt);
                                    screenBinding.remainingText.setText(AppState.hotspotConfig.SSID);
                                } else {
                                    Toast.makeText(activity2, getString(R.string.fail_to_create_barcode), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        qrTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    screenBinding.iconExtra.setImageBitmap(AppState.albumArt);
                }
                screenBinding.albumText.setText(deviceName);
                if (AppState.deviceName != null) {
                    LetterAvatarBuilder peerAvatar = LetterAvatarBuilder
                        .builder()
                        .build(String.valueOf(AppState.deviceName.charAt(0)), AvatarColors.PALETTE.nextColor());
                    screenBinding.iconRight.setImageDrawable(peerAvatar);
                    screenBinding.durationText.setText(AppState.deviceName);
                    // The SSID is read again, separately from the QR branch, so it is shown even
                    // when the stored bitmap was reused. Without a configuration the text reads
                    // Disconnected.
                    WifiConfiguration configuration = null;
                    if (AppUtils2.isAndroid8OrLater()) {
                        if (((MyBitsApp) activity2.getApplication()).hotspotReservation != null) {
                            configuration = ((MyBitsApp) activity2.getApplication()).hotspotReservation.getWifiConfiguration();
                        }
                    } else {
                        configuration = HotspotManager.getInstance(activity2).getConfiguration();
                    }
                    if (configuration == null) {
                        screenBinding.remainingText.setText(getString(R.string.disconnected));
                    } else {
                        screenBinding.remainingText.setText(configuration.SSID);
                    }
                }
            }

            Animation slideDown = AnimationUtils.loadAnimation(activity2, R.anim.slide_down_top_panel);
            slideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The container must be visible before its row can animate in. The row slides down
            // while contentFrame fades in, and contentFrame is made visible when its fade starts.
            screenBinding.controlsLayout.setVisibility(View.VISIBLE);
            LinearLayout panel;
            if (hotspotMode) {
                screenBinding.rowLayoutA.setVisibility(View.VISIBLE);
                panel = screenBinding.rowLayoutA;
            } else {
                screenBinding.rowLayoutB.setVisibility(View.VISIBLE);
                panel = screenBinding.rowLayoutB;
            }
            panel.startAnimation(slideDown);

            fadeAnimation = AnimationUtils.loadAnimation(activity2, R.anim.fade_in_dialog);
            fadeListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    screenBinding.contentFrame.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    screenBinding.controlsLayout.setOnClickListener(TransferCommonActivity.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
        }
        // A single fade runs for both directions; only the animation resource and the listener
        // differ by branch.
        fadeAnimation.setAnimationListener(fadeListener);
        screenBinding.contentFrame.startAnimation(fadeAnimation);
    }

    /**
     * Shows the empty-state panel. It is not hidden here; loadTransferList hides it again when
     * rows exist.
     */
    public void showEmptyState() {
        screenBinding.panelLayoutC.setVisibility(View.VISIBLE);
    }

    /**
     * Here it is called from the server_started case once a QR dialog exists and a hotspot
     * configuration is known. It builds the QR code from that configuration, the device id and
     * name, the port in AppState.viewMode and a literal 2, and refreshes the QR dialog view when
     * the code is done. It then makes sure Bluetooth is on; if the adapter had to be enabled,
     * discovery starts 3000 ms later.
     */
    @Override
    public void onSharingReady() {
        try {
            qrTask = new QrCodeTask(AppState.hotspotConfig,
                deviceId, deviceName, AppState.viewMode,
                2, new ArtworkListener() {
                @Override
                public void onArtworkLoaded(Bitmap artworkBitmap) {
                    if (artworkBitmap != null) {
                        AppState.albumArt = artworkBitmap;
                        screenBinding.iconExtra.setImageBitmap(AppState.albumArt);
                        screenBinding.remainingText.setText(AppState.hotspotConfig.SSID);
                    } else {
                        Toast.makeText(activity2, getString(R.string.fail_to_create_barcode), Toast.LENGTH_SHORT).show();
                    }
                    updateQrCodeView();
                }
            });
            // Unlike toggleInfoPanel, this uses execute, the serial AsyncTask executor. Any
            // exception while building or starting the task is logged, and the Bluetooth setup
            // below still runs.
            qrTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!BluetoothController.getInstance().isEnabled()) {
            BluetoothController.getInstance().enableAdapter();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // onDestroy sets activity2 to null last, so this check skips discovery once
                    // the screen has been destroyed.
                    if (activity2 != null) {
                        discoverBluetoothDevice();
                    }
                }
            }, 3000);
        } else {
            discoverBluetoothDevice();
        }
    }

    /**
     * Routes Bluetooth service messages to messageHandler. It then either shows an already found
     * peer in the QR dialog or scans for a device whose name equals AppState.filePath. A non-empty
     * AppState.searchText means a device has been found, and in that case no scan is started.
     */
    private void discoverBluetoothDevice() {
        BluetoothService.getInstance().setHandler(messageHandler);
        if (AppState.searchText != null && !AppState.searchText.equals("")) {
            if (qrCodeBinding != null) {
                qrCodeBinding.rlConnected.setVisibility(View.VISIBLE);
                qrCodeBinding.tvTitle.setText(AppState.deviceName);
                LetterAvatarBuilder
                    drawable =
                    LetterAvatarBuilder
                        .builder()
                        .build(String.valueOf(AppState.deviceName.charAt(0)), AvatarColors.PALETTE.nextColor());
                qrCodeBinding.ivSignal.setImageDrawable(drawable);
            }
        } else {
            BluetoothController.getInstance().startScan(activity2.getApplicationContext(), new BluetoothScanListener() {
                @Override
                public void onDiscoveryStarted() {

                }

                @Override
                public void onDeviceFound(BluetoothDevice device) {

                    // A device matches only by its exact name. The second searchText check keeps a
                    // later result in the same scan from overwriting the device already taken.
                    if (device.getName() != null && device.getName().equals(AppState.filePath)) {

                        if (AppState.searchText == null || AppState.searchText.equals("")) {
                            String deviceName;
                            // A fixed nine-character prefix is cut from the displayed name, and
                            // substring(9) matches that prefix's length. For a name made of that
                            // prefix followed by Room, the display name is Room.
                            if (device.getName().startsWith("AudifyMP_")) {
                                deviceName = device.getName().substring(9);
                            } else {
                                deviceName = device.getName();
                            }

                            // The address, the full name and the display name are stored in
                            // AppState before the scan stops, so the QR dialog code below and the
                            // next searchText check can read them.
                            AppState.searchText = device.getAddress();
                            AppState.filePath = device.getName();
                            AppState.deviceName = deviceName;
                            BluetoothController.getInstance().stopScan(activity2.getApplicationContext());

                            if (qrCodeBinding != null) {
                                qrCodeBinding.rlConnected.setVisibility(View.VISIBLE);
                                qrCodeBinding.tvTitle.setText(AppState.deviceName);
                                LetterAvatarBuilder
                                    drawable =
                                    LetterAvatarBuilder
                                        .builder()
                                        .build(String.valueOf(AppState.deviceName.charAt(0)), AvatarColors.PALETTE.nextColor());
                                qrCodeBinding.ivSignal.setImageDrawable(drawable);
                            }
                        }
                    }
                }

                // When a scan ends, the endpoints list is emptied. Unless the activity is
                // finishing, the QR dialog shows its icon and the tap-to-retry hint.
                @Override
                public void onDiscoveryFinished() {
                    endpoints.clear();
                    if (!isFinishing()) {
                        if (qrCodeBinding != null) {
                            qrCodeBinding.flIcon.setVisibility(View.VISIBLE);
                            qrCodeBinding.tvHint.setText(getString(R.string.tap_retry_discover));
                        }
                    }
                }
            });
        }
    }

    /**
     * Resumes the barcode scanner view so that another code can be scanned. scannerBinding must
     * already exist when this is called.
     */
    public void collectGarbage() {
        scannerBinding.barcodeView.resume();
    }

    /**
     * Shows the connecting dialog and runs WifiConnectTask on the default AsyncTask executor to
     * join AppState.deviceAddress with the given password and security type. The task's callbacks
     * post their view work to the main looper. A null result, or a result with the flag false,
     * sends a timeout command to the peer over Bluetooth and returns to scanning. A result with
     * the flag true opens the user-stopped dialog instead.
     */
    @Override
    public void connectWithCredentials(String password, int securityType) {
        try {
            showConnectingDialog();

            AsyncTask.execute(new WifiConnectTask(activity2, AppState.deviceAddress,
                password, securityType, new ItemSelectListener() {
                @Override
                public void onReady() {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scannerBinding.tvHint.setText(String.format(getString(R.string.connecting_to), AppState.deviceName));
                        }
                    });

                }

                @Override
                public void onItemSelected(final String result, final boolean flag) {
                    // busy takes the flag before the post, on whatever thread the task calls back
                    // on.
                    busy = flag;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may be closing by the time the post runs, and in that
                            // case its views are left alone.
                            if (!isFinishing()) {
                                if (result == null) {

                                    if (connectingDialog != null && connectingDialog.isShowing()) {
                                        connectingDialog.dismiss();
                                    }
                                    try {
                                        // The peer receives the JSON text {"Command":"timeout"}
                                        // over the Bluetooth link.
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("Command", "timeout");
                                        String msg = jsonObject.toString();
                                        BluetoothService.getInstance().writeText(msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    collectGarbage();
                                    scannerBinding.tvHint.setText(getString(R.string.scan_again));
                                } else {

                                    if (flag) {
                                        showUserStoppedDialog(result);
                                    } else {
                                        if (connectingDialog != null && connectingDialog.isShowing()) {
                                            connectingDialog.dismiss();
                                        }
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("Command", "timeout");
                                            String msg = jsonObject.toString();
                                            BluetoothService.getInstance().writeText(msg);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        collectGarbage();
                                        scannerBinding.tvHint.setText(getString(R.string.scan_again));
                                    }


                                }
                            }

                        }
                    });

                }
            }));
        } catch (Exception e) {
            // If starting the attempt throws, the scanner is resumed and its hint reset to the
            // scan prompt.
            e.printStackTrace();
            collectGarbage();
            scannerBinding.tvHint.setText(getString(R.string.scan_qr_code));
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button stops the sharing service and closes this
     * screen. The message differs for Receiver and for any other currentPath. It reuses the
     * permission dialog layout through RateUsLayoutBinding with its no button hidden, so back
     * presses and outside taps do not close it.
     */
    public void showSpaceFullDialog() {
        spaceFullDialog = new Dialog(activity2);
        spaceFullDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(spaceFullDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RateUsLayoutBinding
            rateUsBinding =
            DataBindingUtil.inflate(LayoutInflater.from(activity2), R.layout.permission_dialog_layout, null, false);
        spaceFullDialog.setContentView(rateUsBinding.getRoot());
        rateUsBinding.titleText.setText(getString(R.string.stop_sharing));
        if (AppState.currentPath.equals("Receiver")) {
            rateUsBinding.messageText.setText(getString(R.string.share_space_full_receiver));
        } else {
            rateUsBinding.messageText.setText(getString(R.string.share_space_full_sender));
        }
        spaceFullDialog.setCancelable(false);

        rateUsBinding.noButton.setVisibility(View.GONE);
        rateUsBinding.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spaceFullDialog.dismiss();

                // The stop request reaches the service as a foreground-service start with the
                // stop_service action; ContextCompat picks startForegroundService on Android 8 and
                // later.
                Intent intent = new Intent(activity2, ShareCommonServiceNew.class);
                intent.setAction("com.welvelix.musicplayer.sharing.stop_service");
                ContextCompat.startForegroundService(activity2, intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        spaceFullDialog.show();
    }

    /**
     * Does nothing until loadTransferList has created the adapter.
     */
    public void refreshAdapter() {
        if (transferAdapter != null) {
            transferAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the transfer report on top of this screen without finishing it.
     */
    private void openTransferReport() {
        startActivity(new Intent(activity2, TransferReportActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Back first closes the info panel if it is open. Otherwise, with selectedCount 3 or 4 the
     * stop-sharing dialog is offered. In every other state the circular hide runs and MainActivity
     * is brought forward.
     */
    @Override
    public void onBackPressed() {
        if (shareService != null && screenBinding.controlsLayout.getVisibility() == View.VISIBLE) {
            toggleInfoPanel(shareService.isServer);
        } else if (AppState.selectedCount == 3 ||
            AppState.selectedCount == 4) {
            showStopSharingDialog2();
        } else {
            hideAndReturnToMain();
        }
    }

    /**
     * Handles the broadcasts registered in setupViews and drives the screen state from them.
     * Several cases read shareService without a null check, so they expect the bind callback to
     * have run.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull throws on a broadcast that has no action.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "android.net.wifi.WIFI_AP_STATE_CHANGED": {
                    // Ignored while selectedCount is 2, and only the server side acts. The
                    // wifi_state extra is taken modulo 10 and compared with 3, so 13 and 3 both
                    // start the server while 11 gives 1 and does nothing. On Android 8 and later
                    // this broadcast starts nothing.
                    if (AppState.selectedCount != 2) {
                        if (shareService != null && shareService.isServer) {
                            int state = intent.getIntExtra("wifi_state", 0) % 10;
                            if (3 == state) {
                                if (!AppUtils2.isAndroid8OrLater()) {
                                    startShareServer();
                                }
                            }
                        }
                    }
                    break;
                }
                case "com.welvelix.musicplayer.sharing.server_started": {
                    if (qrCodeDialog != null) {
                        // The port from the extra, or 52050 when it is absent, is stored in
                        // AppState.viewMode, which onSharingReady passes to QrCodeTask.
                        AppState.viewMode = intent.getIntExtra("port", 52050);
                        if (AppState.hotspotConfig != null) {
                            onSharingReady();
                        }
                    }
                    break;
                }
                // On connection, the Bluetooth link is stopped and the info panel closed. Any
                // connecting, QR or scanner dialog is dismissed, and the QR or scanner reference
                // is dropped. The status row for this side is then shown. sendReady is recomputed
                // from AppState.transferCount and decides whether the queue is requested or the
                // last payload retried.
                case "com.welvelix.musicplayer.sharing.connected": {

                    BluetoothService.getInstance().stop();

                    if (screenBinding.controlsLayout.getVisibility() == View.VISIBLE) {
                        toggleInfoPanel(shareService.isServer);
                    }

                    if (AppState.transferCount == 3) {
                        sendReady = true;
                    } else {
                        sendReady = false;
                    }
                    if (connectingDialog != null && connectingDialog.isShowing()) {
                        connectingDialog.dismiss();
                    }

                    if (shareService.isServer) {
                        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
                            qrCodeDialog.dismiss();
                        }
                        qrCodeDialog = null;
                    } else {
                        if (scannerDialog != null && scannerDialog.isShowing()) {
                            scannerDialog.dismiss();
                        }
                        scannerDialog = null;
                    }

                    LinearLayout panel;
                    if (shareService.isServer) {
                        // On the server side, a conStat extra of 1 shows the session-lost dialog
                        // instead and returns, so no status row is shown. Its onStart callback
                        // stops the service. Its onStop callback resets the transfer state,
                        // switches the service to Sender when this side was Receiver, and reopens
                        // song selection as Sender.
                        if (intent.getIntExtra("conStat", 0) == 1) {
                            showSessionLostDialog(new HotspotCallback() {
                                @Override
                                public void onStart() {
                                    Intent shareIntent = new Intent(activity2, ShareCommonServiceNew.class);
                                    shareIntent.setAction("com.welvelix.musicplayer.sharing.stop_service");
                                    ContextCompat.startForegroundService(activity2, shareIntent);
                                }

                                @Override
                                public void onStop() {
                                    shareService.resetTransferState();
                                    if ("Receiver".equals(AppState.currentPath)) {
                                        Intent intent = new Intent(activity2, ShareCommonServiceNew.class);
                                        intent.setAction("com.welvelix.musicplayer.sharing.switch_act");
                                        intent.putExtra("share_act", "Sender");
                                        ContextCompat.startForegroundService(activity2, intent);
                                    }

                                    Intent shareIntent = new Intent(activity2, ShareSelectSongActivity.class);
                                    shareIntent.putExtra("share_act", "Sender");
                                    startActivity(shareIntent);
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }
                            });
                            return;
                        } else if (sendReady) {
                            if ("Receiver".equals(AppState.currentPath)) {
                                shareService.requestQueue();
                            }
                            AppState.selectedCount = 3;
                            screenBinding.actionButton.setEnabled(true);
                        } else {
                            if ("Sender".equals(AppState.currentPath)) {
                                shareService.retryLastPayload();
                            }
                            screenBinding.panelLayoutD.setVisibility(View.VISIBLE);
                        }
                        screenBinding.headerLayout.setVisibility(View.GONE);
                        screenBinding.panelLayoutA.setVisibility(View.GONE);
                        panel = screenBinding.rowLayoutD;
                    } else {
                        try {
                            // The client reads conStat from peerInfo rather than from the intent
                            // and acts only when it equals 2. A missing key throws JSONException,
                            // which skips that step but still swaps the panels below.
                            if (peerInfo.getInt("conStat") == 2) {
                                if (sendReady) {
                                    if ("Receiver".equals(AppState.currentPath)) {
                                        shareService.requestQueue();
                                    }
                                    AppState.selectedCount = 3;
                                    screenBinding.actionButton.setEnabled(true);
                                } else {
                                    if ("Sender".equals(AppState.currentPath)) {
                                        shareService.retryLastPayload();
                                    }
                                    screenBinding.panelLayoutD.setVisibility(View.VISIBLE);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        screenBinding.headerLayout.setVisibility(View.GONE);
                        screenBinding.panelLayoutE.setVisibility(View.GONE);
                        panel = screenBinding.rowLayoutC;
                    }

                    // panel is the row chosen in either branch; the session-lost path has already
                    // returned and never gets here.
                    panel.setVisibility(View.VISIBLE);
                    break;
                }
                case "com.welvelix.musicplayer.sharing.socket_disconnected": {
                    // Clearing the cached QR bitmap makes the next opening of the info panel
                    // generate a new one.
                    AppState.albumArt = null;
                    // Closes every connection dialog and shows the same disconnected layout that
                    // loadTransferList builds for selectedCount 4.
                    busy = false;
                    if (connectingDialog != null && connectingDialog.isShowing()) {
                        connectingDialog.dismiss();
                    }
                    if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
                        qrCodeDialog.dismiss();
                    }
                    if (scannerDialog != null && scannerDialog.isShowing()) {
                        scannerDialog.dismiss();
                    }
                    screenBinding.actionButton.setEnabled(false);
                    screenBinding.panelLayoutD.setVisibility(View.GONE);
                    screenBinding.headerLayout.setVisibility(View.VISIBLE);
                    screenBinding.artistText.setText(getString(R.string.disconnected));
                    if (shareService.isServer) {
                        if (!wifiHelper.isEnabled()) {
                            screenBinding.iconExtra.setImageResource(R.drawable.ic_qrcode_white_128dp);
                            screenBinding.remainingText.setText(getString(R.string.disconnected));
                        }
                        screenBinding.panelLayoutA.setVisibility(View.VISIBLE);
                        screenBinding.rowLayoutD.setVisibility(View.GONE);
                    } else {
                        screenBinding.panelLayoutE.setVisibility(View.VISIBLE);
                        screenBinding.rowLayoutC.setVisibility(View.GONE);
                        screenBinding.valueText.setText(getString(R.string.disconnected));
                    }
                    break;
                }
                case "com.welvelix.musicplayer.sharing.start_receive":
                case "com.welvelix.musicplayer.sharing.start_send": {
                    // Either start broadcast sets selectedCount to 2, disables the action button
                    // and rebuilds the list, which then falls into the progress-panel branch.
                    AppState.selectedCount = 2;
                    if (connectingDialog != null && connectingDialog.isShowing()) {
                        connectingDialog.dismiss();
                    }
                    screenBinding.actionButton.setEnabled(false);
                    loadTransferList();
                    break;
                }
                // Closes every dialog this screen may show. It unregisters the receiver and clears
                // receiverRegistered6, so onDestroy does not unregister it a second time, which
                // would throw. MainSharingActivity opens only when the extra says the app is in
                // the foreground and AppState.isReceiving is set; the screen finishes either way.
                case "com.welvelix.musicplayer.sharing.stop_transfer": {
                    if (connectingDialog != null && connectingDialog.isShowing()) {
                        connectingDialog.dismiss();
                    }
                    if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
                        qrCodeDialog.dismiss();
                    }
                    if (scannerDialog != null && scannerDialog.isShowing()) {
                        scannerDialog.dismiss();
                    }
                    if (spaceFullDialog != null && spaceFullDialog.isShowing()) {
                        spaceFullDialog.dismiss();
                    }
                    if (stopSharingDialog != null && stopSharingDialog.isShowing()) {
                        stopSharingDialog.dismiss();
                    }
                    unregisterReceiver(actionReceiver);
                    receiverRegistered6 = false;
                    Toast.makeText(activity2, getString(R.string.stopped_file_transfer), Toast.LENGTH_SHORT).show();
                    if (intent.getBooleanExtra("isAppInForeground", false) && AppState.isReceiving) {
                        Intent i = new Intent(activity2, MainSharingActivity.class);
                        startActivity(i);
                    }

                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                }
                case "com.welvelix.musicplayer.sharing.full_space": {
                    showSpaceFullDialog();
                    break;
                }
                case "com.welvelix.musicplayer.sharing.updateUi": {
                    // Each update carries a progress value, the total size, the bytes transferred
                    // so far and the latest chunk size. The bar animates to progress times 100, so
                    // 37 becomes 3700 against the 10000 that done_transfer animates to.
                    int progress = intent.getIntExtra("progress", 0);
                    long totalFileSize = intent.getLongExtra("totalFileSize", 0);
                    long totalFileSizeTransfer = intent.getLongExtra("totalFileSizeTransfer", 0);
                    long currentSize = intent.getLongExtra("currentSize", 0);

                    long currentTime = System.currentTimeMillis();
                    long timeElapsed = currentTime - lastProgressTime;

                    // the speed estimate is refreshed at most once per second
                    bytesSinceUpdate += currentSize;
                    // With 3,000,000 bytes accumulated and 1500 ms elapsed, seconds is 1.5 and
                    // transferSpeed becomes 2,000,000 bytes per second. While transferSpeed is
                    // 0.0, the estimate is computed even for a shorter gap, and a gap of 0 ms
                    // counts as one second so the division never uses zero.
                    if (timeElapsed >= 1000 || transferSpeed == 0.0) {
                        double seconds = timeElapsed / 1000.0;
                        if (seconds <= 0) {
                            seconds = 1;
                        }
                        // Bytes per second over this interval. After the division the byte
                        // counter restarts from zero for the next interval.
                        transferSpeed = bytesSinceUpdate / seconds;
                        bytesSinceUpdate = 0;
                        lastProgressTime = currentTime;
                    }

                    animateProgress(screenBinding.progressBar, progress * 100);

                    // The label shows the transferred and total sizes with the absolute speed, in
                    // the sending form for Sender and the receiving form otherwise.
                    if (AppState.currentPath.equals("Sender")) {
                        screenBinding.labelText.setText(String.format(getString(R.string.sending_time_format),
                            AppUtils.formatSize(totalFileSizeTransfer),
                            AppUtils.formatSize(totalFileSize),
                            AppUtils.formatSpeed(Math.abs(transferSpeed))));
                    } else {
                        screenBinding.labelText.setText(String.format(getString(R.string.receiving_time_format),
                            AppUtils.formatSize(totalFileSizeTransfer),
                            AppUtils.formatSize(totalFileSize),
                            AppUtils.formatSpeed(Math.abs(transferSpeed))));
                    }
                    break;
                }
                // Matches the finished file against the current session's rows from resumeIndex
                // onward. A match needs the same type and the same relative path, built by the tap
                // handler's rule for both the row and the currentFile JSON, whose tp, nm and pt
                // fields stand for type, name and path. The first match is marked downloaded, gets
                // song data from its local copy or full path, and moves resumeIndex past it. Only
                // that row is redrawn, and with no match the list is unchanged.
                case "com.welvelix.musicplayer.sharing.done_single_transfer": {
                    try {
                        JSONObject songJSONObject = new JSONObject(intent.getStringExtra("currentFile"));
                        int pos = -1;
                        for (int i = resumeIndex; i < transferList.size(); i++) {
                            if (!transferList.get(i).getType().equals("header")) {
                                String str = null;
                                if (transferList.get(i).getType().equals("rt")) {
                                    str = "Ringtone/" + transferList.get(i).getName();
                                } else if (transferList.get(i).getType().equals("aB")) {
                                    str = "songs/" + transferList.get(i).getName();
                                } else if (transferList.get(i).getPath() != null && !transferList.get(i).getPath().isEmpty()) {
                                    str = transferList.get(i).getPath();
                                } else {
                                    str = "songs/" + transferList.get(i).getName();
                                }
                                String str2 = null;
                                if (songJSONObject.getString("tp").equals("rt")) {
                                    str2 = "Ringtone/" + songJSONObject.getString("nm");
                                } else if (songJSONObject.getString("tp").equals("aB")) {
                                    str2 = "songs/" + songJSONObject.getString("nm");
                                } else if (songJSONObject.has("pt") && !songJSONObject.getString("pt").isEmpty()) {
                                    str2 = songJSONObject.getString("pt");
                                } else {
                                    str2 = "songs/" + songJSONObject.getString("nm");
                                }
                                if (transferList.get(i).getType().equals(songJSONObject.getString("tp")) && str.equals(str2)) {
                                    pos = i;
                                    transferList.get(pos).setDownload(true);
                                    File file = new File(AppState.appDirectory + File.separator + str);
                                    File ex = null;
                                    if (transferList.get(pos).getFullPath() != null && !transferList.get(pos).getFullPath().isEmpty()) {
                                        ex = new File(transferList.get(pos).getFullPath());
                                    }

                                    if (file.exists()) {
                                        transferList.get(pos).setData(DeviceUtils.getSongData(activity2, file.getAbsolutePath()));
                                    } else if (ex != null && ex.exists()) {
                                        transferList.get(pos).setData(DeviceUtils.getSongData(activity2, ex.getAbsolutePath()));
                                    }

                                    resumeIndex = pos + 1;
                                    break;
                                }
                            }
                        }


                        if (pos > -1) {
                            transferAdapter.notifyItemChanged(pos);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // Treats the last row as the final file. Unless it is a header, it is marked
                // downloaded, its song data is loaded and the row is redrawn. The bar goes to
                // 10000 and the label to the completed text. After 1500 ms, if the activity is
                // still alive and selectedCount is 3, the progress panel slides down; when that
                // ends with selectedCount still 3, the transfer report opens.
                case "com.welvelix.musicplayer.sharing.done_transfer": {
                    sendReady = true;
                    int pos = transferList.size() - 1;
                    if (!transferList.get(pos).getType().equals("header")) {
                        transferList.get(pos).setDownload(true);
                        String str;
                        if (transferList.get(pos).getType().equals("rt")) {
                            str = "Ringtone/" + transferList.get(pos).getName();
                        } else if (transferList.get(pos).getType().equals("aB")) {
                            str = "songs/" + transferList.get(pos).getName();
                        } else if (transferList.get(pos).getPath() != null && !transferList.get(pos).getPath().isEmpty()) {
                            str = transferList.get(pos).getPath();
                        } else {
                            str = "songs/" + transferList.get(pos).getName();
                        }
                        File file = new File(AppState.appDirectory + File.separator + str);
                        File ex = null;
                        if (transferList.get(pos).getFullPath() != null && !transferList.get(pos).getFullPath().isEmpty()) {
                            ex = new File(transferList.get(pos).getFullPath());
                        }

                        if (file.exists()) {
                            transferList.get(pos).setData(DeviceUtils.getSongData(activity2, file.getAbsolutePath()));
                        } else if (ex != null && ex.exists()) {
                            transferList.get(pos).setData(DeviceUtils.getSongData(activity2, ex.getAbsolutePath()));
                        }
                        transferAdapter.notifyItemChanged(pos);
                    }

                    animateProgress(screenBinding.progressBar, 10000);
                    if (AppState.currentPath.equals("Sender")) {
                        screenBinding.labelText.setText(getString(R.string.sending_completed));
                    } else {
                        screenBinding.labelText.setText(getString(R.string.receiving_completed));
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity2 != null && !activity2.isFinishing() &&
                                AppState.selectedCount == 3) {
                                Animation bottomDown = AnimationUtils.loadAnimation(activity2,
                                    R.anim.bottom_down);

                                bottomDown.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        // The action button is enabled as soon as the slide
                                        // starts, before the report opens.
                                        screenBinding.actionButton.setEnabled(true);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (AppState.selectedCount == 3) {
                                            screenBinding.panelLayoutD.setVisibility(View.GONE);
                                            openTransferReport();
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                screenBinding.panelLayoutD.startAnimation(bottomDown);
                            }
                        }
                    }, 1500);
                    break;
                }
                case "com.welvelix.musicplayer.sharing.act_switched": {
                    // The service's share_act value replaces currentPath, which later label and
                    // service-action choices read.
                    AppState.currentPath = intent.getStringExtra("share_act");
                    break;
                }
            }
        }
    }

    /**
     * Registers the receiver for every sharing action plus the hotspot state
     * broadcast, and records this in receiverRegistered6 for onDestroy. It then binds the service;
     * onBound stores it and loads the list, the first point where shareService is set.
     */
    private void setupViews() {
        screenBinding.progressBar.setProgress(0);
        screenBinding.iconLeft.setOnClickListener(this);
        actionReceiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welvelix.musicplayer.sharing.done_single_transfer");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.done_transfer");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.updateUi");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.act_switched");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.full_space");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.start_receive");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.start_send");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.stop_transfer");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.socket_disconnected");
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.server_started");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.connected");
        AppUtils.registerAppReceiver(this, actionReceiver, intentFilter);
        receiverRegistered6 = true;

        screenBinding.statusText.setOnClickListener(this);
        screenBinding.elapsedText.setOnClickListener(this);
        screenBinding.queueText.setOnClickListener(this);

        // The action button always opens song selection as Sender and closes this screen. When
        // this side is Receiver, it first tells the service to switch to Sender.
        screenBinding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppState.currentPath.equals("Receiver")) {
                    Intent shareIntent = new Intent(activity2, ShareCommonServiceNew.class);
                    shareIntent.setAction("com.welvelix.musicplayer.sharing.switch_act");
                    shareIntent.putExtra("share_act", "Sender");
                    ContextCompat.startForegroundService(activity2, shareIntent);
                }

                Intent shareIntent = new Intent(activity2, ShareSelectSongActivity.class);
                shareIntent.putExtra("share_act", "Sender");
                startActivity(shareIntent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        bindShareService(new ShareServiceListener() {
            @Override
            public void onUnbound() {

            }

            @Override
            public void onBound(final ShareCommonServiceNew scsn) {
                shareService = scsn;
                if (getIntent().hasExtra("isOpenRetryDialog") && shareService != null) {
                    showConnectionLostDialog();
                }

                screenBinding.iconCenter.setOnClickListener(TransferCommonActivity.this);

                screenBinding.titleText.setText(String.format(getString(R.string.you_and_user_connected), AppState.deviceName));
                loadTransferList();
            }
        });
    }

    /**
     * Pauses the scanner view while its dialog is showing. It also pauses preview playback and
     * clears the playing row, so the list no longer marks it as playing. An IllegalStateException
     * from the player is logged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (scannerDialog != null && scannerDialog.isShowing()) {
            if (scannerBinding != null) {
                scannerBinding.barcodeView.pause();
            }
        }

        try {
            if (mediaPlayer != null && ringtonePrepared) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    if (transferAdapter != null) {
                        transferAdapter.playingPosition = -1;
                    }
                    if (transferAdapter != null) {
                        transferAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Resumes the scanner view if its dialog is still showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (scannerDialog != null && scannerDialog.isShowing()) {
            if (scannerBinding != null) {
                scannerBinding.barcodeView.resume();
            }
        }
    }

    /**
     * Audio focus is given up and playback stopped whenever the screen stops being visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        releaseAudio();
    }

    /**
     * Unregisters the receiver unless stop_transfer already did, releases the player, stops any
     * Bluetooth scan and releases the controller. It then detaches the adapter and drops its
     * references. activity2 is cleared only after super.onDestroy; the delayed discovery task
     * checks it before running.
     */
    @Override
    protected void onDestroy() {
        if (receiverRegistered6) {
            unregisterReceiver(actionReceiver);
            receiverRegistered6 = false;
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        BluetoothController.getInstance().stopScan(activity2.getApplicationContext());
        BluetoothController.getInstance().release(activity2.getApplicationContext());

        // The list view stops holding the adapter before the binding and the list are dropped.
        screenBinding.trackList.setAdapter(null);

        audioManager = null;
        mediaPlayer = null;
        transferList = null;
        screenBinding = null;
        actionReceiver = null;
        transferAdapter = null;
        handler = null;
        qrTask = null;
        super.onDestroy();
        activity2 = null;
    }


}
