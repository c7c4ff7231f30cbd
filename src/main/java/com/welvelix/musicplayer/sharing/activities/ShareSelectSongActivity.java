/*
 * Lets the user tick songs, artists, albums, folders, playlists, audiobooks and ringtones and send
 * them over a sharing connection, while reacting to connection events as they arrive. Seven
 * AsyncTasks load the media one after another, and each calls applySearchFilter when it finishes.
 * That method rebuilds shareModels, the sectioned list the ShareSongsAdapter shows, from the
 * loaded lists and the search text. Ticks flow through updateSelection into the static AppState
 * lists and the per-type counters, and applySearchFilter reads those lists back to restore each
 * item's isSelected flag. stateReceiver turns sharing broadcasts into dialog, panel and navigation
 * changes, and the flSend click turns the ticks into path sets handed to the bound
 * ShareCommonServiceNew.
 */
package com.welvelix.musicplayer.sharing.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import jp.wasabeef.blurry.Blurry;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.AvatarColors;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.custom.MyGridLayoutManager;
import com.welvelix.musicplayer.custom.TextDrawable;
import com.welvelix.musicplayer.databinding.SearchListBinding;
import com.welvelix.musicplayer.databinding.SongListBaseBinding;
import com.welvelix.musicplayer.media.AlbumLoader;
import com.welvelix.musicplayer.media.ArtistLoader;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.PlaylistQuery;
import com.welvelix.musicplayer.media.RecentSongQuery;
import com.welvelix.musicplayer.media.RingtoneLoader;
import com.welvelix.musicplayer.media.SmartPlaylists;
import com.welvelix.musicplayer.media.SongSearcher;
import com.welvelix.musicplayer.models.Album;
import com.welvelix.musicplayer.models.Artist;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.adapter.ShareSelectedAdapter;
import com.welvelix.musicplayer.sharing.adapter.ShareSongsAdapter;
import com.welvelix.musicplayer.share.callback.ShareServiceListener;
import com.welvelix.musicplayer.share.callback.device.ArtworkListener;
import com.welvelix.musicplayer.share.callback.device.BluetoothScanListener;
import com.welvelix.musicplayer.share.callback.device.ItemSelectListener;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.connection.BluetoothController;
import com.welvelix.musicplayer.util.bluetooth.BluetoothService;
import com.welvelix.musicplayer.util.bluetooth.HotspotCallback;
import com.welvelix.musicplayer.util.bluetooth.HotspotManager;
import com.welvelix.musicplayer.util.bluetooth.QrCodeTask;
import com.welvelix.musicplayer.util.bluetooth.WifiConnectTask;
import com.welvelix.musicplayer.sharing.models.AudiobookSong;
import com.welvelix.musicplayer.sharing.models.RingtoneSong;
import com.welvelix.musicplayer.sharing.models.ShareCommonModel;
import com.welvelix.musicplayer.sharing.models.ShareSelectedCommonModel;
import com.welvelix.musicplayer.sharing.services.ShareCommonServiceNew;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works with fields, dialogs and helpers that come from ShareHostActivity, such as shareService,
 * serviceBound, busy, wifiHelper, the QR, scanner and connecting dialogs with their bindings, and
 * the show*Dialog methods. activity2 is set first thing in onCreate and cleared last in onDestroy.
 */
public class ShareSelectSongActivity extends ShareHostActivity {

    /**
     * Column count of the main grid, 2 in portrait and 3 in landscape as set in onCreate; it is
     * also the span given to every non-album row.
     */
    private int gridSpan = 2;
    /**
     * Parent directories of the scanned song files, filled by FolderLoadTask.loadFolders; being a
     * set, ten songs in one folder add that folder once.
     */
    private HashSet<String> songFolderPaths = new HashSet<>();
    /**
     * songFolderPaths plus every ancestor up to, but not including, storageRoot; each entry
     * becomes one Files row in folders.
     */
    private HashSet<String> folderPaths = new HashSet<>();
    /**
     * Full, unfiltered lists, each filled by its own loader task in doInBackground; the filter
     * methods only read them and copy matches into the filtered lists.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private ArrayList<Artist> artists = new ArrayList<>();
    private ArrayList<Album> albums = new ArrayList<>();
    private ArrayList<Files> folders = new ArrayList<>();
    private ArrayList<Playlist> playlists = new ArrayList<>();
    private ArrayList<AudiobookSong> audiobookSongs = new ArrayList<>();
    private ArrayList<RingtoneSong> ringtones = new ArrayList<>();
    /**
     * Per-section lists handed to ShareCommonModel and so to the adapter; each filter method
     * clears and refills its own list in place, always with a blank item of the section's type at
     * index 0.
     */
    private ArrayList<Song> filteredSongs = new ArrayList<>();
    private ArrayList<Artist> filteredArtists = new ArrayList<>();
    private ArrayList<Album> filteredAlbums = new ArrayList<>();
    private ArrayList<Files> filteredFolders = new ArrayList<>();
    private ArrayList<Playlist> filteredPlaylists = new ArrayList<>();
    private ArrayList<AudiobookSong> filteredAudiobooks = new ArrayList<>();
    private ArrayList<RingtoneSong> filteredRingtones = new ArrayList<>();
    /**
     * Sections currently shown, in the order songs, artists, albums, folders, playlists,
     * audiobooks, ringtones. A section is present only if its source list is non-empty and, during
     * a search, has at least one match; applySearchFilter rebuilds the list and passes it to the
     * adapter.
     */
    public ArrayList<ShareCommonModel> shareModels = new ArrayList<>();
    /**
     * Mount prefix derived in onCreate from the external storage path, such as "/storage";
     * collectParentFolders stops climbing when it reaches it.
     */
    private String storageRoot;
    /**
     * Song paths gathered by the flSend click just before sending; being a set, a song reached
     * twice, for instance directly and through a playlist, is sent once.
     */
    HashSet<String> selectedSongPaths = new HashSet<>();
    /**
     * Folder paths left after flSend collapses nested ones; each is also copied into filepathList
     * and used to drop song paths beneath it.
     */
    ArrayList<String> selectedFolderPaths = new ArrayList<>();
    ArrayList<String> selectedAudiobookPaths = new ArrayList<>();
    ArrayList<String> selectedRingtonePaths = new ArrayList<>();


    /**
     * Whether stateReceiver is registered. The stop_transfer branch clears it after unregistering,
     * so onDestroy does not unregister a second time, which Context.unregisterReceiver rejects
     * with IllegalArgumentException.
     */
    boolean receiverRegistered5 = false;
    /**
     * Selection counters per section, kept in step with the AppState lists: updateSelection moves
     * them by one per tick, setSelectedItems sets or zeroes a whole type, and the dialog's llOkay
     * handler and RingtoneLoadTask reset them from the AppState list sizes. totalSelected is their
     * sum and feeds the tvSize label.
     */
    int totalSelected = 0;
    int selectedSongCount = 0;
    int selectedArtistCount = 0;
    int selectedAlbumCount = 0;
    int selectedPlaylistCount = 0;
    int selectedFolderCount = 0;
    int selectedAudiobookCount = 0;
    int selectedRingtoneCount = 0;
    private SearchListBinding screenBinding;
    private ShareSongsAdapter adapter;
    /**
     * Rows of the selected-items dialog: one header with null data per non-empty type, each
     * followed by one row per item; rebuilt every time the dialog opens.
     */
    ArrayList<ShareSelectedCommonModel> selectedModels = new ArrayList<>();
    /**
     * Running count shown in the dialog title; starts at totalSelected and moves by one per tick
     * or untick inside the dialog without touching the main counters.
     */
    private int dialogSelectedTotal = 0;
    private int dialogSpanCount = 2;

