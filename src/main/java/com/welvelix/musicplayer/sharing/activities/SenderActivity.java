/*
 * Runs the sending side of a device-to-device share: on creation it reads the share name and id,
 * refuses to continue while a hotspot is already on, and otherwise syncs Wi-Fi state off the UI
 * thread before building the screen and starting the hotspot. Broadcasts handled by
 * ShareEventReceiver drive the rest. A started server triggers onSharingReady, which renders a QR
 * code from the hotspot settings and port and starts a Bluetooth scan through discoveryCallback.
 * Devices found by the scan are listed or connected to directly. A connected socket either sends
 * the preset file list through the bound share service or opens song selection. Back tears down
 * the service, hotspot and Bluetooth.
 */
package com.welvelix.musicplayer.sharing.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.wifi.WifiConfiguration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.AvatarColors;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.custom.LetterAvatarBuilder;
import com.welvelix.musicplayer.custom.ListDividerDecoration;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.DeviceScanBindingBase;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.adapter.EndpointAdapter;
import com.welvelix.musicplayer.share.callback.ShareServiceListener;
import com.welvelix.musicplayer.share.callback.device.ArtworkListener;
import com.welvelix.musicplayer.share.callback.device.BluetoothScanListener;
import com.welvelix.musicplayer.share.callback.device.ShareStateListener;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.connection.BluetoothController;
import com.welvelix.musicplayer.sharing.connection.DeviceUtils;
import com.welvelix.musicplayer.util.bluetooth.BluetoothService;
import com.welvelix.musicplayer.util.bluetooth.HotspotManager;
import com.welvelix.musicplayer.util.bluetooth.QrCodeTask;
import com.welvelix.musicplayer.util.bluetooth.WifiHelper;
import com.welvelix.musicplayer.sharing.models.Endpoint;
import com.welvelix.musicplayer.sharing.services.ShareCommonServiceNew;

import java.util.ArrayList;

public class SenderActivity extends ShareHostActivity {
    /**
     * Read from the launching intent; when true, shareType, songPaths and folderPaths are filled
     * from extras and sent as soon as a connection arrives instead of opening song selection.
     */
    public boolean isDirectShare = false;

    public DeviceScanBindingBase screenBinding;

    /**
     * Guards onDestroy so the receiver registered in onCreate is unregistered only once.
     */
    private boolean receiverRegistered4 = false;

    private EndpointAdapter adapter;

    /**
     * Holds either "qrcode" or "broadcast"; toggled by ivScanType, and reset to "qrcode" by the
     * first back press while in "broadcast".
     */
    private String scanType = "qrcode";

    /**
     * Only populated for a direct share; the "folder" type also sends songPaths, and only
     * "audio_folder" uses folderPaths.
     */
    public ArrayList<String> songPaths, folderPaths;

    private ShareEventReceiver wifiReceiver;

    private QrCodeTask qrCodeGenerator;

    /**
     * Endpoints shown in the list, each with the name prefix; the inherited endpoints list also
     * holds devices that were connected to directly, and hasEndpoint checks only that one.
     */
    private ArrayList<Endpoint> endpoints2 = new ArrayList<>();

    public String shareType;

    /**
     * Set by the QR task callback and cleared when the socket disconnects so a stale code is not
     * redrawn.
     */
    public Bitmap qrBitmap;

