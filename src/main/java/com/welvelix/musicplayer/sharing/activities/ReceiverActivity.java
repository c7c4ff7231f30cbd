/*
 * Receiver side of sharing: prepares Wi-Fi and Bluetooth, scans the sender's QR code for network
 * credentials, and joins that network. onCreate loads the name and id from preferences and calls
 * startConnection. If the hotspot is on, that call only shows an error dialog. Otherwise
 * connectTask enables Wi-Fi, then on the UI thread renames Bluetooth, starts listening, and sets
 * up the scanner and the broadcast receiver. A decoded code fills AppState and calls
 * connectWithCredentials, whose WifiConnectTask result is handled on the main looper. Broadcasts
 * for stop, disconnect and connected then finish the screen, resume scanning, or open the transfer
 * screen.
 */
package com.welvelix.musicplayer.sharing.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.ResultPoint;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.databinding.ScannerBinding2;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.share.callback.device.ItemSelectListener;
import com.welvelix.musicplayer.share.callback.device.ShareStateListener;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.connection.BluetoothController;
import com.welvelix.musicplayer.sharing.connection.DeviceUtils;
import com.welvelix.musicplayer.util.bluetooth.BluetoothService;
import com.welvelix.musicplayer.util.bluetooth.HotspotManager;
import com.welvelix.musicplayer.util.bluetooth.WifiConnectTask;
import com.welvelix.musicplayer.util.bluetooth.WifiHelper;
import com.welvelix.musicplayer.sharing.services.ShareCommonServiceNew;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverActivity extends ShareHostActivity {
    /**
     * Set to null in onDestroy. Posted callbacks that may run later check it, or activity2, before
     * touching views.
     */
    public ScannerBinding2 screenBinding;
    /**
     * "scan" shows the camera view and "auto" shows the ripple waiting view. Back while in "auto"
     * returns to "scan" instead of leaving.
     */
    private String scanMode = "scan";
    /**
     * True only between setupScanner registering the receiver and one of the two unregister
     * points. It stops onDestroy from unregistering a receiver the "connected" branch already
     * removed.
     */
    private boolean receiverRegistered3 = false;
    private ShareConnectionReceiver receiver;

    private Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            try {
                // When syncWifiState reports false, Wi-Fi is switched on before the Bluetooth and
                // scanner setup that follows.
                boolean syncWifiState = WifiHelper.getInstance(activity2).syncWifiState();
                if (!syncWifiState) {
                    WifiHelper.getInstance(activity2).enableWifi();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally, so Bluetooth setup and the scanner still start when the Wi-Fi step
                // throws. It is posted to the UI thread because below Android 9 this Runnable runs
                // on an AsyncTask thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The handler is attached before enableAndRename can trigger listen, so
                        // incoming Bluetooth messages reach messageHandler.
                        BluetoothService.getInstance().setHandler(messageHandler);
                        BluetoothController.getInstance().enableAndRename(getApplicationContext(), deviceName, new ShareStateListener() {

                            @Override
                            public void onStart() {
                                // onStart can arrive after the user has left. Discoverability and
                                // listening are skipped once the activity is finishing or
                                // activity2 was cleared in onDestroy.
                                if (activity2 != null && !activity2.isFinishing()) {
                                    BluetoothController.getInstance().ensureDiscoverable();
                                    BluetoothService.getInstance().listen();
                                }

                            }

                            @Override
                            public void onStop() {

                            }
                        });

                        // setupScanner registers a receiver and resumes the camera, which must not
                        // happen on a finishing activity.
                        if (activity2 != null && !activity2.isFinishing()) {
                            setupScanner();
                        }
                    }
                });
            }
            return;
        }
    };

    private void startConnection() {
        if (HotspotManager.getInstance(activity2).isEnabled()) {
            showHotspotErrorDialog();
        } else {
            startConnectTask();
        }
    }

    private void startConnectTask() {
        // On Android 9 and later the task is posted to a Handler on the calling thread's looper,
        // the main thread when called from onCreate. Earlier versions run it on AsyncTask's
        // background executor.
        if (AppUtils2.isAndroid9OrLater()) {
            new Handler().post(connectTask);
        } else {
            AsyncTask.execute(connectTask);
        }
    }

    private void setupScanner() {
        // setupScanner is called once, from connectTask; later scanning restarts go through
        // collectGarbage or showScanMode.
        screenBinding.barcodeView.resume();
        receiver = new ShareConnectionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welvelix.musicplayer.sharing.socket_disconnected");
        filter.addAction("com.welvelix.musicplayer.sharing.stop_transfer");
        filter.addAction("com.welvelix.musicplayer.sharing.connected");
        AppUtils.registerAppReceiver(this, receiver, filter);
        receiverRegistered3 = true;

        screenBinding.ivBack.setOnClickListener(this);
        screenBinding.ivHelp.setOnClickListener(this);
        screenBinding.ivScanType.setOnClickListener(this);
        // decodeContinuous keeps reporting codes. The pause after a valid code stops the same code
        // from starting a second connection.
        screenBinding.barcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                try {
                    // The QR text must be JSON with nwName, ntName, ntUnqId, ntPort and ntKeyMgmt,
                    // and nwPwd is optional. Non-JSON text or a missing required key throws and
                    // lands in the catch, which resumes the camera even if it was already paused.
                    peerInfo = new JSONObject(result.getResult().getText());
                    if (peerInfo.has("nwName")) {
                        DeviceUtils.vibrate(activity2);
                        // The network name goes into AppState.deviceAddress, which
                        // connectWithCredentials passes to WifiConnectTask.
                        AppState.deviceAddress = peerInfo.getString("nwName");
                        boolean hasPassword = peerInfo.has("nwPwd");
                        AppState.deviceName = peerInfo.getString("ntName");
                        AppState.fileName = peerInfo.getString("ntUnqId");
                        AppState.viewMode = peerInfo.getInt("ntPort");
                        screenBinding.barcodeView.pause();
                        if (hasPassword) {
                            String password = peerInfo.getString("nwPwd");
                            int iKeyMgmt = peerInfo.getInt("ntKeyMgmt");
                            connectWithCredentials(password, iKeyMgmt);
                        } else {
                            // A code without nwPwd connects with an empty password but still
                            // requires ntKeyMgmt.
                            connectWithCredentials("", peerInfo.getInt("ntKeyMgmt"));
                        }
                    }
                } catch (Exception ex) {
                    screenBinding.barcodeView.resume();
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> list) {

            }
        });
    }

    private void showScanMode() {
        scanMode = "scan";
        // The switch only runs when the scanner is hidden, so calling this in scan mode just
        // resets scanMode.
        if (screenBinding.flScanner.getVisibility() == View.GONE) {
            screenBinding.content.stopRippleAnimation();
            screenBinding.flScanner.setVisibility(View.VISIBLE);
            screenBinding.content.setVisibility(View.GONE);
            screenBinding.barcodeView.resume();
            screenBinding.ivScanType.setImageResource(R.drawable.ic_radar);
            screenBinding.tvStatus.setText(getString(R.string.scan_qr_code));
        }
    }

    class ShareConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored rather than reaching the string switch.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "com.welvelix.musicplayer.sharing.stop_transfer":
                    if (connectingDialog != null && connectingDialog.isShowing()) {
                        connectingDialog.dismiss();
                    }
                    Toast.makeText(activity2, getString(R.string.stopped_file_transfer), Toast.LENGTH_SHORT).show();
                    ReceiverActivity.this.finish();
                    ReceiverActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;

                case "com.welvelix.musicplayer.sharing.socket_disconnected":
                    if (connectingDialog != null && connectingDialog.isShowing()) {
                        connectingDialog.dismiss();
                    }
                    // Stopping and then listening again restarts the Bluetooth listener, so
                    // another sender can connect after a dropped socket.
                    BluetoothService.getInstance().stop();
                   
                    BluetoothService.getInstance().listen();
                    collectGarbage();
                    screenBinding.tvStatus.setText(getString(R.string.scan_qr_code));
                    break;

                case "com.welvelix.musicplayer.sharing.connected":
                    // The receiver unregisters itself and clears the flag, so onDestroy does not
                    // unregister it a second time.
                    ReceiverActivity.this.unregisterReceiver(ReceiverActivity.this.receiver);
                    receiverRegistered3 = false;

                    BluetoothService.getInstance().stop();
                    if (connectingDialog != null && connectingDialog.isShowing()) {
                        connectingDialog.dismiss();
                    }

                    // Bluetooth is stopped before the transfer screen opens.
                    Navigator.openTransfer(activity2, "Receiver");
                    break;

            }
        }

    }

    /**
     * Resumes QR scanning so a new code can be read. It is called after every failed or dropped
     * connection attempt.
     */
    public void collectGarbage() {
        screenBinding.barcodeView.resume();
    }

    @Override
    public void connectWithCredentials(String password, int keyMgmt) {
        try {
            showConnectingDialog();
            AsyncTask.execute(new WifiConnectTask(
                activity2,
                AppState.deviceAddress,
                password,
                keyMgmt,
                new ItemSelectListener() {
                    @Override
                    public void onItemSelected(final String address, final boolean isConnected) {
                        // busy is set from the raw result before posting. While it is true, back
                        // asks through showStopSharingDialog2 instead of tearing down.
                        ReceiverActivity.this.busy = isConnected;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                String message = "iAddress = " + address + " isConnected" + isConnected;
                                if (activity2 != null && !activity2.isFinishing()) {
                                    // A null address means the join failed. A "timeout" command is
                                    // sent to the peer over Bluetooth, scanning resumes, and the
                                    // status asks to scan again. The not-connected branch below
                                    // does the same.
                                    if (address == null) {
                                        if (connectingDialog != null && connectingDialog.isShowing()) {
                                            connectingDialog.dismiss();
                                        }
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("Command", "timeout");
                                            BluetoothService.getInstance().writeText(jsonObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        collectGarbage();
                                        screenBinding.tvStatus.setText(getString(R.string.scan_again));
                                    } else if (isConnected) {

                                        AppState.currentPath = "Receiver";
                                        // Joined the network with a known address; what follows is
                                        // left to showUserStoppedDialog in the host class.
                                        showUserStoppedDialog(address);

                                    } else {
                                        if (connectingDialog != null && connectingDialog.isShowing()) {
                                            connectingDialog.dismiss();
                                        }
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("Command", "timeout");
                                            BluetoothService.getInstance().writeText(jsonObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        collectGarbage();
                                        screenBinding.tvStatus.setText(getString(R.string.scan_again));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onReady() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // onReady can fire after onDestroy cleared the binding; the status
                                // update is dropped then.
                                if (screenBinding == null) {
                                    return;
                                }
                                screenBinding.tvStatus.setText(
                                    String.format(
                                    getString(R.string.connecting_to),
                                    AppState.deviceName));
                            }
                        });
                    }

                }));

        } catch (Exception ex) {
            // If the task cannot be started, the scanner is resumed and the status goes back to
            // the scan prompt.
            ex.printStackTrace();

            collectGarbage();

            screenBinding.tvStatus.setText(getString(R.string.scan_qr_code));
        }
    }

    @Override
    public void onBackPressed() {
        // Back works in stages. Auto mode returns to scan mode first. A busy connection asks for
        // confirmation. Only otherwise is everything torn down and the screen finished.
        if (scanMode.equals("auto")) {
            showScanMode();
        } else {
            if (busy) {
                showStopSharingDialog2();
            } else {
                // While a share is running, the service is told to stop through its stop action.
                // Otherwise Bluetooth and the hotspot are released directly.
                if (AppState.isSharing) {
                    Intent intent = new Intent(activity2, ShareCommonServiceNew.class);
                    intent.setAction("com.welvelix.musicplayer.sharing.stop_service");
                    androidx.core.content.ContextCompat.startForegroundService(activity2, intent);
                    AppState.isSharing = false;
                } else {
                    BluetoothService.getInstance().stop();
                    BluetoothController.getInstance().disable(activity2.getApplicationContext());
                    BluetoothService.getInstance().release(activity2.getApplicationContext());
                    WifiHelper.getInstance(activity2).cleanUpHotspot();
                }
                // AppState.isReceiving is set true by MainSharingActivity.onCreate. The sharing
                // menu is reopened only then, because it finished itself before this screen.
                if (AppState.isReceiving) {
                    startActivity(new Intent(activity2, MainSharingActivity.class));

                }
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else if (v.getId() == R.id.ivScanType) {
            if (scanMode.equals("auto")) {
                showScanMode();
            } else {
                // Switches to the waiting view: the camera view is hidden and the ripple animation
                // runs while waiting for a sender.
                scanMode = "auto";
                screenBinding.flScanner.setVisibility(View.GONE);
                screenBinding.content.setVisibility(View.VISIBLE);
                screenBinding.content.startRippleAnimation();
                screenBinding.ivScanType.setImageResource(R.drawable.ic_scanner);
                screenBinding.tvStatus.setText(getString(R.string.waiting_for_sender));
            }
        } else if (v.getId() == R.id.ivHelp) {
            DeviceUtils.showShareDialog(activity2);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity2 = this;


        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        
        screenBinding = (ScannerBinding2) androidx.databinding.DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_receiver,
            null, false);
        setContentView(screenBinding.getRoot());

        AppUtils.applyThemeBackground(activity2, screenBinding.rootLayout);
        AppUtils.mirrorForRtl(activity2, screenBinding.ivBack);
        screenBinding.ivBack.setImageTintList(AppUtils.getSubTitleColorStateList(activity2));
        screenBinding.ivScanType.setImageTintList(AppUtils.getSubTitleColorStateList(activity2));
        screenBinding.tvTitle.setTextColor(AppUtils.getSubTitleColor(activity2));

        AppState.currentPath = "Receiver";

        // deviceName and deviceId come from the preferences MainSharingActivity stores;
        // connectTask later passes deviceName to enableAndRename.
        deviceName = PlaylistDatabase.getInstance(activity2).getPreference("shareName");
        deviceId = PlaylistDatabase.getInstance(activity2).getPreference("uniqueId");

        AppState.sortMode = 1;

        // The scan-type toggle is made visible only when BluetoothController reports Bluetooth as
        // available.
        if (BluetoothController.getInstance().isAvailable()) {
            screenBinding.ivScanType.setVisibility(View.VISIBLE);
        }
        startConnection();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: dismiss the dialog, unregister the receiver if still registered, then
        // drop the binding. activity2 is cleared last, so late callbacks that check it skip their
        // work.
        if (this.connectingDialog != null && this.connectingDialog.isShowing()) {
            this.connectingDialog.dismiss();
        }
        if (receiverRegistered3) {
            unregisterReceiver(receiver);
            receiverRegistered3 = false;
        }
        screenBinding = null;
        receiver = null;

        super.onDestroy();
        activity2 = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is paused here but not resumed in onResume. Scanning restarts only through
        // setupScanner, collectGarbage or showScanMode.
        screenBinding.barcodeView.pause();
    }
}