    /**
     * Main-thread handler used by animateOutView to remove finished overlay views after a short
     * delay; nulled in onDestroy.
     */
    private Handler mainHandler2;
    /**
     * Most recently started QR code task, set by onSharingReady or toggleConnectionPanel.
     */
    private QrCodeTask barcodeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity2 is set before anything else because nearly every helper and callback below
        // uses it as its Context.
        activity2 = this;
        // sortMode 2 is later handed to QrCodeTask by onSharingReady; toggleConnectionPanel passes
        // the same value as a literal.
        AppState.sortMode = 2;
        AppState.deviceClass = ShareSelectSongActivity.class;
        // Content is laid out behind the status bar, which is made transparent on API 21 and
        // above, where Window.setStatusBarColor exists.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Inflated through DataBindingUtil with no parent and then set as the content view; all
        // view access below goes through screenBinding, which onDestroy nulls.
        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_share_select_song, null, false);
        setContentView(screenBinding.getRoot());


        // The share_act extra is kept in AppState.currentPath and passed to Navigator.openTransfer
        // when a client connection completes in stateReceiver.
        AppState.currentPath = getIntent().getStringExtra("share_act");
        AppUtils.applyThemeBackground(activity2, screenBinding.ivClear);
        AppUtils.applyThemeBackground(activity2, screenBinding.ivBack);
        // Every view given this activity as listener lands in onClick, which first passes the view
        // to super.onClick; ids without a case in its switch are handled only by that call.
        screenBinding.ivClear.setOnClickListener(this);
        screenBinding.flSearch.setOnClickListener(this);
        screenBinding.flHeader.setOnClickListener(this);
        screenBinding.ivBack.setOnClickListener(this);
        screenBinding.tvName.setOnClickListener(this);
        screenBinding.tvHint.setOnClickListener(this);
        screenBinding.tvPath.setOnClickListener(this);
        RecyclerView.ItemAnimator itemAnimator = screenBinding.rvList.getItemAnimator();
        // Turning off change animations stops the per-tick item refreshes from cross-fading the
        // cell.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // The seven actions stateReceiver handles; it is unregistered either by the stop_transfer
        // branch or by onDestroy, with receiverRegistered5 recording which.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welvelix.musicplayer.sharing.stop_transfer");
        filter.addAction("com.welvelix.musicplayer.sharing.socket_disconnected");
        filter.addAction("com.welvelix.musicplayer.sharing.rec_send_ask");
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        filter.addAction("com.welvelix.musicplayer.sharing.server_started");
        filter.addAction("com.welvelix.musicplayer.sharing.connected");
        filter.addAction("com.welvelix.musicplayer.sharing.start_receive");
        AppUtils.registerAppReceiver(this, stateReceiver, filter);
        mainHandler2 = new Handler(Looper.getMainLooper());
        receiverRegistered5 = true;

        screenBinding.ivAdd.setOnClickListener(this);
        screenBinding.ivSearch.setOnClickListener(this);
        // Keeps only the first path segment: "/storage/emulated/0".split("/") gives ["",
        // "storage", "emulated", "0"], so index 1 yields "/storage".
        this.storageRoot = Environment.getExternalStorageDirectory().toString();
        this.storageRoot = String.format("/%s", storageRoot.split("/")[1]);

        screenBinding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard and is consumed; filtering is driven by the text
                // watcher below, so no extra search runs here.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(screenBinding.etSearch.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        screenBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The ivSearch button is shown only while there is text, and every change reruns
                // applySearchFilter, so each keystroke rebuilds all sections.
                if (screenBinding.etSearch.getText().toString().length() > 0) {
                    screenBinding.ivSearch.setVisibility(View.VISIBLE);
                } else {
                    screenBinding.ivSearch.setVisibility(View.INVISIBLE);
                }
                applySearchFilter(s.toString());
            }
        });
        AppUtils.applyThemeBackground(activity2, screenBinding.rlItem2);
        gridSpan = AppUtils.isPortrait(activity2) ? 2 : 3;
        final GridLayoutManager gridLayoutManager = new MyGridLayoutManager(activity2, gridSpan);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // albums are laid out in a grid, every other row spans the full width
                return adapter != null && adapter.getItemViewType(position) == 1002 ? 1 : gridSpan;
            }
        });
        // The adapter reports each tick with the section type code, 1001 to 1007, in the position
        // argument; that code picks the flying overlay in animateToPanel and the AppState list in
        // updateSelection. The overlay runs only when an item is ticked, not when it is unticked.
        adapter = new ShareSongsAdapter(
                activity2, shareModels, new ShareSongsAdapter.OnItemSelectListener() {
            @Override
            public void onSelectionChanged(ImageView ivSelect, int position, boolean isSelected, Object item) {
                if (isSelected) animateToPanel(ivSelect, position);
                updateSelection(item, position, isSelected);
                // Same sum and label update as updateSelectedCount; both branches use white text,
                // and the zero branch prints 0.
                totalSelected = selectedSongCount + selectedAlbumCount + selectedArtistCount + selectedFolderCount + selectedPlaylistCount + selectedAudiobookCount + selectedRingtoneCount;
                if (totalSelected > 0) {
                    screenBinding.tvSize.setTextColor(ContextCompat.getColor(activity2, android.R.color.white));
                    screenBinding.tvSize.setText(String.format(Locale.US, getString(R.string.selected_songs_count), totalSelected));
                } else {
                    screenBinding.tvSize.setText(String.format(Locale.US, getString(R.string.selected_songs_count), 0));
                    screenBinding.tvSize.setTextColor(ContextCompat.getColor(activity2, android.R.color.white));
                }
            }
        });
        screenBinding.rvList.setAdapter(adapter);
        screenBinding.rvList.setLayoutManager(gridLayoutManager);
        screenBinding.etSearch.setHint(getResources().getString(R.string.search));
        selectedAudiobookPaths.clear();
        selectedRingtonePaths.clear();
        selectedSongPaths.clear();
        selectedFolderPaths.clear();
        // Starts the loader chain: songs, artists, albums, folders, playlists, audiobooks,
        // ringtones. Each task refreshes the list in onPostExecute and then starts the next, so
        // sections appear one by one.
        new SongLoadTask().execute();
        // Binding is asynchronous: ivSort gets its click listener only once the service is bound,
        // and shareService stays null until then, which is why several handlers check it.
        bindShareService(new ShareServiceListener() {
            @Override
            public void onBound(ShareCommonServiceNew service) {
                shareService = service;
                screenBinding.ivSort.setOnClickListener(ShareSelectSongActivity.this);
                // AppState.selectedCount of 4 gives the disconnected layout, the same one the
                // socket_disconnected broadcast sets up; with the isOpenRetryDialog extra the
                // connection-lost dialog opens straight away.
                if (AppState.selectedCount == 4) {
                    AppState.albumArt = null;
                    busy = false;
                    screenBinding.flHeader.setEnabled(false);
                    screenBinding.rlRoot.setVisibility(View.VISIBLE);
                    screenBinding.tvHeader.setText(getString(R.string.disconnected));
                    if (shareService.isServer) {
                        // A server whose wifiHelper reports not enabled also gets the plain QR
                        // icon and a disconnected label in place of the cached code.
                        if (!wifiHelper.isEnabled()) {
                            screenBinding.ivShare.setImageResource(R.drawable.ic_qrcode_white_128dp);
                            screenBinding.tvCancel.setText(getString(R.string.disconnected));
                        }
                        screenBinding.rlItem1.setVisibility(View.VISIBLE);
                        screenBinding.llRow6.setVisibility(View.GONE);
                    } else {
                        screenBinding.rlItem5.setVisibility(View.VISIBLE);
                        screenBinding.llRow5.setVisibility(View.GONE);
                        screenBinding.tvDate.setText(getString(R.string.disconnected));
                    }

                    if (getIntent().hasExtra("isOpenRetryDialog")) {
                        if (shareService != null) {
                            showConnectionLostDialog();
                        }
                    }

                } else {
                    // Otherwise the role's retry row is hidden and its info row shown: the server
                    // uses rlItem1 and llRow6, the client rlItem5 and llRow5.
                    boolean isServer = shareService.isServer;
                    LinearLayout lay;
                    if (isServer) {
                        screenBinding.rlItem1.setVisibility(View.GONE);
                        lay = screenBinding.llRow6;
                    } else {
                        screenBinding.rlItem5.setVisibility(View.GONE);
                        lay = screenBinding.llRow5;
                    }
                    lay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onUnbound() {
            }
        });
        // deviceName and deviceId come from stored preferences and go into the QR code and the
        // panel avatars; the panels take deviceName.charAt(0), so the name must be non-empty by
        // the time they open.
        deviceName = PlaylistDatabase.getInstance(activity2).getPreference("shareName");
        deviceId = PlaylistDatabase.getInstance(activity2).getPreference("uniqueId");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The scanner preview follows the activity's pause and resume, but only while the scanner
        // dialog is showing and its binding exists.
        if (scannerDialog != null && scannerDialog.isShowing()) {
            if (scannerBinding != null) scannerBinding.barcodeView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scannerDialog != null && scannerDialog.isShowing()) {
            if (scannerBinding != null) scannerBinding.barcodeView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered only if still registered, since the stop_transfer branch may already have
        // done it.
        if (receiverRegistered5) {
            unregisterReceiver(stateReceiver);
            receiverRegistered5 = false;
        }

        // Both finishScan and stopScan are called with the application context, the same context
        // startDeviceDiscovery starts the scan with.
        BluetoothController.getInstance().finishScan(activity2.getApplicationContext());
        BluetoothController.getInstance().stopScan(activity2.getApplicationContext());
        // Fields are dropped so that late callbacks find null; the posted task in animateOutView
        // checks screenBinding for this.
        screenBinding = null;
        stateReceiver = null;
        songs = null;
        ringtones = null;
        filteredSongs = null;
        filteredRingtones = null;
        shareModels = null;
        selectedSongPaths = null;
        selectedRingtonePaths = null;
        adapter = null;
        mainHandler2 = null;
        barcodeTask = null;
        songFolderPaths = null;
        folderPaths = null;
        artists = null;
        albums = null;
        folders = null;
        playlists = null;
        audiobookSongs = null;
        filteredArtists = null;
        filteredAlbums = null;
        filteredFolders = null;
        filteredPlaylists = null;
        filteredAudiobooks = null;
        selectedSongPaths = new HashSet<>();
        selectedFolderPaths = null;
        selectedAudiobookPaths = null;
        selectedRingtonePaths = null;
        super.onDestroy();
        activity2 = null;
    }
    /**
     * Runs on the main thread for each of the registered actions; onDestroy unregisters it before
     * nulling screenBinding and the lists its branches use.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents or actions are ignored before the switch, which would throw
            // NullPointerException on a null string.
            if (intent == null) return;
            final String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                // The peer is about to send: the ticked items are copied into AppState before the
                // transfer screen opens in receiver mode.
                case "com.welvelix.musicplayer.sharing.start_receive":
                    if (connectingDialog != null && connectingDialog.isShowing()) {
                        connectingDialog.dismiss();
                    }
                    collectSelectedItems();
                    Navigator.openTransfer(activity2, "Receiver");
                    break;

                // Same as start_receive, but the peer is first answered with the askQueResN
                // command through the service, so the service must be bound here.
                case "com.welvelix.musicplayer.sharing.rec_send_ask":

                    collectSelectedItems();

                    shareService.sendCommandAsync("askQueResN");
                    Navigator.openTransfer(activity2, "Receiver");

                    break;

                case "android.net.wifi.WIFI_AP_STATE_CHANGED":
                    // Acts only on the server side and only while AppState.selectedCount is not 2,
                    // the value the flSend branch sets when a send starts.
                    if (AppState.selectedCount != 2 && (shareService != null && shareService.isServer)) {
                        // The state extra is reduced modulo 10, so a value such as 13 becomes 3
                        // and compares equal to WifiManager.WIFI_STATE_ENABLED; a missing extra
                        // gives 0.
                        int state = intent.getIntExtra("wifi_state", 0) % 10;
                        // Before Android 8 the share server is started from here once the hotspot
                        // reports enabled; on Android 8 and later this broadcast starts nothing.
                        if (state == WifiManager.WIFI_STATE_ENABLED
                                && !AppUtils2.isAndroid8OrLater()) {
                            startShareServer();
                        }
                    }
                    break;

                case "com.welvelix.musicplayer.sharing.server_started":

                    // Acts only while the QR dialog exists: the port extra, or 52050 when it is
                    // absent, goes into AppState.viewMode, which is passed to QrCodeTask, and the
                    // code is built once AppState.hotspotConfig is known.
                    if (qrCodeDialog != null) {
                        AppState.viewMode = intent.getIntExtra("port", 52050);
                        if (AppState.hotspotConfig != null) {
                            onSharingReady();
                        }
                    }

                    break;

                case "com.welvelix.musicplayer.sharing.connected":

                    // A peer connected: BluetoothService is stopped, the info panel collapses if
                    // open, the connecting dialog closes, and each role then swaps its retry row
                    // for its info row.
                    BluetoothService.getInstance().stop();

                    if (screenBinding.llRow2.getVisibility() == View.VISIBLE) {
                        toggleConnectionPanel(shareService.isServer);
                    }
                    if (connectingDialog != null && connectingDialog.isShowing()) {
                        connectingDialog.dismiss();
                    }
                    if (shareService.isServer) {
                        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
                            qrCodeDialog.dismiss();
                        }
                        qrCodeDialog = null;

                        // conStat 1 in the intent opens the session-lost dialog: its onStart
                        // callback sends stop_service to the service and its onStop callback
                        // resets transfer state and re-enables the header. Any other value simply
                        // re-enables the header.
                        int showToast = intent.getIntExtra("conStat", 0);
                        if (showToast == 1) {
                            showSessionLostDialog(new HotspotCallback() {
                                @Override
                                public void onStart() {

                                    Intent hcc = new Intent(activity2, ShareCommonServiceNew.class);

                                    hcc.setAction("com.welvelix.musicplayer.sharing.stop_service");

                                    // startForegroundService is needed to deliver the intent to
                                    // the service from API 26 on; ContextCompat falls back to
                                    // startService on older versions.
                                    ContextCompat.startForegroundService(activity2, hcc);
                                }

                                @Override
                                public void onStop() {
                                    shareService.resetTransferState();
                                    screenBinding.flHeader.setEnabled(true);
                                }
                            });


                        } else {
                            screenBinding.flHeader.setEnabled(true);
                        }
                        screenBinding.rlItem1.setVisibility(View.GONE);
                        screenBinding.llRow6.setVisibility(View.VISIBLE);
                    } else {
                        if (scannerDialog != null && scannerDialog.isShowing()) {
                            scannerDialog.dismiss();
                        }
                        scannerDialog = null;
                        try {
                            // On the client the status comes from peerInfo rather than the intent:
                            // 2 re-enables the header, anything else opens the transfer screen
                            // with AppState.currentPath. JSONObject.getInt throws JSONException
                            // when the key is absent, which is only logged here.
                            if (peerInfo.getInt("conStat") == 2)
                            {
                                screenBinding.flHeader.setEnabled(true);
                            }
                            else
                            {
                                Navigator.openTransfer(activity2, AppState.currentPath);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        screenBinding.rlItem5.setVisibility(View.GONE);
                        screenBinding.llRow5.setVisibility(View.VISIBLE);
                    }
                    // rlRoot is hidden for both roles once connected, the reverse of the
                    // disconnected layout.
                    screenBinding.rlRoot.setVisibility(View.GONE);
                    break;

                case "com.welvelix.musicplayer.sharing.socket_disconnected":
                    // Connection lost: busy is cleared, every connection dialog closes and the
                    // layout switches to disconnected, the same steps onCreate takes when
                    // AppState.selectedCount is 4. shareService must be bound here.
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
                    screenBinding.flHeader.setEnabled(false);
                    screenBinding.rlRoot.setVisibility(View.VISIBLE);
                    screenBinding.tvHeader.setText(getString(R.string.disconnected));
                    if (shareService.isServer) {
                        if (!wifiHelper.isEnabled()) {
                            screenBinding.ivShare.setImageResource(R.drawable.ic_qrcode_white_128dp);
                            screenBinding.tvCancel.setText(getString(R.string.disconnected));
                        }
                        screenBinding.rlItem1.setVisibility(View.VISIBLE);
                        screenBinding.llRow6.setVisibility(View.GONE);
                    } else {
                        screenBinding.rlItem5.setVisibility(View.VISIBLE);
                        screenBinding.llRow5.setVisibility(View.GONE);
                        screenBinding.tvDate.setText(getString(R.string.disconnected));
                    }
                    break;

                case "com.welvelix.musicplayer.sharing.stop_transfer":
                    // Ignored while finishing. Otherwise all four dialogs close, the receiver
                    // unregisters itself and clears receiverRegistered5 so onDestroy skips it, and
                    // the screen finishes with a fade.
                    if (!isFinishing()) {
                        if (connectingDialog != null && connectingDialog.isShowing()) {
                            connectingDialog.dismiss();
                        }
                        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
                            qrCodeDialog.dismiss();
                        }
                        if (scannerDialog != null && scannerDialog.isShowing()) {
                            scannerDialog.dismiss();
                        }
                        if (stopSharingDialog != null && stopSharingDialog.isShowing()) {
                            stopSharingDialog.dismiss();
                        }
                        unregisterReceiver(stateReceiver);
                        receiverRegistered5 = false;
                        Toast.makeText(activity2, getString(R.string.stopped_file_transfer), Toast.LENGTH_SHORT).show();
                        // MainSharingActivity opens only when the broadcast says the app is in the
                        // foreground and AppState.isReceiving is set; the screen finishes either
                        // way.
                        boolean isScreenOn = intent.getBooleanExtra("isAppInForeground", false);
                        if (isScreenOn) {
                            if (isScreenOn && AppState.isReceiving) {
                                Intent intent2 = new Intent(activity2, MainSharingActivity.class);
                                startActivity(intent2);
                            }
                        }
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    break;
            }
        }
    };

    /**
     * Copies the ticked items of the shown sections into the AppState lists, which are cleared
     * first, before a receive starts. Each section's type is read from items.get(0), the
     * placeholder every filter method inserts, so every list has at least one element. Items need
     * a positive id (non-zero for playlists, whose placeholder is built with id 0), and folders
     * must report isFolder. With a search active, shareModels holds only the matched items, so
     * only those are scanned.
     */
    private void collectSelectedItems() {
        AppState.songs.clear();
        AppState.artists.clear();
        AppState.albums.clear();
        AppState.files.clear();
        AppState.playlists.clear();
        AppState.audiobookSongs.clear();
        AppState.ringtoneSongs.clear();
        List items;
        for (int i = 0; i < shareModels.size(); i++) {
            items = shareModels.get(i).getItems();
            if (items.get(0) instanceof Song) {
                for (int j = 0; j < items.size(); j++) {
                    Song song = (Song) items.get(j);
                    if (song.isSelected) {
                        if (song.id > 0) {
                            AppState.songs.add(song);
                        }
                    }
                }
            } else if (items.get(0) instanceof Artist) {
                for (int j = 0; j < items.size(); j++) {
                    Artist artist = (Artist) items.get(j);
                    if (artist.isSelected) {
                        if (artist.id > 0) {
                            AppState.artists.add(artist);
                        }
                    }
                }
            } else if (items.get(0) instanceof Album) {
                for (int j = 0; j < items.size(); j++) {
                    Album album = (Album) items.get(j);
                    if (album.isSelected) {
                        if (album.id > 0) {
                            AppState.albums.add(album);
                        }
                    }
                }
            } else if (items.get(0) instanceof Files) {
                for (int j = 0; j < items.size(); j++) {
                    Files file = (Files) items.get(j);
                    if (file.isSelected) {
                        if (file.isFolder()) {
                            AppState.files.add(file);
                        }
                    }
                }

            } else if (items.get(0) instanceof Playlist) {
                for (int j = 0; j < items.size(); j++) {
                    Playlist playlist = (Playlist) items.get(j);
                    if (playlist.isSelected && playlist.id != 0) {
                        AppState.playlists.add(playlist);
                    }
                }

            } else if (items.get(0) instanceof AudiobookSong) {
                for (int j = 0; j < items.size(); j++) {
                    AudiobookSong audiobookSong = (AudiobookSong) items.get(j);
                    if (audiobookSong.isSelected) {
                        if (audiobookSong.id > 0) {
                            AppState.audiobookSongs.add(audiobookSong);
                        }
                    }
                }
            } else if (items.get(0) instanceof RingtoneSong) {
                for (int j = 0; j < items.size(); j++) {
                    RingtoneSong ringtoneSong = (RingtoneSong) items.get(j);
                    if (ringtoneSong.isSelected) {
                        if (ringtoneSong.id > 0) {
                            AppState.ringtoneSongs.add(ringtoneSong);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSharingReady() {
        try {
            // The QR code is built on the thread pool, so it does not queue behind the loaders on
            // the serial executor. The callback caches it in AppState.albumArt, which
            // toggleConnectionPanel reuses, and calls updateQrCodeView whether or not a bitmap came
            // back.
            barcodeTask = new QrCodeTask(AppState.hotspotConfig, deviceId, deviceName, AppState.viewMode,
                    AppState.sortMode, new ArtworkListener() {
                @Override
                public void onArtworkLoaded(Bitmap artwork) {
                    if (artwork != null) {
                        AppState.albumArt = artwork;
                        screenBinding.ivShare.setImageBitmap(AppState.albumArt);
                        screenBinding.tvCancel.setText(AppState.hotspotConfig.SSID);
                    } else {
                        Toast.makeText(
                                activity2, getString(R.string.fail_to_create_barcode), Toast.LENGTH_SHORT).show();
                    }

                    updateQrCodeView();
                }
            });
            barcodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the adapter off, discovery is posted 3000 ms after enableAdapter instead of
        // starting at once; with it already on, discovery starts immediately.
        if (!BluetoothController.getInstance().isEnabled()) {
            BluetoothController.getInstance().enableAdapter();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startDeviceDiscovery();
                }
            }, 3000);
        } else {
            startDeviceDiscovery();
        }
    }

    /**
     * Sums the seven counters and writes the label; both branches use white text, and the zero
     * branch prints 0 explicitly.
     */
    private void updateSelectedCount() {
        totalSelected = selectedSongCount + selectedAlbumCount + selectedArtistCount
                + selectedPlaylistCount + selectedAudiobookCount + selectedRingtoneCount + selectedFolderCount;

        if (totalSelected > 0) {
            screenBinding.tvSize.setTextColor(ContextCompat.getColor(activity2, android.R.color.white));
            screenBinding.tvSize.setText(String.format(Locale.US, getString(R.string.selected_songs_count), totalSelected));
        } else {
            screenBinding.tvSize.setText(String.format(Locale.US, getString(R.string.selected_songs_count), 0));
            screenBinding.tvSize.setTextColor(ContextCompat.getColor(activity2, android.R.color.white));
        }
    }

    /**
     * Opens a dialog listing everything in the AppState lists, grouped by type, where items can be
     * unticked. llCancel re-ticks every AppState entry; llOkay reruns applySearchFilter, which
     * copies each entry's isSelected back into the main list and drops unticked entries from
     * AppState, then resets the counters from the list sizes.
     */
    private void showSelectedDialog() {
        final Dialog dialog = new Dialog(activity2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final SongListBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity2),
                R.layout.selected_track_dialog, null, false);
        dialog.setContentView(binding.getRoot());
        // Not cancelable, so it closes only through llCancel or llOkay, and one of those two paths
        // always runs.
        dialog.setCancelable(false);
        final Rect displayRectangle = new Rect();
        Window window = activity2.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Sized to 95% of the visible frame: a 1080 by 2000 frame gives 1026 by 1900.
        int newWidth = (int) (displayRectangle.width() * 0.95);
        int newHeight = (int) (displayRectangle.height() * 0.95);
        dialog.getWindow().setLayout(newWidth, newHeight);

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes any unticking done in the dialog by setting isSelected back to true on
                // every AppState entry; replaceSelectedItem keeps entries in the lists instead of
                // removing them, so each can be restored.
                if (v.getId() == R.id.llCancel) {
                    dialog.dismiss();
                    for (int i = 0; i < AppState.songs.size(); i++) {
                        AppState.songs.get(i).isSelected = true;
                    }
                    for (int i = 0; i < AppState.albums.size(); i++) {
                        AppState.albums.get(i).isSelected = true;
                    }
                    for (int i = 0; i < AppState.artists.size(); i++) {
                        AppState.artists.get(i).isSelected = true;
                    }
                    for (int i = 0; i < AppState.playlists.size(); i++) {
                        AppState.playlists.get(i).isSelected = true;
                    }
                    for (int i = 0; i < AppState.audiobookSongs.size(); i++) {
                        AppState.audiobookSongs.get(i).isSelected = true;
                    }
                    for (int i = 0; i < AppState.ringtoneSongs.size(); i++) {
                        AppState.ringtoneSongs.get(i).isSelected = true;
                    }
                    for (int i = 0; i < AppState.files.size(); i++) {
                        AppState.files.get(i).isSelected = true;
                    }
                } else if (v.getId() == R.id.llOkay) {
                    // The filter run comes first because it prunes unticked entries from the
                    // AppState lists; only after that do the list sizes equal the ticked counts.
                    dialog.dismiss();
                    applySearchFilter(screenBinding.etSearch.getText().toString());
                    selectedSongCount = AppState.songs.size();
                    selectedAlbumCount = AppState.albums.size();
                    selectedArtistCount = AppState.artists.size();
                    selectedPlaylistCount = AppState.playlists.size();
                    selectedAudiobookCount = AppState.audiobookSongs.size();
                    selectedRingtoneCount = AppState.ringtoneSongs.size();
                    selectedFolderCount = AppState.files.size();
                    totalSelected = selectedSongCount + selectedAlbumCount + selectedArtistCount + selectedPlaylistCount + selectedAudiobookCount + selectedRingtoneCount + selectedFolderCount;
                    if (totalSelected > 0) {
                        screenBinding.tvSize.setTextColor(ContextCompat.getColor(activity2, android.R.color.white));
                        screenBinding.tvSize.setText(String.format(Locale.US, getString(R.string.selected_songs_count), totalSelected));
                    } else {
                        screenBinding.tvSize.setText(String.format(Locale.US, getString(R.string.selected_songs_count), 0));
                        screenBinding.tvSize.setTextColor(ContextCompat.getColor(activity2, android.R.color.white));
                    }
                }
            }
        };
        AppUtils.applyThemeBackground(activity2, binding.centerPanel);
        binding.leftPanel.setOnClickListener(onClickListener);
        binding.rightPanel.setOnClickListener(onClickListener);

        // Header rows carry a title, false and null data; item rows carry the same title, true and
        // the item, and follow right after their header.
        selectedModels.clear();
        if (!AppState.songs.isEmpty()) {
            ShareSelectedCommonModel model = new ShareSelectedCommonModel(getString(R.string.songs), false, null);
            selectedModels.add(model);
            for (int i = 0; i < AppState.songs.size(); i++) {
                ShareSelectedCommonModel model2 = new ShareSelectedCommonModel(getString(R.string.songs), true, AppState.songs.get(i));
                selectedModels.add(model2);
            }
        }

        if (!AppState.artists.isEmpty()) {
            ShareSelectedCommonModel model = new ShareSelectedCommonModel(getString(R.string.artists), false, null);
            selectedModels.add(model);
            for (int i = 0; i < AppState.artists.size(); i++) {
                ShareSelectedCommonModel model2 = new ShareSelectedCommonModel(getString(R.string.artists), true, AppState.artists.get(i));
                selectedModels.add(model2);
            }
        }

        if (!AppState.albums.isEmpty()) {
            ShareSelectedCommonModel model = new ShareSelectedCommonModel(getString(R.string.albums), false, null);
            selectedModels.add(model);
            for (int i = 0; i < AppState.albums.size(); i++) {
                ShareSelectedCommonModel model2 = new ShareSelectedCommonModel(getString(R.string.albums), true, AppState.albums.get(i));
                selectedModels.add(model2);
            }
        }

        if (!AppState.files.isEmpty()) {
            ShareSelectedCommonModel model = new ShareSelectedCommonModel(getString(R.string.folders), false, null);
            selectedModels.add(model);
            for (int i = 0; i < AppState.files.size(); i++) {
                ShareSelectedCommonModel model2 = new ShareSelectedCommonModel(getString(R.string.folders), true, AppState.files.get(i));
                selectedModels.add(model2);
            }
        }

        if (!AppState.playlists.isEmpty()) {
            ShareSelectedCommonModel model = new ShareSelectedCommonModel(getString(R.string.playlist), false, null);
            selectedModels.add(model);
            for (int i = 0; i < AppState.playlists.size(); i++) {
                ShareSelectedCommonModel model2 = new ShareSelectedCommonModel(getString(R.string.playlist), true, AppState.playlists.get(i));
                selectedModels.add(model2);
            }
        }

        if (!AppState.audiobookSongs.isEmpty()) {
            ShareSelectedCommonModel model = new ShareSelectedCommonModel(getString(R.string.audiobook), false, null);
            selectedModels.add(model);
            for (int i = 0; i < AppState.audiobookSongs.size(); i++) {
                ShareSelectedCommonModel model2 = new ShareSelectedCommonModel(getString(R.string.audiobook), true, AppState.audiobookSongs.get(i));
                selectedModels.add(model2);
            }
        }

        if (!AppState.ringtoneSongs.isEmpty()) {
            ShareSelectedCommonModel model = new ShareSelectedCommonModel(getString(R.string.my_ringtones), false, null);
            selectedModels.add(model);
            for (int i = 0; i < AppState.ringtoneSongs.size(); i++) {
                ShareSelectedCommonModel model2 = new ShareSelectedCommonModel(getString(R.string.my_ringtones), true, AppState.ringtoneSongs.get(i));
                selectedModels.add(model2);
            }
        }
        // The title starts from totalSelected, the count shown on the main screen.
        binding.titleText.setText(String.format(Locale.US, getString(R.string.selected_songs_count), totalSelected));
        dialogSelectedTotal = totalSelected;
        final ShareSelectedAdapter adapter2 = new ShareSelectedAdapter(
                activity2, selectedModels, new ShareSelectedAdapter.OnSelectionChangedListener() {
            @Override
            public void onItemSelected(ImageView ivSelect, int position, boolean isSelected, Object item) {
                replaceSelectedItem(position, item);
                if (isSelected) dialogSelectedTotal += 1;
                else dialogSelectedTotal -= 1;

                binding.titleText.setText(String.format(Locale.US, getString(R.string.selected_songs_count), dialogSelectedTotal));
            }
        });
        binding.songList.setAdapter(adapter2);
        dialogSpanCount = AppUtils.isPortrait(activity2) ? 2 : 3;
        GridLayoutManager layoutManager = new MyGridLayoutManager(activity2, dialogSpanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Album rows take one cell so albums sit side by side; headers, whose data is
                // null, and every other type span the full width.
                return selectedModels.get(position).getData() instanceof Album ? 1 : dialogSpanCount;
            }
        });
        binding.songList.setLayoutManager(layoutManager);
        // toolbarLayout is shown only when there is nothing to list.
        if (selectedModels.isEmpty()) binding.toolbarLayout.setVisibility(View.VISIBLE);
        else binding.toolbarLayout.setVisibility(View.GONE);
        dialog.show();
    }

    @Override
    public void connectWithCredentials(String ssid, int securityType) {
        try {
            showConnectingDialog();
            // AsyncTask.execute runs the Runnable on the shared serial executor, so it waits
            // behind any loader task still running.
            AsyncTask.execute(new WifiConnectTask(activity2, AppState.deviceAddress, ssid, securityType, new ItemSelectListener() {
                @Override
                public void onItemSelected(final String address, final boolean isConnected) {
                    // busy is set on the worker thread, before the result is posted to the main
                    // thread, where all view work happens.
                    busy = isConnected;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            String message = "iAddress = " + address + " isConnected" + isConnected;
                            // Results that arrive after finish() are dropped.
                            if (!isFinishing()) {
                                if (address == null) {
                                    if (connectingDialog != null && connectingDialog.isShowing()) {
                                        connectingDialog.dismiss();
                                    }
                                    try {
                                        // The peer learns of the failure through a JSON message
                                        // whose Command is timeout, written by BluetoothService.
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("Command", "timeout");
                                        BluetoothService.getInstance().writeText(jsonObject.toString());
                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                    }
                                } else if (isConnected) {
                                    // On success the method returns before collectGarbage, so the
                                    // scanner is not resumed and the hint is left as it is.
                                    showUserStoppedDialog(address);
                                    return;
                                } else {
                                    if (connectingDialog != null && connectingDialog.isShowing()) {
                                        connectingDialog.dismiss();
                                    }
                                    try {
                                        JSONObject jSONObject = new JSONObject();
                                        jSONObject.put("Command", "timeout");
                                        BluetoothService.getInstance().writeText(jSONObject.toString());
                                    } catch (JSONException e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                // Both failure paths end here: the scanner preview resumes and the
                                // hint asks to scan again.
                                collectGarbage();
                                scannerBinding.tvHint.setText(getString(R.string.scan_again));
                            }
                        }
                    });
                }

                @Override
                public void onReady() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            scannerBinding.tvHint.setText(String.format(getString(R.string.connecting_to), AppState.deviceName));
                        }
                    });
                }
            }));
        } catch (Exception e) {
            // If starting the task throws, the scanner is resumed and the hint reset to the plain
            // scan prompt.
            e.printStackTrace();
            collectGarbage();
            scannerBinding.tvHint.setText(getString(R.string.scan_qr_code));
        }
    }

    /**
     * Resumes the barcode scanner preview; scannerBinding must be non-null when it runs.
     */
    public void collectGarbage() {
        scannerBinding.barcodeView.resume();
    }

    /**
     * Starts the Bluetooth server first in every case. It then either shows the device already
     * known from AppState.searchText or scans for the one named AppState.filePath.
     */
    private void startDeviceDiscovery() {
        BluetoothService.getInstance().setHandler(messageHandler);
        BluetoothService.getInstance().listen();
        if (AppState.searchText != null && !AppState.searchText.equals("")) {
            if (qrCodeBinding != null) {
                qrCodeBinding.rlConnected.setVisibility(View.VISIBLE);
                qrCodeBinding.tvTitle.setText(AppState.deviceName);
                // The avatar is the first character of the peer's name, so AppState.deviceName
                // must be non-empty here.
                final TextDrawable drawable = TextDrawable.builder().build(String.valueOf(AppState.deviceName.charAt(0)), AvatarColors.ColorGenerator.create());
                qrCodeBinding.ivSignal.setImageDrawable(drawable);
            }
        } else {
            BluetoothController.getInstance().startScan(activity2.getApplicationContext(), new BluetoothScanListener() {
                @Override
                public void onDiscoveryStarted() {
                }

                @Override
                public void onDeviceFound(BluetoothDevice device) {
                    // A device counts only if its name equals AppState.filePath exactly and no
                    // address is stored yet; the first match stores its address and ends the scan,
                    // so later results are ignored.
                    if (!isFinishing() && device.getName() != null && device.getName().equals(AppState.filePath)) {
                        if (AppState.searchText == null || AppState.searchText.equals("")) {
                            // strip the app's Bluetooth name prefix for display
                            String displayName = device.getName().startsWith("AudifyMP_") ? device.getName().substring(9)
                                    : device.getName();
                            // From here on searchText holds the matched device's address, which
                            // both the check above and the next call to startDeviceDiscovery read.
                            AppState.searchText = device.getAddress();
                            AppState.filePath = device.getName();
                            AppState.deviceName = displayName;
                            BluetoothController.getInstance().finishScan(activity2.getApplicationContext());
                            if (qrCodeBinding != null) {
                                qrCodeBinding.rlConnected.setVisibility(View.VISIBLE);
                                qrCodeBinding.tvTitle.setText(AppState.deviceName);
                                final TextDrawable drawable = TextDrawable.builder().build(String.valueOf(AppState.deviceName.charAt(0)), AvatarColors.ColorGenerator.create());
                                qrCodeBinding.ivSignal.setImageDrawable(drawable);
                            }
                        }
                    }
                }

                @Override
                public void onDiscoveryFinished() {
                    // When discovery ends, endpoints is cleared and, if the QR dialog binding
                    // exists, a retry icon and hint appear; this runs whether or not a device
                    // matched.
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
     * Returns the song paths behind a playlist id: the three smart playlist ids go to their own
     * queries, any other id to PlaylistDatabase.getPlaylistSongIds, whose result flSend adds to
     * selectedSongPaths as paths. flSend only calls it with non-zero ids.
     */
    private List<String> getPlaylistPaths(long id) {
        if (id == AppUtils2.SmartPlaylist.LastAdded.id) {
            return RecentSongQuery.getRecentFilePaths(activity2);
        } else if (id == AppUtils2.SmartPlaylist.RecentlyPlayed.id) {
            return SmartPlaylists.getSongPaths(activity2, SmartPlaylists.ListType.RecentSongs);
        } else if (id == AppUtils2.SmartPlaylist.TopTracks.id) {
            return SmartPlaylists.getSongPaths(activity2, SmartPlaylists.ListType.TopTracks);
        } else {
            return PlaylistDatabase.getInstance(activity2).getPlaylistSongIds(id);
        }
    }

    /**
     * Counts occurrences of one character; flSend uses it as folder depth, so "/s/Music/Rock" with
     * '/' gives 3.
     */
    public int countChar(String s, char val) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == val) {
                count++;
            }
        }
        return count;
    }

    /**
     * Ticks or unticks a whole section at once by type code. Selecting sets the counter to the
     * list size and appends every item to the AppState list without clearing it first; unselecting
     * zeroes the counter and clears the list. mItems must hold items of the type the code names,
     * or the cast throws ClassCastException. An unknown code changes nothing but still refreshes
     * the label.
     */
    public void setSelectedItems(int selectedType, boolean isSelected, List mItems) {

        switch (selectedType) {
            case 1001: // songs
                if (isSelected) {
                    selectedSongCount = mItems.size();
                    for (int i = 0; i < mItems.size(); i++) {
                        Song item = (Song) mItems.get(i);
                        AppState.songs.add(item);
                    }
                } else {
                    selectedSongCount = 0;
                    AppState.songs.clear();
                }
                break;
            case 1002: // albums
                if (isSelected) {
                    selectedAlbumCount = mItems.size();
                    for (int i = 0; i < mItems.size(); i++) {
                        Album item = (Album) mItems.get(i);
                        AppState.albums.add(item);
                    }
                } else {
                    selectedAlbumCount = 0;
                    AppState.albums.clear();
                }
                break;

            case 1003: // artists
                if (isSelected) {
                    selectedArtistCount = mItems.size();
                    for (int i = 0; i < mItems.size(); i++) {
                        Artist item = (Artist) mItems.get(i);
                        AppState.artists.add(item);
                    }
                } else {
                    selectedArtistCount = 0;
                    AppState.artists.clear();
                }
                break;

            case 1004: // folders
                if (isSelected) {
                    selectedFolderCount = mItems.size();
                    for (int i = 0; i < mItems.size(); i++) {
                        Files item = (Files) mItems.get(i);
                        AppState.files.add(item);
                    }
                } else {
                    selectedFolderCount = 0;
                    AppState.files.clear();
                }
                break;

            case 1005: // playlists
                if (isSelected) {
                    selectedPlaylistCount = mItems.size();
                    for (int i = 0; i < mItems.size(); i++) {
                        Playlist item = (Playlist) mItems.get(i);
                        AppState.playlists.add(item);
                    }
                } else {
                    selectedPlaylistCount = 0;
                    AppState.playlists.clear();
                }
                break;

            case 1006: // audiobooks
                if (isSelected) {
                    selectedAudiobookCount = mItems.size();
                    for (int i = 0; i < mItems.size(); i++) {
                        AudiobookSong item = (AudiobookSong) mItems.get(i);
                        AppState.audiobookSongs.add(item);
                    }
                } else {
                    selectedAudiobookCount = 0;
                    AppState.audiobookSongs.clear();
                }
                break;

            case 1007: // ringtones
                if (isSelected) {
                    selectedRingtoneCount = mItems.size();
                    for (int i = 0; i < mItems.size(); i++) {
                        RingtoneSong item = (RingtoneSong) mItems.get(i);
                        AppState.ringtoneSongs.add(item);
                    }
                } else {
                    selectedRingtoneCount = 0;
                    AppState.ringtoneSongs.clear();
                }
                break;
        }
        updateSelectedCount();
    }

    /**
     * Swaps the first AppState entry matching the given item for that item: by folder name and
     * path for folders, by id for every other type. Nothing changes when no entry matches. The
     * selected-items dialog uses it so the toggled entry stays in its list, where llCancel can
     * re-tick it and applySearchFilter can prune it.
     */
    private void replaceSelectedItem(int selectedType, Object mObject) {
        switch (selectedType) {
            case 1001: // songs
                Song song = (Song) mObject;
                for (int i = 0; i < AppState.songs.size(); i++) {
                    if (AppState.songs.get(i).id == song.id) {
                        AppState.songs.set(i, song);
                        break;
                    }
                }
                break;

            case 1002: // albums
                Album album = (Album) mObject;
                for (int i = 0; i < AppState.albums.size(); i++) {
                    if (AppState.albums.get(i).id == album.id) {
                        AppState.albums.set(i, album);
                        break;
                    }
                }
                break;

            case 1003: // artists
                Artist artist = (Artist) mObject;
                for (int i = 0; i < AppState.artists.size(); i++) {
                    if (AppState.artists.get(i).id == artist.id) {
                        AppState.artists.set(i, artist);
                        break;
                    }
                }
                break;

            case 1004: // folders
                Files folder = (Files) mObject;
                for (int i = 0; i < AppState.files.size(); i++) {
                    if (AppState.files.get(i).getFolderName().equals(folder.getFolderName())) {
                        if (AppState.files.get(i).getFolderPath().equals(folder.getFolderPath())) {
                            AppState.files.set(i, folder);
                            break;
                        }
                    }
                }
                break;

            case 1005: // playlists
                Playlist playlist = (Playlist) mObject;
                for (int i = 0; i < AppState.playlists.size(); i++) {
                    if (AppState.playlists.get(i).id == playlist.id) {
                        AppState.playlists.set(i, playlist);
                        break;
                    }
                }
                break;

            case 1006: // audiobooks
                AudiobookSong audiobookSong = (AudiobookSong) mObject;
                for (int i = 0; i < AppState.audiobookSongs.size(); i++) {
                    if (AppState.audiobookSongs.get(i).id == audiobookSong.id) {
                        AppState.audiobookSongs.set(i, audiobookSong);
                        break;
                    }
                }
                break;

            case 1007: // ringtones
                RingtoneSong ringtoneSong = (RingtoneSong) mObject;
                for (int i = 0; i < AppState.ringtoneSongs.size(); i++) {
                    if (AppState.ringtoneSongs.get(i).id == ringtoneSong.id) {
                        AppState.ringtoneSongs.set(i, ringtoneSong);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Drops a copy of the tapped item's artwork into flTopBar at the item's window position and
     * hands it to animateOutView to fly off and fade. The duration parameter is the section type
     * code, 1001 to 1007, which picks the overlay layout and the parent whose size and place it
     * copies. Any Throwable is caught, so a failed overlay cannot stop onSelectionChanged, which
     * calls updateSelection right after this.
     */
    private void animateToPanel(final ImageView ivImage, final int duration) {
        try {
            final Drawable drawable = ivImage.getDrawable();
            // Window coordinates of the image; paramss starts at that x and one image height above
            // that y, so an image 150 px tall at y 900 gets topMargin 750.
            final int[] location = new int[2];
            ivImage.getLocationInWindow(location);
            final int locX = location[0];
            final int locY = location[1];

            final int imgHeight = ivImage.getHeight();
            final int imgWidth = ivImage.getWidth();

            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams(imgWidth, imgHeight);

            paramss.leftMargin = locX;
            paramss.topMargin = (int) ((locY) - ivImage.getHeight());
            ImageView ivPlaceHolder;
            View view;
            int[] location2;
            int leftLoc;
            int topLoc;
            CardView cardView;
            switch (duration) {
                // Songs copy the enclosing CardView: its size, its x, and its y less its own
                // height, so a card 200 px tall at y 600 gets topMargin 400; missing artwork falls
                // back to default_album_art.
                case 1001: // song
                    view = View.inflate(activity2, R.layout.song_down_view, null);
                    cardView = (CardView) ivImage.getParent();
                    location2 = new int[2];
                    cardView.getLocationInWindow(location2);
                    leftLoc = location2[0];
                    topLoc = location2[1];
                    FrameLayout.LayoutParams paramsLastView = new FrameLayout.LayoutParams(cardView.getWidth(), cardView.getHeight());
                    paramsLastView.leftMargin = leftLoc;
                    paramsLastView.topMargin = (topLoc - cardView.getHeight());

                    if (drawable != null)
                        ((ImageView) view.findViewById(R.id.ivAlbumArt)).setImageDrawable(drawable);
                    else
                        ((ImageView) view.findViewById(R.id.ivAlbumArt)).setImageResource(R.drawable.default_album_art);
                    screenBinding.flTopBar.addView(view, paramsLastView);
                    animateOutView(view, leftLoc);
                    break;
                // Albums use the parent RelativeLayout but raise it by the image height divided by
                // 1.6, so a 160 px image lifts it 100 px.
                case 1002: // album
                    view = View.inflate(activity2, R.layout.album_down_view, null);
                    RelativeLayout relativeLayout = (RelativeLayout) ivImage.getParent();
                    location2 = new int[2];
                    relativeLayout.getLocationInWindow(location2);
                    leftLoc = location2[0];
                    topLoc = location2[1];
                    FrameLayout.LayoutParams paramsLastView2 = new FrameLayout.LayoutParams(relativeLayout.getWidth(), relativeLayout.getHeight());
                    paramsLastView2.leftMargin = leftLoc;
                    paramsLastView2.topMargin = (int) (topLoc - (ivImage.getHeight() / 1.6f));
                    if (drawable != null)
                        ((ImageView) view.findViewById(R.id.ivArtistArt)).setImageDrawable(drawable);
                    else
                        ((ImageView) view.findViewById(R.id.ivArtistArt)).setImageResource(R.drawable.default_album_art);
                    screenBinding.flTopBar.addView(view, paramsLastView2);
                    animateOutView(view, leftLoc);
                    break;

                // Artists add a blurred copy of the image, built asynchronously by Blurry with
                // radius 8 and sampling 8, beneath the sharp one.
                case 1003: // artist
                    view = View.inflate(activity2, R.layout.artist_down_view, null);
                    RelativeLayout relativeLayout2 = (RelativeLayout) ivImage.getParent();
                    location2 = new int[2];
                    relativeLayout2.getLocationInWindow(location2);
                    leftLoc = location2[0];
                    topLoc = location2[1];
                    FrameLayout.LayoutParams paramsLastView3 = new FrameLayout.LayoutParams(relativeLayout2.getWidth(), relativeLayout2.getHeight());
                    paramsLastView3.leftMargin = leftLoc;
                    paramsLastView3.topMargin = (topLoc - ivImage.getHeight());
                    Blurry.Composer composer = Blurry.with(activity2);
                    composer.radius(8);
                    composer.sampling(8);
                    composer.async();
                    composer.capture(ivImage).into((ImageView) view.findViewById(R.id.ivArtistArtBlur));
                    if (drawable != null)
                        ((ImageView) view.findViewById(R.id.ivArtistArt)).setImageDrawable(drawable);
                    else
                        ((ImageView) view.findViewById(R.id.ivArtistArt)).setImageResource(R.drawable.album_art_1);
                    screenBinding.flTopBar.addView(view, paramsLastView3);
                    animateOutView(view, leftLoc);
                    break;

                // Folders use a bare ImageView sized like the icon, lifted by an extra _14sdp and
                // padded by _3sdp on each side.
                case 1004: // folder
                    ivPlaceHolder = new ImageView(activity2);
                    Resources res = getResources();
                    int margins = res.getDimensionPixelSize(R.dimen._14sdp);
                    paramss.topMargin = (locY - (ivImage.getHeight() + margins));
                    ivPlaceHolder.setLayoutParams(paramss);
                    int space = res.getDimensionPixelSize(R.dimen._3sdp);
                    ivPlaceHolder.setPadding(space, space, space, space);
                    if (drawable != null) {
                        ivPlaceHolder.setImageDrawable(drawable);
                    } else {
                        ivPlaceHolder.setImageResource(R.drawable.folder_image);
                    }
                    screenBinding.flTopBar.addView(ivPlaceHolder);
                    animateOutView(ivPlaceHolder, locX);
                    break;
                // Playlists copy the grandparent's size; the palette colour of the artwork tints
                // the middle card fully and the last card at alpha 180 of 255. The palette step
                // needs a BitmapDrawable; any other drawable makes the cast throw, and the catch
                // below ends the overlay.
                case 1005: // playlist
                    view = View.inflate(activity2, R.layout.playlist_down_view, null);
                    ivPlaceHolder = view.findViewById(R.id.ivImage);
                    Bitmap itemBitmap;
                    RelativeLayout mainLayout = (RelativeLayout) ivImage.getParent().getParent();
                    margins = getResources().getDimensionPixelSize(R.dimen._8sdp);
                    FrameLayout.LayoutParams lastParams = new FrameLayout.LayoutParams(mainLayout.getWidth(), mainLayout.getHeight());
                    lastParams.leftMargin = locX;
                    lastParams.topMargin = ((locY - ivImage.getHeight()) + margins);
                    if (drawable != null) {
                        itemBitmap = ((BitmapDrawable) drawable).getBitmap();
                        ivPlaceHolder.setImageDrawable(drawable);
                    } else {
                        ivPlaceHolder.setImageResource(R.drawable.album_art_1);
                        itemBitmap = ((BitmapDrawable) activity2.getDrawable(R.drawable.album_art_1)).getBitmap();
                    }
                    final int lastViewColor = AppUtils.getPaletteColor(activity2, itemBitmap);
                    ((CardView) view.findViewById(R.id.cvMiddle)).setCardBackgroundColor(lastViewColor);
                    ((CardView) view.findViewById(R.id.cvLast)).setCardBackgroundColor(Color.argb(180, Color.red(lastViewColor), Color.green(lastViewColor), Color.blue(lastViewColor)));
                    screenBinding.flTopBar.addView(view, lastParams);
                    animateOutView(view, locX);
                    break;

                // Audiobooks follow the song case using the parent RelativeLayout, raised by its
                // own height.
                case 1006: // audiobook
                    view = View.inflate(activity2, R.layout.audiobook_down_view, null);
                    RelativeLayout relativeLayout4 = (RelativeLayout) ivImage.getParent();
                    location2 = new int[2];
                    relativeLayout4.getLocationInWindow(location2);
                    leftLoc = location2[0];
                    topLoc = location2[1];
                    FrameLayout.LayoutParams paramsLastView5 = new FrameLayout.LayoutParams(relativeLayout4.getWidth(), relativeLayout4.getHeight());
                    paramsLastView5.leftMargin = leftLoc;
                    paramsLastView5.topMargin = (topLoc - relativeLayout4.getHeight());
                    if (drawable != null)
                        ((ImageView) view.findViewById(R.id.ivAlbumArt)).setImageDrawable(drawable);
                    else
                        ((ImageView) view.findViewById(R.id.ivAlbumArt)).setImageResource(R.drawable.album_art_1);
                    screenBinding.flTopBar.addView(view, paramsLastView5);
                    animateOutView(view, leftLoc);
                    break;

                // Ringtones reuse paramss unchanged, falling back to ringtone_logo.
                case 1007: // ringtone
                    ivPlaceHolder = new ImageView(activity2);
                    ivPlaceHolder.setLayoutParams(paramss);
                    if (drawable != null) {
                        ivPlaceHolder.setImageDrawable(drawable);
                    } else {
                        ivPlaceHolder.setImageResource(R.drawable.ringtone_logo);
                    }
                    screenBinding.flTopBar.addView(ivPlaceHolder);
                    animateOutView(ivPlaceHolder, locX);
                    break;
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Applies one tick or untick: the type's counter moves by one and the item is appended to the
     * AppState list, or its first match removed from it. Matching uses id, except folders, which
     * need equal name and path, and ringtones, which compare their data path. onSelectionChanged
     * recomputes totalSelected right after.
     */
    private void updateSelection(Object value, int selectedType, boolean isSelected) {
        switch (selectedType) {
            case 1001: // songs
                if (isSelected) {
                    selectedSongCount = selectedSongCount + 1;
                } else {
                    selectedSongCount = selectedSongCount - 1;
                }
                Song song = (Song) value;
                if (isSelected) {
                    AppState.songs.add(song);
                } else {
                    for (int i = 0; i < AppState.songs.size(); i++) {
                        if (AppState.songs.get(i).id == song.id) {
                            AppState.songs.remove(i);
                            break;
                        }
                    }
                }
                break;

            case 1002: // albums

                if (isSelected) {
                    selectedAlbumCount = selectedAlbumCount + 1;
                } else {
                    selectedAlbumCount = selectedAlbumCount - 1;
                }
                Album album = (Album) value;
                if (isSelected) {
                    AppState.albums.add(album);
                } else {
                    for (int i = 0; i < AppState.albums.size(); i++) {
                        if (AppState.albums.get(i).id == album.id) {
                            AppState.albums.remove(i);
                            break;
                        }
                    }
                }
                break;

            case 1003: // artists

                if (isSelected) {
                    selectedArtistCount = selectedArtistCount + 1;
                } else {
                    selectedArtistCount = selectedArtistCount - 1;
                }
                Artist artist = (Artist) value;
                if (isSelected) {
                    AppState.artists.add(artist);
                } else {
                    for (int i = 0; i < AppState.artists.size(); i++) {
                        if (AppState.artists.get(i).id == artist.id) {
                            AppState.artists.remove(i);
                            break;
                        }
                    }
                }
                break;

            case 1004: // folders

                if (isSelected) {
                    selectedFolderCount = selectedFolderCount + 1;
                } else {
                    selectedFolderCount = selectedFolderCount - 1;
                }
                Files file = (Files) value;
                if (isSelected) {
                    AppState.files.add(file);
                } else {
                    for (int i = 0; i < AppState.files.size(); i++) {
                        if (AppState.files.get(i).getFolderName().equals(file.getFolderName())) {
                            if (AppState.files.get(i).getFolderPath().equals(file.getFolderPath())) {
                                AppState.files.remove(i);
                                break;
                            }
                        }
                    }
                }
                break;

            case 1005: // playlists
                if (isSelected) {
                    selectedPlaylistCount = selectedPlaylistCount + 1;
                } else {
                    selectedPlaylistCount = selectedPlaylistCount - 1;
                }
                Playlist playlist = (Playlist) value;
                if (isSelected) {
                    AppState.playlists.add(playlist);
                } else {
                    for (int i = 0; i < AppState.playlists.size(); i++) {
                        if (AppState.playlists.get(i).id == playlist.id) {
                            AppState.playlists.remove(i);
                            break;
                        }
                    }
                }
                break;

            case 1006: // audiobooks

                if (isSelected) {
                    selectedAudiobookCount = selectedAudiobookCount + 1;
                } else {
                    selectedAudiobookCount = selectedAudiobookCount - 1;
                }
                AudiobookSong material = (AudiobookSong) value;
                if (isSelected) {
                    AppState.audiobookSongs.add(material);
                } else {
                    for (int i = 0; i < AppState.audiobookSongs.size(); i++) {
                        if (AppState.audiobookSongs.get(i).id == material.id) {
                            AppState.audiobookSongs.remove(i);
                            break;
                        }
                    }
                }
                break;

            case 1007: // ringtones
                if (isSelected) {
                    selectedRingtoneCount = selectedRingtoneCount + 1;
                } else {
                    selectedRingtoneCount = selectedRingtoneCount - 1;
                }
                RingtoneSong ringtoneSong = (RingtoneSong) value;
                if (isSelected) {
                    AppState.ringtoneSongs.add(ringtoneSong);
                } else {
                    for (int i = 0; i < AppState.ringtoneSongs.size(); i++) {
                        if (AppState.ringtoneSongs.get(i).data.equals(ringtoneSong.data)) {
                            AppState.ringtoneSongs.remove(i);
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (shareService != null && screenBinding.llRow2.getVisibility() == View.VISIBLE) {
            toggleConnectionPanel(shareService.isServer);
        } else if (screenBinding.rlItem3.getVisibility() == View.GONE) {
            screenBinding.etSearch.setText("");
            screenBinding.rlItem3.setVisibility(View.VISIBLE);
            screenBinding.rlItem4.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(screenBinding.etSearch.getWindowToken(), 0);
        } else {
            showStopSharingDialog2();
        }
    }

    /**
     * Adds the albums section to shareModels. With a query, only albums whose lowercased title
     * contains the lowercased query are kept, with startPos and endPos marking the match: "Blue
     * Train" and "tra" give 5 and 8. Each kept album takes isSelected from its AppState entry, and
     * an unticked AppState entry is removed. A blank Album goes first because callers tell a
     * section's type from items.get(0); no matches, or no albums at all, means no section.
     */
    private void filterAlbums(String text, boolean isExpanded, boolean isSelected) {
        if (!albums.isEmpty()) {
            filteredAlbums.clear();
            ShareCommonModel model;
            if (text != null && !text.isEmpty()) {
                for (int i = 0; i < albums.size(); i++) {
                    final Album item = albums.get(i);
                    if ((item.title.toLowerCase()).contains((text.toLowerCase()))) {
                        int startPos = item.title.toLowerCase().indexOf(text.toLowerCase());
                        int endPos = startPos + text.length();
                        if (startPos != -1) {
                            item.startPos = startPos;
                            item.endPos = endPos;
                        } else {
                            item.startPos = 0;
                            item.endPos = 0;
                        }
                        // The break right after remove stops the loop before it reads a shifted
                        // index; only the first matching entry is consulted.
                        for (int j = 0; j < AppState.albums.size(); j++) {
                            if (item.id == AppState.albums.get(j).id) {
                                item.isSelected = AppState.albums.get(j).isSelected;
                                if (!AppState.albums.get(j).isSelected) {
                                    AppState.albums.remove(j);
                                }
                                break;
                            }
                        }
                        filteredAlbums.add(albums.get(i));
                    }
                }
                if (filteredAlbums.isEmpty()) {
                    return;
                }
                Album placeholder = new Album();
                filteredAlbums.add(0, placeholder);
                model = new ShareCommonModel(getString(R.string.albums), filteredAlbums, isExpanded, isSelected);
            } else {
                // Without a query every album is kept, highlight bounds reset to 0 and selection
                // synced the same way; the placeholder still comes first.
                Album placeholder = new Album();
                filteredAlbums.add(placeholder);
                for (int i = 0; i < albums.size(); i++) {
                    final Album item = albums.get(i);
                    item.startPos = 0;
                    item.endPos = 0;
                    for (int j = 0; j < AppState.albums.size(); j++) {
                        if (item.id == AppState.albums.get(j).id) {
                            item.isSelected = AppState.albums.get(j).isSelected;
                            if (!AppState.albums.get(j).isSelected) {
                                AppState.albums.remove(j);
                            }
                            break;
                        }
                    }
                }
                filteredAlbums.addAll(albums);
                model = new ShareCommonModel(getString(R.string.albums), filteredAlbums, isExpanded, isSelected);
            }
            shareModels.add(model);
        }
    }

    /**
     * Same scheme as filterAlbums for artists, matching on name: "Miles Davis" and "davis" give
     * startPos 6 and endPos 11.
     */
    private void filterArtists(String text, boolean isExpanded, boolean isSelected) {
        if (!artists.isEmpty()) {
            filteredArtists.clear();
            ShareCommonModel model;
            if (text != null && !text.isEmpty()) {
                for (int i = 0; i < artists.size(); i++) {
                    final Artist item = artists.get(i);
                    if ((item.name.toLowerCase()).contains((text.toLowerCase()))) {
                        int startPos = item.name.toLowerCase().indexOf(text.toLowerCase());
                        int endPos = startPos + text.length();
                        if (startPos != -1) {
                            item.startPos = startPos;
                            item.endPos = endPos;
                        } else {
                            item.startPos = 0;
                            item.endPos = 0;
                        }
                        for (int j = 0; j < AppState.artists.size(); j++) {
                            if (item.id == AppState.artists.get(j).id) {
                                item.isSelected = AppState.artists.get(j).isSelected;
                                if (!AppState.artists.get(j).isSelected) {
                                    AppState.artists.remove(j);
                                }
                                break;
                            }
                        }
                        filteredArtists.add(artists.get(i));
                    }
                }
                if (filteredArtists.isEmpty()) {
                    return;
                }
                Artist placeholder = new Artist();
                filteredArtists.add(0, placeholder);
                model = new ShareCommonModel(getString(R.string.artists), filteredArtists, isExpanded, isSelected);
            } else {
                Artist placeholder = new Artist();
                filteredArtists.add(placeholder);
                for (int i = 0; i < artists.size(); i++) {
                    final Artist item = artists.get(i);
                    item.startPos = 0;
                    item.endPos = 0;
                    for (int j = 0; j < AppState.artists.size(); j++) {
                        if (item.id == AppState.artists.get(j).id) {
                            item.isSelected = AppState.artists.get(j).isSelected;
                            if (!AppState.artists.get(j).isSelected) {
                                AppState.artists.remove(j);
                            }
                            break;
                        }
                    }
                }
                filteredArtists.addAll(artists);
                model = new ShareCommonModel(getString(R.string.artists), filteredArtists, isExpanded, isSelected);
            }
            shareModels.add(model);
        }
    }

    /**
     * Same scheme for playlists, matching on name and comparing ids through getId(). The
     * placeholder is built with id 0, which the playlist checks in collectSelectedItems and flSend
     * skip.
     */
    private void filterPlaylists(String text, boolean isExpanded, boolean isSelected) {
        if (!playlists.isEmpty()) {
            filteredPlaylists.clear();
            ShareCommonModel model;
            if (text != null && !text.isEmpty()) {
                for (int i = 0; i < playlists.size(); i++) {
                    final Playlist item = playlists.get(i);
                    if ((item.name.toLowerCase()).contains((text.toLowerCase()))) {
                        int startPos = item.name.toLowerCase().indexOf(text.toLowerCase());
                        int endPos = startPos + text.length();
                        if (startPos != -1) {
                            item.startPos = startPos;
                            item.endPos = endPos;
                        } else {
                            item.startPos = 0;
                            item.endPos = 0;
                        }
                        for (int j = 0; j < AppState.playlists.size(); j++) {
                            if (item.getId() == AppState.playlists.get(j).getId()) {
                                item.isSelected = AppState.playlists.get(j).isSelected;
                                if (!AppState.playlists.get(j).isSelected) {
                                    AppState.playlists.remove(j);
                                }
                                break;
                            }
                        }
                        filteredPlaylists.add(playlists.get(i));
                    }
                }
                if (filteredPlaylists.isEmpty()) {
                    return;
                }
                Playlist placeholder = new Playlist(0L, "");
                filteredPlaylists.add(0, placeholder);
                model = new ShareCommonModel(getString(R.string.playlist), filteredPlaylists, isExpanded, isSelected);
            } else {
                Playlist placeHolder = new Playlist(0L, "");
                filteredPlaylists.add(placeHolder);
                for (int i = 0; i < playlists.size(); i++) {
                    final Playlist item = playlists.get(i);
                    item.startPos = 0;
                    item.endPos = 0;
                    for (int j = 0; j < AppState.playlists.size(); j++) {
                        if (item.getId() == AppState.playlists.get(j).getId()) {
                            item.isSelected = AppState.playlists.get(j).isSelected;
                            if (!AppState.playlists.get(j).isSelected) {
                                AppState.playlists.remove(j);
                            }
                            break;
                        }
                    }
                }
                filteredPlaylists.addAll(playlists);
                model = new ShareCommonModel(getString(R.string.playlist), filteredPlaylists, isExpanded, isSelected);
            }
            shareModels.add(model);
        }
    }


    /**
     * Same scheme for songs, matching on title. The per-item try/catch logs and skips a song whose
     * title cannot be matched, for example a null title throwing NullPointerException, so one row
     * does not end the search.
     */
    private void filterSongs(String text, boolean isExpanded, boolean isSelected) {
        if (!songs.isEmpty()) {
            filteredSongs.clear();
            ShareCommonModel model;
            if (text != null && !text.isEmpty()) {
                for (int i = 0; i < songs.size(); i++) {
                    final Song item = songs.get(i);
                    String title = item.title;
                    try {
                        if ((title.toLowerCase()).contains((text.toLowerCase()))) {
                            int startPos = title.toLowerCase().indexOf(text.toLowerCase());
                            int endPos = startPos + text.length();
                            if (startPos != -1) {
                                item.startPos = startPos;
                                item.endPos = endPos;
                            } else {
                                item.startPos = 0;
                                item.endPos = 0;
                            }
                            for (int j = 0; j < AppState.songs.size(); j++) {
                                if (item.id == AppState.songs.get(j).id) {
                                    item.isSelected = AppState.songs.get(j).isSelected;
                                    if (!AppState.songs.get(j).isSelected) {
                                        AppState.songs.remove(j);
                                    }
                                    break;
                                }
                            }

                            filteredSongs.add(songs.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (filteredSongs.isEmpty()) {
                    return;
                }
                Song placeholder = new Song();
                filteredSongs.add(0, placeholder);
                model = new ShareCommonModel(getString(R.string.songs), filteredSongs, isExpanded, isSelected);
            } else {
                Song placeholder = new Song();
                filteredSongs.add(placeholder);
                for (int i = 0; i < songs.size(); i++) {
                    final Song item = songs.get(i);
                    item.startPos = 0;
                    item.endPos = 0;
                    for (int j = 0; j < AppState.songs.size(); j++) {
                        if (item.id == AppState.songs.get(j).id) {
                            item.isSelected = AppState.songs.get(j).isSelected;
                            if (!AppState.songs.get(j).isSelected) {
                                AppState.songs.remove(j);
                            }
                            break;
                        }
                    }
                }
                filteredSongs.addAll(songs);
                model = new ShareCommonModel(getString(R.string.songs), filteredSongs, isExpanded, isSelected);
            }
            shareModels.add(model);
        }
    }

    /**
     * Folders match on folder name and sync selection by equal name and path instead of id; the
     * per-item try/catch skips a folder whose name throws, as in filterSongs.
     */
    private void filterFolders(String query, boolean isExpanded, boolean isSelected) {
        if (!folders.isEmpty()) {
            filteredFolders.clear();
            ShareCommonModel model;
            if (query != null && !query.isEmpty()) {
                for (int i = 0; i < folders.size(); i++) {
                    final Files item = folders.get(i);
                    String name = item.getFolderName();
                    try {
                        if ((name.toLowerCase()).contains((query.toLowerCase()))) {
                            int startPos = name.toLowerCase().indexOf(query.toLowerCase());
                            int endPos = startPos + query.length();
                            if (startPos != -1) {
                                item.startPos = startPos;
                                item.endPos = endPos;
                            } else {
                                item.startPos = 0;
                                item.endPos = 0;
                            }
                            for (int j = 0; j < AppState.files.size(); j++) {
                                if (item.getFolderName().equals(AppState.files.get(j).getFolderName())) {
                                    if (item.getFolderPath().equals(AppState.files.get(j).getFolderPath())) {
                                        item.isSelected = AppState.files.get(j).isSelected;
                                        if (!AppState.files.get(j).isSelected) {
                                            AppState.files.remove(j);
                                        }
                                        break;
                                    }
                                }
                            }
                            filteredFolders.add(folders.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (filteredFolders.isEmpty()) {
                    return;
                }
                Files placeholder = new Files();
                filteredFolders.add(0, placeholder);
                model = new ShareCommonModel(getString(R.string.folders), filteredFolders, isExpanded, isSelected);
            } else {
                Files placeholder = new Files();
                filteredFolders.add(placeholder);
                for (int i = 0; i < folders.size(); i++) {
                    final Files item = folders.get(i);
                    item.startPos = 0;
                    item.endPos = 0;
                    for (int j = 0; j < AppState.files.size(); j++) {
                        if (item.getFolderName().equals(AppState.files.get(j).getFolderName())) {
                            if (item.getFolderPath().equals(AppState.files.get(j).getFolderPath())) {
                                item.isSelected = AppState.files.get(j).isSelected;
                                if (!AppState.files.get(j).isSelected) {
                                    AppState.files.remove(j);
                                }
                                break;
                            }
                        }
                    }
                }
                filteredFolders.addAll(folders);
                model = new ShareCommonModel(getString(R.string.folders), filteredFolders, isExpanded, isSelected);
            }
            shareModels.add(model);
        }
    }

    /**
     * Audiobooks follow the same scheme, matching on title and syncing selection by id.
     */
    private void filterAudiobooks(String query, boolean isExpanded, boolean isSelected) {
        if (!audiobookSongs.isEmpty()) {
            filteredAudiobooks.clear();
            ShareCommonModel model;
            if (query != null && !query.isEmpty()) {
                for (int i = 0; i < audiobookSongs.size(); i++) {
                    final AudiobookSong item = audiobookSongs.get(i);
                    String name = item.title;
                    if ((name.toLowerCase()).contains((query.toLowerCase()))) {
                        int startPos = name.toLowerCase().indexOf(query.toLowerCase());
                        int endPos = startPos + query.length();
                        if (startPos != -1) {
                            item.startPos = startPos;
                            item.endPos = endPos;
                        } else {
                            item.startPos = 0;
                            item.endPos = 0;
                        }
                        for (int j = 0; j < AppState.audiobookSongs.size(); j++) {
                            if (item.id == AppState.audiobookSongs.get(j).id) {
                                item.isSelected = AppState.audiobookSongs.get(j).isSelected;
                                if (!AppState.audiobookSongs.get(j).isSelected) {
                                    AppState.audiobookSongs.remove(j);
                                }
                                break;
                            }
                        }
                        filteredAudiobooks.add(audiobookSongs.get(i));
                    }
                }
                if (filteredAudiobooks.isEmpty()) {
                    return;
                }
                AudiobookSong placeholder = new AudiobookSong();
                filteredAudiobooks.add(0, placeholder);
                model = new ShareCommonModel(getString(R.string.audiobook), filteredAudiobooks, isExpanded, isSelected);
            } else {
                AudiobookSong placeholder = new AudiobookSong();
                filteredAudiobooks.add(placeholder);
                for (int i = 0; i < audiobookSongs.size(); i++) {
                    final AudiobookSong item = audiobookSongs.get(i);
                    item.startPos = 0;
                    item.endPos = 0;
                    for (int j = 0; j < AppState.audiobookSongs.size(); j++) {
                        if (item.id == AppState.audiobookSongs.get(j).id) {
                            item.isSelected = AppState.audiobookSongs.get(j).isSelected;
                            if (!AppState.audiobookSongs.get(j).isSelected) {
                                AppState.audiobookSongs.remove(j);
                            }
                            break;
                        }
                    }
                }
                filteredAudiobooks.addAll(audiobookSongs);
                model = new ShareCommonModel(getString(R.string.audiobook), filteredAudiobooks, isExpanded, isSelected);
            }
            shareModels.add(model);
        }
    }

    /**
     * Ringtones match on title but sync selection by the data path, the same key updateSelection
     * uses when unticking them.
     */
    private void filterRingtones(String query, boolean isExpanded, boolean isSelected) {
        if (!ringtones.isEmpty()) {
            filteredRingtones.clear();
            ShareCommonModel model;
            if (query != null && !query.isEmpty()) {
                for (int i = 0; i < ringtones.size(); i++) {
                    final RingtoneSong item = ringtones.get(i);
                    String name = item.title;
                    if ((name.toLowerCase()).contains((query.toLowerCase()))) {
                        int startPos = name.toLowerCase().indexOf(query.toLowerCase());
                        int endPos = startPos + query.length();
                        if (startPos != -1) {
                            item.startPos = startPos;
                            item.endPos = endPos;
                        } else {
                            item.startPos = 0;
                            item.endPos = 0;
                        }
                        for (int j = 0; j < AppState.ringtoneSongs.size(); j++) {
                            if (item.data.equals(AppState.ringtoneSongs.get(j).data)) {
                                item.isSelected = AppState.ringtoneSongs.get(j).isSelected;
                                if (!AppState.ringtoneSongs.get(j).isSelected) {
                                    AppState.ringtoneSongs.remove(j);
                                }
                                break;
                            }
                        }
                        filteredRingtones.add(ringtones.get(i));
                    }
                }
                if (filteredRingtones.isEmpty()) {
                    return;
                }
                RingtoneSong placeholder = new RingtoneSong();
                filteredRingtones.add(0, placeholder);
                model = new ShareCommonModel(getString(R.string.my_ringtones), filteredRingtones, isExpanded, isSelected);
            } else {
                RingtoneSong placeholder = new RingtoneSong();
                filteredRingtones.add(placeholder);
                for (int i = 0; i < ringtones.size(); i++) {
                    final RingtoneSong item = ringtones.get(i);
                    item.startPos = 0;
                    item.endPos = 0;
                    for (int j = 0; j < AppState.ringtoneSongs.size(); j++) {
                        if (item.data.equals(AppState.ringtoneSongs.get(j).data)) {
                            item.isSelected = AppState.ringtoneSongs.get(j).isSelected;
                            if (!AppState.ringtoneSongs.get(j).isSelected) {
                                AppState.ringtoneSongs.remove(j);
                            }
                            break;
                        }
                    }
                }
                filteredRingtones.addAll(ringtones);
                model = new ShareCommonModel(getString(R.string.my_ringtones), filteredRingtones, isExpanded, isSelected);
            }
            shareModels.add(model);
        }
    }

    /**
     * Rebuilds shareModels from scratch for the given query and hands it to the adapter. Before
     * clearing, it records which sections were expanded or selected so those states survive the
     * rebuild. It runs after each loader, on each text change and from the dialog's llOkay
     * handler; query must not be null.
     */
    private void applySearchFilter(String query) {
        boolean ringtonesSelected = false;
        boolean audiobooksSelected = false;
        boolean albumsExpanded = false;
        boolean foldersExpanded = false;
        boolean playlistsExpanded = false;
        boolean audiobooksExpanded = false;
        boolean ringtonesExpanded = false;
        boolean songsSelected = false;
        boolean artistsSelected = false;
        boolean albumsSelected = false;
        boolean foldersSelected = false;
        boolean playlistsSelected = false;
        boolean songsExpanded = false;
        boolean artistsExpanded = false;

        // A section is recognised only if its model title equals the exact string resource its
        // filter method passes to ShareCommonModel.
        for (int i = 0; i < shareModels.size(); i++) {
            if (shareModels.get(i).isExpanded()) {
                if (shareModels.get(i).getTitle().equals(getString(R.string.songs))) {
                    songsExpanded = true;
                } else if (shareModels.get(i).getTitle().equals(getString(R.string.artists))) {
                    artistsExpanded = true;
                } else if (shareModels.get(i).getTitle().equals(getString(R.string.albums))) {
                    albumsExpanded = true;
                } else if (shareModels.get(i).getTitle().equals(getString(R.string.folders))) {
                    foldersExpanded = true;
                } else if (shareModels.get(i).getTitle().equals(getString(R.string.playlist))) {
                    playlistsExpanded = true;
                } else if (shareModels.get(i).getTitle().equals(getString(R.string.audiobook))) {
                    audiobooksExpanded = true;
                } else if (shareModels.get(i).getTitle().equals(getString(R.string.my_ringtones))) {
                    ringtonesExpanded = true;
                }
            }

            if (shareModels.get(i).isSelected()) {
                if (shareModels.get(i).getTitle().equals(getString(R.string.songs))) {
                    songsSelected = true;
                } else if (shareModels.get(i).getTitle().equals(getString(R.string.artists))) {
                    artistsSelected = true;
                } else if (shareModels.get(i).getTitle().equals(getString(R.string.albums))) {
                    albumsSelected = true;
                } else if (shareModels.get(i).getTitle().equals(getString(R.string.folders))) {
                    foldersSelected = true;
                } else if (shareModels.get(i).getTitle().equals(getString(R.string.playlist))) {
                    playlistsSelected = true;
                } else if (shareModels.get(i).getTitle().equals(getString(R.string.audiobook))) {
                    audiobooksSelected = true;
                } else if (shareModels.get(i).getTitle().equals(getString(R.string.my_ringtones))) {
                    ringtonesSelected = true;
                }
            }
        }
        // while searching, every section is shown expanded
        if (!query.isEmpty()) {
            songsExpanded = true;
            artistsExpanded = true;
            albumsExpanded = true;
            foldersExpanded = true;
            playlistsExpanded = true;
            audiobooksExpanded = true;
            ringtonesExpanded = true;
        }

        // The order of these calls sets the order of the sections on screen; each filter method
        // appends at most one model.
        shareModels.clear();
        filterSongs(query, songsExpanded, songsSelected);
        filterArtists(query, artistsExpanded, artistsSelected);
        filterAlbums(query, albumsExpanded, albumsSelected);
        filterFolders(query, foldersExpanded, foldersSelected);
        filterPlaylists(query, playlistsExpanded, playlistsSelected);
        filterAudiobooks(query, audiobooksExpanded, audiobooksSelected);
        filterRingtones(query, ringtonesExpanded, ringtonesSelected);
        adapter.setItems(shareModels);
        adapter.refresh();
    }

    /**
     * Opens or closes the top connection panel depending on whether llRow2 is showing; isServer
     * picks llRow3 or llRow4 as the role's row. Closing slides the row up, fades flBottom out and
     * hides them once each animation ends; opening fills the row with names and, for the server,
     * the QR code, then slides it down and fades flBottom in. In both cases ivSort turns 180
     * degrees and keeps its end angle.
     */
    private void toggleConnectionPanel(final boolean isServer) {
        Animation anim = null;
        if (screenBinding.llRow2.getVisibility() == View.VISIBLE) {
            // The llRow2 click listener is removed for the close and set again only when the open
            // fade ends, so taps during either animation are ignored.
            screenBinding.llRow2.setOnClickListener(null);

            RotateAnimation rotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(500);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(true);
            screenBinding.ivSort.startAnimation(rotateAnimation);

            // close it
            Animation slideUpAnimation = AnimationUtils.loadAnimation(activity2, R.anim.slide_up_top_panel);
            slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    (isServer ? screenBinding.llRow3 : screenBinding.llRow4).setVisibility(View.GONE);
                    screenBinding.llRow2.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            (isServer ? screenBinding.llRow3 : screenBinding.llRow4).startAnimation(slideUpAnimation);
            anim = AnimationUtils.loadAnimation(activity2, R.anim.fade_out_dialog);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    screenBinding.flBottom.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(500);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(true);
            screenBinding.ivSort.startAnimation(rotateAnimation);
            // Opening resets the service's timeout, so shareService must be bound.
            shareService.resetTimeout();
            if (!isServer) {
                // Client view: own name and avatar on one side, the peer's name and address on the
                // other, or the disconnected label when AppState.selectedCount is 4 or no address
                // is known. The peer fields are left untouched while AppState.deviceName is null.
                final TextDrawable drawable = TextDrawable.builder().build(String.valueOf(deviceName.charAt(0)), AvatarColors.ColorGenerator.create());
                screenBinding.ivDelete.setImageDrawable(drawable);
                screenBinding.tvConfirm.setText(deviceName);
                if (AppState.deviceName != null) {
                    final TextDrawable drawable1 = TextDrawable.builder().build(String.valueOf(AppState.deviceName.charAt(0)), AvatarColors.ColorGenerator.create());
                    screenBinding.ivCheck.setImageDrawable(drawable1);
                    screenBinding.tvDuration.setText(AppState.deviceName);
                    if (AppState.selectedCount != 4) {
                        if (AppState.deviceAddress != null) {
                            screenBinding.tvDate.setText(AppState.deviceAddress);
                        } else {
                            screenBinding.tvDate.setText(getString(R.string.disconnected));
                        }
                    } else {
                        screenBinding.tvDate.setText(getString(R.string.disconnected));
                    }
                }
            } else {
                // Server view: the cached QR bitmap in AppState.albumArt is reused; otherwise a
                // new one is built from the current hotspot configuration, read from the app's
                // hotspotReservation on Android 8 and later and from HotspotManager before that.
                // Without a configuration no code is built.
                if (AppState.albumArt == null) {
                    WifiConfiguration configuration = null;
                    if (AppUtils2.isAndroid8OrLater()) {
                        if (((MyBitsApp) activity2.getApplication()).hotspotReservation != null) {
                            configuration = ((MyBitsApp) activity2.getApplication()).hotspotReservation.getWifiConfiguration();
                        }
                    } else {
                        configuration = HotspotManager.getInstance(activity2).getConfiguration();
                    }
                    if (configuration != null) {
                        AppState.hotspotConfig = configuration;

                        // Unlike the callback in onSharingReady, this one only sets the image and
                        // SSID and does not call updateQrCodeView.
                        barcodeTask = new QrCodeTask(AppState.hotspotConfig, deviceId, deviceName, AppState.viewMode, 2, new ArtworkListener() {
                            @Override
                            public void onArtworkLoaded(Bitmap artwork) {
                                if (artwork != null) {
                                    AppState.albumArt = artwork;
                                    screenBinding.ivShare.setImageBitmap(AppState.albumArt);
                                    screenBinding.tvCancel.setText(AppState.hotspotConfig.SSID);
                                } else {
                                    Toast.makeText(activity2, getString(R.string.fail_to_create_barcode), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        barcodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                } else {

                    screenBinding.ivShare.setImageBitmap(AppState.albumArt);

                }
                screenBinding.tvCount.setText(deviceName);
                if (AppState.deviceName != null) {
                    final TextDrawable drawable1 = TextDrawable.builder().build(String.valueOf(AppState.deviceName.charAt(0)), AvatarColors.ColorGenerator.create());
                    screenBinding.ivMore.setImageDrawable(drawable1);
                    screenBinding.tvEmpty.setText(AppState.deviceName);

                    // The SSID label is refreshed from the same configuration lookup, showing
                    // disconnected when there is none; this happens only while AppState.deviceName
                    // is set.
                    WifiConfiguration configuration = null;
                    if (AppUtils2.isAndroid8OrLater()) {
                        if (((MyBitsApp) activity2.getApplication()).hotspotReservation != null) {
                            configuration = ((MyBitsApp) activity2.getApplication()).hotspotReservation.getWifiConfiguration();
                        }
                    } else {
                        configuration = HotspotManager.getInstance(activity2).getConfiguration();
                    }
                    if (configuration == null) {
                        screenBinding.tvCancel.setText(getString(R.string.disconnected));
                    } else {
                        screenBinding.tvCancel.setText(configuration.SSID);
                    }
                }
            }

            Animation slideDownAnimation = AnimationUtils.loadAnimation(activity2, R.anim.slide_down_top_panel);
            slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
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
            // llRow2 and the role's row become visible before the slide starts, and flBottom turns
            // visible as its fade-in starts.
            screenBinding.llRow2.setVisibility(View.VISIBLE);
            (isServer ? screenBinding.llRow3 : screenBinding.llRow4).setVisibility(View.VISIBLE);
            (isServer ? screenBinding.llRow3 : screenBinding.llRow4).startAnimation(slideDownAnimation);
            anim = AnimationUtils.loadAnimation(activity2, R.anim.fade_in_dialog);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    screenBinding.flBottom.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    screenBinding.llRow2.setOnClickListener(ShareSelectSongActivity.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // anim is set in both branches, so flBottom always gets either the fade-out or the
        // fade-in.
        screenBinding.flBottom.startAnimation(anim);
    }

    /**
     * Moves the overlay toward the top bar while fading it, then removes it. The horizontal target
     * depends on which half of flSearch the item started in: with flSearch 1000 px wide, centerX
     * is 500, so an item at x 700 heads to -1500 and one at x 200 to 500. The move lasts 1000 ms
     * and the fade 800 ms, so the view is fully transparent before it stops moving.
     */
    private void animateOutView(final View ivPlaceHolder, final int locX) {
        try {
            int derValue = 0;
            // AnimationSet(true) makes both child animations share the set's interpolator.
            final AnimationSet set = new AnimationSet(true);
            int centerX = screenBinding.flSearch.getWidth() / 2;
            derValue = locX > centerX ? -(screenBinding.flSearch.getWidth() + centerX) : centerX;

            Animation animation = new TranslateAnimation(
                    Animation.ABSOLUTE, ivPlaceHolder.getLeft(), Animation.ABSOLUTE, derValue,
                    Animation.ABSOLUTE, ivPlaceHolder.getTop(), Animation.ABSOLUTE, screenBinding.llRow1.getTop());
            animation.setDuration(1000);
            set.addAnimation(animation);
            animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(800);
            set.addAnimation(animation);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivPlaceHolder.setVisibility(View.GONE);
                    // Removal is posted 100 ms later instead of being done inside the end
                    // callback, which runs while the parent is still drawing. The posted task
                    // checks isFinishing and a null binding because onDestroy clears screenBinding.
                    mainHandler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (isFinishing()) {
                                    return;
                                }
                                if (screenBinding != null && ivPlaceHolder != null) {
                                    screenBinding.flTopBar.removeView(ivPlaceHolder);
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }, 100);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ivPlaceHolder.startAnimation(set);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            // Leaves search mode the same way onBackPressed does: keyboard hidden, text cleared,
            // which rebuilds the full list, and rlItem3 shown again in place of rlItem4.
            case R.id.btnBack:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(screenBinding.etSearch.getWindowToken(), 0);
                screenBinding.etSearch.setText("");
                screenBinding.rlItem3.setVisibility(View.VISIBLE);
                screenBinding.rlItem4.setVisibility(View.GONE);
                break;

            case R.id.ivConnectionInfo:
                if (shareService != null) {
                    toggleConnectionPanel(shareService.isServer);
                }
                break;

            case R.id.tvRetry:
                showConnectionLostDialog();
                break;

            // Both retry buttons toggle the panel and open the connection-lost dialog, but only
            // once the service is bound; tvRetry opens the dialog without that check.
            case R.id.tvHotspotRetry:
            case R.id.tvWifiRetry:
                if (shareService != null) {
                    toggleConnectionPanel(shareService.isServer);
                    showConnectionLostDialog();
                }
                break;

            // Enters search mode: rlItem3 is swapped for rlItem4 and the keyboard is forced open
            // for etSearch.
            case R.id.ivSearch:
                screenBinding.rlItem3.setVisibility(View.GONE);
                screenBinding.rlItem4.setVisibility(View.VISIBLE);
                screenBinding.etSearch.requestFocus();
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case R.id.btn_search_close:
                screenBinding.etSearch.setText("");
                break;

            case R.id.flLeftCount:
                showSelectedDialog();
                break;

            case R.id.flSend:
                // Gathers from the shown sections: song data paths, artist and album ids,
                // collapsed folder paths, playlist song paths, and audiobook and ringtone data
                // paths. Sections are told apart by items.get(0), the placeholder every filter
                // method adds, and only items passing the id or isFolder checks are taken.
                ArrayList<Long> artistIds = new ArrayList<>();
                ArrayList<Long> albumIds = new ArrayList<>();
                ArrayList<String> filepathList = new ArrayList<>();
                // The four collections are cleared so a second tap, for example after the
                // empty-selection toast, starts fresh.
                selectedSongPaths.clear();
                selectedFolderPaths.clear();
                selectedAudiobookPaths.clear();
                selectedRingtonePaths.clear();

                List items;
                for (int i = 0; i < shareModels.size(); i++) {

                    items = shareModels.get(i).getItems();
                    if (items.get(0) instanceof Song) {
                        for (int j = 0; j < items.size(); j++) {
                            Song song = (Song) items.get(j);
                            if (song.isSelected) {
                                if (song.id > 0) {
                                    selectedSongPaths.add(song.data);
                                }
                            }
                        }
                    } else if (items.get(0) instanceof Artist) {
                        for (int j = 0; j < items.size(); j++) {
                            Artist artist = (Artist) items.get(j);
                            if (artist.isSelected) {
                                if (artist.id > 0) {
                                    artistIds.add(artist.id);
                                }
                            }
                        }
                    } else if (items.get(0) instanceof Album) {
                        for (int j = 0; j < items.size(); j++) {
                            Album album = (Album) items.get(j);
                            if (album.isSelected) {
                                if (album.id > 0) {
                                    albumIds.add(album.id);
                                }
                            }
                        }
                    } else if (items.get(0) instanceof Files) {
                        // Only ticked entries that report isFolder are gathered; a single folder,
                        // or none, is copied over unchanged.
                        ArrayList<Files> mFiles = new ArrayList<>();
                        for (int j = 0; j < items.size(); j++) {
                            Files file = (Files) items.get(j);
                            if (file.isSelected) {
                                if (file.isFolder()) {
                                    mFiles.add(file);
                                }
                            }
                        }

                        // With more than one folder, nested ones are collapsed so each file is
                        // sent once. The first pass picks the folder with the fewest separators,
                        // and the second adds any other folder that lies inside no other ticked
                        // folder. For example, "/s/Music" (2 separators) and
                        // "/s/Music/Rock" (3) keep only "/s/Music". On equal depth the earlier
                        // folder in the list wins.
                        if (mFiles.size() > 1) {

                            // start from the least nested folder, then skip folders already inside a chosen one
                            Files finalFolder = mFiles.get(0);
                            int count = countChar(mFiles.get(0).getFolderPath(), File.separatorChar);
                            for (int j = 1; j < mFiles.size(); j++) {
                                int count2 = countChar(mFiles.get(j).getFolderPath(), File.separatorChar);
                                if (countChar(mFiles.get(j).getFolderPath(), File.separatorChar) < count) {
                                    count = count2;
                                    finalFolder = mFiles.get(j);
                                }
                            }
                            selectedFolderPaths.add(finalFolder.getFolderPath());

                            // The least nested folder is already in selectedFolderPaths, so it is
                            // skipped here rather than added twice.
                            for (int j = 0; j < mFiles.size(); j++) {
                                String folderPath = mFiles.get(j).getFolderPath();
                                boolean shouldAdd = !selectedFolderPaths.contains(folderPath);
                                for (int k = 0; k < mFiles.size(); k++) {
                                    if (folderPath.startsWith(mFiles.get(k).getFolderPath() + File.separator)) {
                                        shouldAdd = false;
                                        break;
                                    }
                                }
                                if (shouldAdd) {
                                    selectedFolderPaths.add(mFiles.get(j).getFolderPath());
                                }
                            }
                        } else {
                            for (int j = 0; j < mFiles.size(); j++) {
                                selectedFolderPaths.add(mFiles.get(j).getFolderPath());
                            }
                        }
                    } else if (items.get(0) instanceof Playlist) {
                        for (int j = 0; j < items.size(); j++) {
                            Playlist playlist = (Playlist) items.get(j);
                            if (playlist.isSelected) {
                                if (playlist.id != 0) {
                                    // Each ticked playlist contributes its songs' paths; the set
                                    // merges songs that are also ticked elsewhere.
                                    List<String> playlistPaths = getPlaylistPaths(playlist.id);
                                    if (!playlistPaths.isEmpty()) {
                                        selectedSongPaths.addAll(playlistPaths);
                                    }
                                }
                            }
                        }
                    } else if (items.get(0) instanceof AudiobookSong) {
                        for (int j = 0; j < items.size(); j++) {
                            AudiobookSong audiobookSong = (AudiobookSong) items.get(j);
                            if (audiobookSong.isSelected) {
                                if (audiobookSong.id > 0) {
                                    selectedAudiobookPaths.add(audiobookSong.data);
                                }
                            }
                        }
                    } else if (items.get(0) instanceof RingtoneSong) {
                        for (int j = 0; j < items.size(); j++) {
                            RingtoneSong ringtoneSong = (RingtoneSong) items.get(j);
                            if (ringtoneSong.isSelected) {
                                if (ringtoneSong.id > 0) {
                                    selectedRingtonePaths.add(ringtoneSong.data);
                                }
                            }
                        }
                    }
                }


                // Each folder path goes into filepathList and removes from selectedSongPaths every
                // song below it. The separator is appended before startsWith, so for folder
                // "/s/Music" the song "/s/Music/a.mp3" is dropped but "/s/Musicals/b.mp3" stays.
                for (int i = 0; i < selectedFolderPaths.size(); i++) {
                    filepathList.add(selectedFolderPaths.get(i));
                    if (!selectedSongPaths.isEmpty()) {
                        // songs inside a selected folder are sent with the folder
                        for (Iterator<String> iterator = selectedSongPaths.iterator(); iterator.hasNext(); ) {
                            // Removal goes through the iterator; removing from the set directly
                            // inside this loop would throw ConcurrentModificationException.
                            if (iterator.next().startsWith(selectedFolderPaths.get(i) + File.separator)) {
                                iterator.remove();
                            }
                        }
                    }
                }


                // MediaQueries.collectExcludedPaths runs only when some artist or album is ticked,
                // and receives the ids together with filepathList and selectedSongPaths.
                if (!artistIds.isEmpty() || !albumIds.isEmpty()) {
                    MediaQueries.collectExcludedPaths(
                            activity2, artistIds, albumIds, filepathList, selectedSongPaths);
                }


                // The empty check looks only at the four path collections; when all are empty
                // nothing is sent and the AppState lists are kept.
                if (selectedSongPaths.isEmpty()
                        && selectedFolderPaths.isEmpty()
                        && selectedAudiobookPaths.isEmpty()
                        && selectedRingtonePaths.isEmpty()) {
                    Toast.makeText(ShareSelectSongActivity.this,
                            getResources().getString(R.string.single_song_to_add),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // The AppState selection lists are cleared once the send is committed, before the
                // service is checked.
                AppState.songs.clear();
                AppState.artists.clear();
                AppState.albums.clear();
                AppState.files.clear();
                AppState.playlists.clear();
                AppState.audiobookSongs.clear();
                AppState.ringtoneSongs.clear();

                // With the service bound, the paths go to startSendingSelection,
                // AppState.selectedCount becomes 2, which stateReceiver's hotspot branch checks,
                // and the transfer screen opens as sender. Unbound, the screen shows a toast and
                // finishes.
                if (serviceBound) {

                    shareService.startSendingSelection(selectedSongPaths, selectedFolderPaths, selectedAudiobookPaths, selectedRingtonePaths);
                    AppState.selectedCount = 2;
                    Navigator.openTransfer(activity2, "Sender");
                } else {
                    Toast.makeText(activity2, "Service is not running,try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    /**
     * First link of the loader chain: loads all songs off the main thread, then refreshes the list
     * and starts ArtistLoadTask. Each task is an inner class and so holds the activity until it
     * finishes; onPostExecute returns early once onDestroy has nulled screenBinding, which also
     * ends the chain.
     */
    @SuppressLint("StaticFieldLeak")
    class SongLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // songs is cleared and refilled in doInBackground, so this list is written off the
            // main thread.
            songs.clear();
            songs.addAll(MediaQueries.getAllSongs(activity2));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (screenBinding == null) return;
            applySearchFilter(screenBinding.etSearch.getText().toString());
            new ShareSelectSongActivity.ArtistLoadTask().execute();
        }
    }

    /**
     * Loads artists, refreshes the list with them and starts AlbumLoadTask.
     */
    @SuppressLint("StaticFieldLeak")
    class ArtistLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            artists.clear();
            artists.addAll(ArtistLoader.getArtists(activity2));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (screenBinding == null) return;
            applySearchFilter(screenBinding.etSearch.getText().toString());
            new ShareSelectSongActivity.AlbumLoadTask().execute();
        }
    }

    /**
     * Loads albums, refreshes the list and starts FolderLoadTask.
     */
    @SuppressLint("StaticFieldLeak")
    class AlbumLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            albums.clear();
            albums.addAll(AlbumLoader.getAlbums(activity2));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (screenBinding == null) return;
            applySearchFilter(screenBinding.etSearch.getText().toString());
            new FolderLoadTask().execute();
        }
    }

    /**
     * Builds the folder list from song file paths rather than from a folder query, then refreshes
     * the list and starts PlaylistLoadTask.
     */
    @SuppressLint("StaticFieldLeak")
    class FolderLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            loadFolders();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (screenBinding == null) return;
            applySearchFilter(screenBinding.etSearch.getText().toString());
            new ShareSelectSongActivity.PlaylistLoadTask().execute();
        }

        /**
         * Turns song file paths into Files rows: each song's parent directory, plus every ancestor
         * up to storageRoot, becomes one folder. For "/storage/emulated/0/Music/a.mp3" with
         * storageRoot "/storage" that gives "/storage/emulated/0/Music", "/storage/emulated/0" and
         * "/storage/emulated". Folders found in the app's getFolders list are left out, and those
         * in getExcludedFolders are kept but flagged isPinned.
         */
        private void loadFolders() {
            songFolderPaths.clear();
            folderPaths.clear();
            folders.clear();
            // StoragePaths.pendingPaths is filled only when empty, so a later visit reuses the
            // earlier scan.
            if (StoragePaths.pendingPaths.isEmpty()) {
                StoragePaths.pendingPaths.addAll(SongSearcher.getSongPaths(activity2, storageRoot));
            }

            for (String p : StoragePaths.pendingPaths) {
                // Each path must contain a separator; everything before the last one is the song's
                // folder.
                String path = p.substring(0, p.lastIndexOf(File.separator));
                songFolderPaths.add(path);
            }

            // Ancestors go into folderPaths while songFolderPaths is iterated, so the set being
            // walked is never modified.
            folderPaths.addAll(songFolderPaths);
            for (Iterator i = songFolderPaths.iterator(); i.hasNext(); ) {
                String p = (String) i.next();
                collectParentFolders(p);
            }

            ArrayList<Files> excludedFolders;
            excludedFolders = ((MyBitsApp) activity2.getApplication()).getExcludedFolders();
            for (String p : folderPaths) {
                int pos = p.lastIndexOf(File.separator);
                // The name is the last path segment: "/storage/emulated/0/Music" gives "Music".
                String name = p.substring(pos + 1);
                Files files = new Files();
                files.setFolderName(name);
                files.setFolderPath(p);
                files.setFolder(true);
                boolean isPinned = false;
                if (excludedFolders != null && !excludedFolders.isEmpty()) {
                    for (int i = 0; i < excludedFolders.size(); i++) {
                        // A match needs both name and path equal.
                        if (excludedFolders.get(i).getFolderName().equals(files.getFolderName())) {
                            if (excludedFolders.get(i).getFolderPath().equals(files.getFolderPath())) {
                                isPinned = true;
                                break;
                            }
                        }
                    }
                }
                ArrayList<Files> mFolders = ((MyBitsApp) activity2.getApplication()).getFolders();
                boolean isBlocked = false;
                if (mFolders != null && !mFolders.isEmpty()) {
                    for (int i = 0; i < mFolders.size(); i++) {
                        if (mFolders.get(i).getFolderName().equals(files.getFolderName())) {
                            if (mFolders.get(i).getFolderPath().equals(files.getFolderPath())) {
                                isBlocked = true;
                                break;
                            }
                        }
                    }
                }

                // Every folder that is kept is marked unblocked, with isPinned from the check
                // above.
                if (!isBlocked) {
                    files.isBlocked = false;
                    files.isPinned = isPinned;
                    folders.add(files);
                }
            }
        }

        /**
         * Adds the path and climbs one separator at a time until it equals storageRoot, which
         * itself is never added; every path passed in must lie under storageRoot for the climb to
         * stop there.
         */
        private void collectParentFolders(String path) {
            File folder = new File(path);
            if (!folder.getPath().equals(storageRoot)) {
                folderPaths.add(path);
                collectParentFolders(path.substring(0, path.lastIndexOf(File.separator)));
            }
        }
    }

    /**
     * Loads playlists in their stored order, refreshes the list and starts AudiobookLoadTask.
     */
    @SuppressLint("StaticFieldLeak")
    class PlaylistLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            playlists.clear();
            playlists.addAll(PlaylistQuery.getOrderedPlaylists(activity2));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (screenBinding == null) return;
            applySearchFilter(screenBinding.etSearch.getText().toString());
            new ShareSelectSongActivity.AudiobookLoadTask().execute();
        }
    }

    /**
     * Wraps the audiobook songs from PlaylistDatabase in AudiobookSong objects carrying the same
     * fields; a null or empty result leaves the section out. Then refreshes the list and starts
     * RingtoneLoadTask.
     */
    @SuppressLint("StaticFieldLeak")
    class AudiobookLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            audiobookSongs.clear();
            ArrayList<Song> mSongs = PlaylistDatabase.getInstance(activity2).getAudioBookSongs();
            if (mSongs != null && !mSongs.isEmpty()) {
                for (int i = 0; i < mSongs.size(); i++) {
                    AudiobookSong audiobookSong = new AudiobookSong(mSongs.get(i).id,
                            mSongs.get(i).albumId,
                            mSongs.get(i).artistId,
                            mSongs.get(i).title,
                            mSongs.get(i).artistName,
                            mSongs.get(i).albumName,
                            mSongs.get(i).duration,
                            mSongs.get(i).trackNumber,
                            mSongs.get(i).data, mSongs.get(i).dateAdded);
                    audiobookSongs.add(audiobookSong);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (screenBinding == null) return;
            applySearchFilter(screenBinding.etSearch.getText().toString());
            new ShareSelectSongActivity.RingtoneLoadTask().execute();
        }
    }

    /**
     * Last link: wraps RingtoneLoader's songs in RingtoneSong objects the same way, and after the
     * final refresh sets the counters.
     */
    @SuppressLint("StaticFieldLeak")
    class RingtoneLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            ringtones.clear();
            ArrayList<Song> mSongs = RingtoneLoader.getRingtones(activity2);
            if (mSongs != null && !mSongs.isEmpty()) {
                for (int i = 0; i < mSongs.size(); i++) {
                    RingtoneSong ringtoneSong = new RingtoneSong(mSongs.get(i).id,
                            mSongs.get(i).albumId,
                            mSongs.get(i).artistId,
                            mSongs.get(i).title,
                            mSongs.get(i).artistName,
                            mSongs.get(i).albumName,
                            mSongs.get(i).duration,
                            mSongs.get(i).trackNumber,
                            mSongs.get(i).data, mSongs.get(i).dateAdded);
                    ringtones.add(ringtoneSong);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (screenBinding == null) return;
            applySearchFilter(screenBinding.etSearch.getText().toString());
            // With every section loaded and filtered, the counters are reset from the AppState
            // list sizes, so selections already held in AppState when the screen opened show in
            // the label; the filter call just before has already dropped unticked entries.
            selectedSongCount = AppState.songs.size();
            selectedAlbumCount = AppState.albums.size();
            selectedArtistCount = AppState.artists.size();
            selectedPlaylistCount = AppState.playlists.size();
            selectedAudiobookCount = AppState.audiobookSongs.size();
            selectedRingtoneCount = AppState.ringtoneSongs.size();
            selectedFolderCount = AppState.files.size();
            updateSelectedCount();
        }
    }
}