    /**
     * Runs on an AsyncTask worker so syncWifiState does not block the UI thread, then hops back to
     * the UI thread to build the views.
     */
    private final Runnable setupRunnable = new Runnable() {
        @Override
        public void run() {
            WifiHelper.getInstance(SenderActivity.this).syncWifiState();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity may have been destroyed while the background sync ran, and
                    // onDestroy nulls the binding, so views are set up only if it is still
                    // present.
                    if (screenBinding == null) {
                        return;
                    }
                    setupViews();
                }
            });
        }
    };

    /**
     * A hotspot that is already on when the screen opens is reported through the error dialog and
     * setup stops there; otherwise setup continues in the background.
     */
    private void checkHotspotState() {
        if (HotspotManager.getInstance(activity2).isEnabled()) {
            showHotspotErrorDialog();
        } else {
            runSetupInBackground();
        }
    }

    /**
     * Needs a non-empty deviceName, because its first character becomes the letter avatar on
     * ivHelp. startHotspotOrWarn is called before the list is wired up.
     */
    private void setupViews() {
        this.screenBinding.rippleBackground.startRippleAnimation();
        this.screenBinding.tvSubtitle.setText(deviceName);
        this.screenBinding.ivHelp.setImageDrawable(LetterAvatarBuilder.getInstance().build(String.valueOf(deviceName.charAt(0)), AvatarColors.DEFAULT.getRandomColor()));
        startHotspotOrWarn();
        this.screenBinding.ivIcon1.setOnClickListener(this);
        this.screenBinding.ivIcon2.setOnClickListener(this);
        this.screenBinding.ivBack.setOnClickListener(this);
        this.screenBinding.flScan.setOnClickListener(this);
        this.screenBinding.tvTitle.setOnClickListener(this);
        // A tap on a listed endpoint ends discovery, switches scanMode to "connect" and puts the
        // chosen endpoint's id, Bluetooth name and display name in AppState fields before the
        // inherited sendConnectRequest runs.
        this.adapter = new EndpointAdapter(this.endpoints2, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int i2) {
                BluetoothController.getInstance().finishScan(activity2.getApplicationContext());
                BluetoothController.scanMode = "connect";
                AppState.searchText = endpoints2.get(i2).getId();
                AppState.filePath = endpoints2.get(i2).getBlName();
                AppState.deviceName = endpoints2.get(i2).getName();
                sendConnectRequest();
                screenBinding.tvStatus.setText(getString(R.string.connecting_msg));
            }
        });
        this.screenBinding.rvList.setAdapter(this.adapter);
        this.screenBinding.rvList.setLayoutManager(new MyLinearLayoutManager(activity2));
        this.screenBinding.rvList.addItemDecoration(new ListDividerDecoration(activity2, 1));
    }

    private void runSetupInBackground() {
        AsyncTask.execute(setupRunnable);
    }

    /**
     * Linear search of the inherited endpoints list by id, which for scanned devices is the
     * Bluetooth address.
     */
    private boolean hasEndpoint(String str) {
        for (int i2 = 0; i2 < endpoints.size(); i2++) {
            if (((Endpoint) endpoints.get(i2)).getId().equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * In "connect" mode a visible connecting dialog means the request failed, so it is dismissed
     * with a toast. Every call then shows the retry prompt and the scan button.
     */
    @Override
    public void showStopSharingDialog() {
        if (BluetoothController.scanMode.equals("connect")) {
            Dialog dialog = this.connectingDialog;
            if (dialog != null && dialog.isShowing()) {
                this.connectingDialog.dismiss();
                Toast.makeText(activity2, getString(R.string.failed_to_request_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
        this.screenBinding.tvStatus.setText(getString(R.string.tap_retry_discover));
        this.screenBinding.flScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateQrCodeView() {
        // Can be reached from the QR task callback after onDestroy has nulled screenBinding, so it
        // returns early then.
        if (this.qrBitmap == null || isFinishing() || this.screenBinding == null) {
            return;
        }
        // The spinner is hidden only once a bitmap is actually on screen.
        this.screenBinding.tvStatus.setText(getString(R.string.sender_msg));
        this.screenBinding.ivIcon3.setImageBitmap(this.qrBitmap);
        if (this.screenBinding.progressBar.getVisibility() == View.VISIBLE) {
            this.screenBinding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from the server_started broadcast, or from a socket disconnect while the hotspot and
     * share service are still up. It builds the QR code from AppState.hotspotConfig, the device id
     * and name, the port stored in AppState.viewMode and AppState.sortMode.
     */
    @Override
    public void onSharingReady() {
        try {
            this.qrCodeGenerator = new QrCodeTask(AppState.hotspotConfig, deviceId, deviceName, AppState.viewMode, AppState.sortMode, new ArtworkListener() {
                @Override
                public void onArtworkLoaded(Bitmap bitmap) {
                    // A null bitmap means the code could not be generated; the user gets a toast
                    // and qrBitmap keeps its old value.
                    if (bitmap != null) {
                        qrBitmap = bitmap;
                        updateQrCodeView();
                    } else {
                        Toast.makeText(activity2, getString(R.string.fail_to_create_barcode), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            this.qrCodeGenerator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Both endpoint lists are cleared so a restarted session does not skip devices seen in an
        // earlier scan, and the list panel is hidden until the first new endpoint appears.
        this.endpoints2.clear();
        this.endpoints.clear();
        if (this.screenBinding.rlBottom.getVisibility() == View.VISIBLE) {
            this.screenBinding.rlBottom.setVisibility(View.GONE);
        }
        BluetoothService.getInstance().setHandler(this.messageHandler);
        // Bluetooth messages go to the inherited messageHandler. The adapter is enabled and
        // renamed to deviceName, and discoveryCallback.onStart then begins scanning.
        BluetoothController.getInstance().enableAndRename(activity2.getApplicationContext(), deviceName, this.discoveryCallback);
    }

    /**
     * Loads the share name and unique id saved under the "shareName" and "uniqueId" preferences,
     * then starts the hotspot check; called once from onCreate.
     */
    public void collectGarbage() {
        deviceName = PlaylistDatabase.getInstance(activity2).getPreference("shareName");
        deviceId = PlaylistDatabase.getInstance(activity2).getPreference("uniqueId");
        checkHotspotState();
    }

    /**
     * Adds the endpoint to the visible list unless one with the same id is already there. The
     * first endpoint added slides the bottom panel up, and duplicates leave the list and panel
     * untouched.
     */
    @Override
    public void onEndpointFound(Endpoint endpoint) {
        boolean z;
        int i2 = 0;
        while (true) {
            if (i2 >= this.endpoints2.size()) {
                z = true;
                break;
            } else {
                if (this.endpoints2.get(i2).getId().equals(endpoint.getId())) {
                    z = false;
                    break;
                }
                i2++;
            }
        }
        if (z) {
            if (this.screenBinding.rlBottom.getVisibility() == View.GONE) {
                this.screenBinding.rlBottom.startAnimation(AnimationUtils.loadAnimation(activity2, R.anim.bottom_up));
                this.screenBinding.rlBottom.setVisibility(View.VISIBLE);
            }
            this.endpoints2.add(endpoint);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // In broadcast mode back only returns to the QR view, mirroring the ivScanType toggle, and
        // the activity stays open.
        if (this.scanType.equals("broadcast")) {
            this.scanType = "qrcode";
            this.screenBinding.rlError.setVisibility(View.VISIBLE);
            this.screenBinding.rlTop.setVisibility(View.GONE);
            this.screenBinding.ivBack.setImageResource(R.drawable.ic_radar);
            return;
        }
        // Sends the stop action to the share service as a foreground-service start and clears the
        // sharing flag so other screens see the session as over.
        if (AppState.isSharing) {
            Intent intent = new Intent(activity2, ShareCommonServiceNew.class);
            intent.setAction("com.welvelix.musicplayer.sharing.stop_service");
            ContextCompat.startForegroundService(activity2, intent);
            AppState.isSharing = false;
        }
        if (HotspotManager.getInstance(activity2).isEnabled()) {
            HotspotManager.getInstance(activity2).disableHotspot();
            HotspotManager.getInstance(activity2).reset();
        }
        // Bluetooth is stopped, disabled and released in that order, after the hotspot is switched
        // off and reset, and Wi-Fi hotspot state is cleaned up last.
        BluetoothService.getInstance().stop();
        BluetoothController.getInstance().disable(activity2.getApplicationContext());
        BluetoothService.getInstance().release(activity2.getApplicationContext());
        WifiHelper.getInstance(activity2).cleanUpHotspot();
        // If this device is also receiving, the main sharing screen is reopened so that session is
        // not left without a screen.
        if (AppState.isReceiving) {
            startActivity(new Intent(activity2, MainSharingActivity.class));
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first; the branches below then match view ids, and ids
        // not listed here are left to it.
        super.onClick(view);
        AppCompatImageView appCompatImageView;
        int i2;
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
            return;
        }
        // The displayed mode and the ivBack icon are switched together: the QR view shows the
        // radar icon and the broadcast view shows the QR icon.
        if (view.getId() == R.id.ivScanType) {
            if (this.scanType.equals("broadcast")) {
                this.scanType = "qrcode";
                this.screenBinding.rlError.setVisibility(View.VISIBLE);
                this.screenBinding.rlTop.setVisibility(View.GONE);
                appCompatImageView = this.screenBinding.ivBack;
                i2 = R.drawable.ic_radar;
            } else {
                this.scanType = "broadcast";
                this.screenBinding.rlTop.setVisibility(View.VISIBLE);
                this.screenBinding.rlError.setVisibility(View.GONE);
                appCompatImageView = this.screenBinding.ivBack;
                i2 = R.drawable.ic_qr_code;
            }
            appCompatImageView.setImageResource(i2);
            return;
        }
        // Retry puts the controller back in "discovery" mode and resumes the existing scan rather
        // than starting a new session.
        if (view.getId() == R.id.flRetry) {
            BluetoothController.scanMode = "discovery";
            this.screenBinding.flScan.setVisibility(View.GONE);
            BluetoothController.getInstance().resumeScan(activity2.getApplicationContext());
            this.screenBinding.tvStatus.setText(getString(R.string.sender_msg));
            return;
        }
        if (view.getId() == R.id.ivHelp) {
            DeviceUtils.showShareDialog(activity2);
        } else if (view.getId() == R.id.tvInvite) {
            AppUtils.shareAppLink(activity2);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity2 = this;
        // Sort mode 1 is stored in AppState before onSharingReady, which passes it to the QR task.
        AppState.sortMode = 1;
        getWindow().getDecorView().setSystemUiVisibility(1280);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
        }
        // Inflated with no parent and then set as content, so the binding is available as soon as
        // onCreate returns.
        this.screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_sender, null, false);
        setContentView(this.screenBinding.getRoot());
        // ivBack is made visible only when Bluetooth is available.
        if (BluetoothController.getInstance().isAvailable()) {
            this.screenBinding.ivBack.setVisibility(View.VISIBLE);
        }
        this.isDirectShare = getIntent().getBooleanExtra("isDirectShare", false);
        // Marks this screen as the sender; the hotspot-enabled broadcast sets the same value
        // again.
        AppState.currentPath = "Sender";
        if (this.isDirectShare) {
            this.shareType = getIntent().getStringExtra("type");
            this.songPaths = getIntent().getStringArrayListExtra("songPathList");
            this.folderPaths = getIntent().getStringArrayListExtra("folderPathList");
        }
        this.wifiReceiver = new ShareEventReceiver();
        AppUtils.applyThemeBackground((Context) activity2, this.screenBinding.rlEmpty);
        AppUtils.mirrorForRtl(activity2, this.screenBinding.ivIcon1);
        this.screenBinding.ivIcon1.setImageTintList(AppUtils.getSubTitleColorStateList(activity2));
        this.screenBinding.ivBack.setImageTintList(AppUtils.getSubTitleColorStateList(activity2));
        this.screenBinding.tvHint.setTextColor(AppUtils.getSubTitleColor(activity2));
        // Hotspot state changes plus the share service's server-started, connected and
        // disconnected actions; all four are handled in ShareEventReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.server_started");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.connected");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.socket_disconnected");
        AppUtils.registerAppReceiver(activity2, this.wifiReceiver, intentFilter);
        this.receiverRegistered4 = true;
        // Must run after the receiver is registered, since the hotspot it may start reports back
        // through these broadcasts.
        collectGarbage();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first, while activity2 is still set. activity2 is cleared
        // only after super.onDestroy.
        if (this.receiverRegistered4) {
            activity2.unregisterReceiver(this.wifiReceiver);
            this.receiverRegistered4 = false;
        }
        // The callback is dropped before scanning ends so a late enable completion cannot start a
        // new scan. The binding is nulled, so callbacks that check for null, such as setupRunnable
        // and updateQrCodeView, do nothing from here on.
        this.discoveryCallback = null;
        BluetoothController.getInstance().finishScan(activity2.getApplicationContext());
        BluetoothController.getInstance().stopScan(activity2.getApplicationContext());
        this.screenBinding = null;
        this.qrCodeGenerator = null;
        this.endpoints2 = null;
        this.adapter = null;
        this.qrBitmap = null;
        this.wifiReceiver = null;
        super.onDestroy();
        this.activity2 = null;
    }

    /**
     * Handles the four actions registered in onCreate on the main thread, moving the session from
     * hotspot up, to server started, to connected, and back after a disconnect.
     */
    private class ShareEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {
                // Hotspot reported as enabled
                if (3 == intent.getIntExtra("wifi_state", 0) % 10 && SenderActivity.this.hotspotRequested) {
                    AppState.currentPath = "Sender";
                    if (!AppUtils2.isAndroid8OrLater()) {
                        SenderActivity.this.startShareServer();
                    }
                }
            } else if ("com.welvelix.musicplayer.sharing.connected".equals(intent.getAction())) {
                // For a direct share, the preset paths are sent once the share service is bound,
                // and the transfer screen opens afterwards.
                if (isDirectShare) {
                    SenderActivity.this.bindShareService(new ShareServiceListener() {
                        @Override
                        public void onUnbound() {
                        }

                        @Override
                        public void onBound(ShareCommonServiceNew ShareCommonServiceNew) {
                            // Map the share type to the matching send call
                            char c;
                            String type = shareType;
                            // A String switch written as hash dispatch: each hash branch confirms
                            // the literal with equals, and an unmatched type ends at 65535, so
                            // nothing is sent but the transfer screen still opens.
                            int hashCode = type.hashCode();
                            if (hashCode == -1811504905) {
                                if (type.equals("audio_folder")) {
                                    c = 4;
                                } else {
                                    c = 65535;
                                }
                            } else if (hashCode != -1268966290) {
                                if (hashCode != 97) {
                                    if (hashCode != 3073) {
                                        if (hashCode == 3650 && type.equals("rt")) {
                                            c = 3;
                                        } else {
                                            c = 65535;
                                        }
                                    } else if (type.equals("aB")) {
                                        c = 1;
                                    } else {
                                        c = 65535;
                                    }
                                } else {
                                    if (type.equals("a")) {
                                        c = 0;
                                    } else {
                                        c = 65535;
                                    }
                                }
                            } else {
                                if (type.equals("folder")) {
                                    c = 2;
                                } else {
                                    c = 65535;
                                }
                            }
                            // 0 sends songs, 1 album art files, 2 folders, 3 ringtones and 4 a
                            // mixed selection of songs and folders.
                            if (c == 0) {
                                ShareCommonServiceNew.sendSongs(songPaths);
                            } else if (c == 1) {
                                ShareCommonServiceNew.sendAlbumArtFiles(songPaths);
                            } else if (c == 2) {
                                ShareCommonServiceNew.sendFolders(songPaths);
                            } else if (c != 3) {
                                if (c == 4) {
                                    ShareCommonServiceNew.sendSongSelection(SenderActivity.this.songPaths, SenderActivity.this.folderPaths);
                                }
                            } else {
                                ShareCommonServiceNew.sendRingtones(SenderActivity.this.songPaths);
                            }
                            // After a 500 ms delay on a Handler created here, the connecting
                            // dialog is dismissed, discovery and the Bluetooth service are
                            // stopped, and the transfer screen opens as "Sender".
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Dialog dialog = SenderActivity.this.connectingDialog;
                                    if (dialog != null && dialog.isShowing()) {
                                        SenderActivity.this.connectingDialog.dismiss();
                                    }
                                    BluetoothController.getInstance().finishScan(activity2.getApplicationContext());
                                    BluetoothService.getInstance().stop();
                                    Navigator.openTransfer(activity2, "Sender");
                                }
                            }, 500);
                        }
                    });
                    return;
                }
                // Without preset content the user chooses songs next; the selection screen is told
                // it was opened by the sender, and this activity finishes.
                Dialog dialog = SenderActivity.this.connectingDialog;
                if (dialog != null && dialog.isShowing()) {
                    SenderActivity.this.connectingDialog.dismiss();
                }
                BluetoothController.getInstance().finishScan(activity2.getApplicationContext());
                BluetoothService.getInstance().stop();
                Intent intent2 = new Intent(activity2, ShareSelectSongActivity.class);
                intent2.putExtra("share_act", "Sender");
                SenderActivity.this.startActivity(intent2);
                SenderActivity.this.activity2.finish();
                SenderActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else if ("com.welvelix.musicplayer.sharing.server_started".equals(intent.getAction())) {
                // The server's port is kept in AppState.viewMode, defaulting to 52050, and becomes
                // part of the QR code. Without a hotspot configuration there is nothing to encode,
                // so setup waits.
                AppState.viewMode = intent.getIntExtra("port", 52050);
                if (AppState.hotspotConfig == null) {
                    return;
                }
                onSharingReady();
            } else if ("com.welvelix.musicplayer.sharing.socket_disconnected".equals(intent.getAction())) {
                // A dropped socket resets the session: sharing flag, QR bitmap, port and hotspot
                // configuration are all cleared.
                AppState.isSharing = false;
                qrBitmap = null;
                AppState.viewMode = 0;
                AppState.hotspotConfig = null;
                // If the hotspot is still up, its configuration is taken again, from the app's
                // hotspot reservation on Android 8 and later or from HotspotManager before that.
                // The QR code and scan are rebuilt only if the share service is still bound.
                if (HotspotManager.getInstance(activity2).isEnabled()) {
                    screenBinding.progressBar.setVisibility(View.GONE);
                    WifiConfiguration configuration = null;

                    if (AppUtils2.isAndroid8OrLater()) {
                        configuration = ((MyBitsApp) activity2.getApplication()).hotspotReservation.getWifiConfiguration();
                    } else {
                        configuration = HotspotManager.getInstance(activity2).getConfiguration();
                    }

                    if (configuration == null) {
                        return;
                    }
                    AppState.hotspotConfig = configuration;

                    if (SenderActivity.this.shareService != null) {
                        onSharingReady();
                        return;
                    }
                    return;
                }
                // With the hotspot gone, the spinner is shown and the hotspot is started again, so
                // the cycle restarts from the state-change broadcast.
                screenBinding.progressBar.setVisibility(View.VISIBLE);
                startHotspotOrWarn();
            }
        }

    }

    /**
     * Passed to enableAndRename; onStart runs once the adapter is ready, makes the device
     * discoverable and begins the scan whose results feed both endpoint lists.
     */
    ShareStateListener discoveryCallback = new ShareStateListener() {
        @Override
        public void onStart() {
            BluetoothController.getInstance().ensureDiscoverable();
            BluetoothController.getInstance().startScan(activity2.getApplicationContext(), new BluetoothScanListener() {
                @Override
                public void onDiscoveryStarted() {
                }

                @Override
                public void onDiscoveryFinished() {
                    // Only the inherited list is cleared, so devices already shown stay in the
                    // list while the user is asked to retry.
                    SenderActivity.this.endpoints.clear();
                    screenBinding.tvStatus.setText(getString(R.string.tap_retry_discover));
                    screenBinding.flScan.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDeviceFound(BluetoothDevice bluetoothDevice) {
                    boolean z;
                    // A device already recorded in either list is ignored, so repeated discovery
                    // reports of one address are handled once.
                    if (SenderActivity.this.hasEndpoint(bluetoothDevice.getAddress())) {
                        return;
                    }
                    int i2 = 0;
                    while (true) {
                        if (i2 >= endpoints2.size()) {
                            z = true;
                            break;
                        } else {
                            if (endpoints2.get(i2).getId().equals(bluetoothDevice.getAddress())) {
                                z = false;
                                break;
                            }
                            i2++;
                        }
                    }
                    if (z) {
                        // Devices advertising the app prefix are listed, others are connected to directly
                        if (bluetoothDevice.getName() != null && bluetoothDevice.getName().startsWith("AudifyMP_")) {
                            Endpoint endpoint = new Endpoint(bluetoothDevice.getAddress(), bluetoothDevice.getName().substring(9), bluetoothDevice.getName());
                            SenderActivity.this.endpoints.add(endpoint);
                            onEndpointFound(endpoint);
                        } else {
                            SenderActivity.this.endpoints.add(new Endpoint(bluetoothDevice.getAddress(), bluetoothDevice.getName(), bluetoothDevice.getName()));
                            BluetoothController.getInstance().finishScan(activity2.getApplicationContext());
                            BluetoothService.getInstance().connect(bluetoothDevice);
                        }
                    }
                }
            });
        }

        @Override
        public void onStop() {
        }
    };
}
