/*
 * Sets up a device-to-device sharing session, with two paths chosen by AppState.currentPath. On
 * the "Sender" path it starts a Wi-Fi hotspot, shows a radar/QR dialog and writes the hotspot
 * credentials to a receiver over a Bluetooth link. On the "Receiver" path it gets those same JSON
 * credentials from a scanned QR code or a Bluetooth message, asks the user to accept, and passes
 * them to connectWithCredentials. Static AppState fields carry the shared session data:
 * deviceName, viewMode sent as the port, sortMode sent as "conStat", hotspotConfig and the
 * isSharing guard. messageHandler receives BluetoothService events by message code and routes them
 * by path. Every dialog and hotspot call builds on activity2, so activity2 must be assigned before
 * any of them runs.
 */
package com.welvelix.musicplayer.sharing.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiConfiguration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.zxing.ResultPoint;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.AvatarColors;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.LetterAvatarBuilder;
import com.welvelix.musicplayer.databinding.ButtonsDialogBinding;
import com.welvelix.musicplayer.databinding.ConnectHotspotBindingBase;
import com.welvelix.musicplayer.databinding.OptionsMenuBinding;
import com.welvelix.musicplayer.databinding.ProgressItemBinding;
import com.welvelix.musicplayer.databinding.QrScannerBinding;
import com.welvelix.musicplayer.databinding.RateUsLayoutBinding;
import com.welvelix.musicplayer.share.callback.ShareServiceListener;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.connection.BluetoothController;
import com.welvelix.musicplayer.sharing.connection.DeviceUtils;
import com.welvelix.musicplayer.util.bluetooth.BluetoothService;
import com.welvelix.musicplayer.util.bluetooth.HotspotCallback;
import com.welvelix.musicplayer.util.bluetooth.HotspotManager;
import com.welvelix.musicplayer.util.bluetooth.WifiHelper;
import com.welvelix.musicplayer.sharing.models.Endpoint;
import com.welvelix.musicplayer.sharing.services.ShareCommonServiceNew;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its onClick is empty because every button in this class gets its own anonymous listener. Several
 * hook methods (onReceiverReady, onEndpointFound, connectWithCredentials, onSharingReady,
 * showStopSharingDialog) have empty bodies here.
 */
@SuppressLint("Registered")
public class ShareHostActivity extends ShareOverlayActivity implements View.OnClickListener {

    /**
     * Bound ShareCommonServiceNew instance. The session-lost flows and registerShareReceiver check
     * it for null. showConnectionLostDialog and onActivityResult read its isServer field without a
     * check, so it must be set before either of them runs.
     */
    public ShareCommonServiceNew shareService;
    /**
     * Each of these four dialogs is built on its first show and reused after that.
     */
    public Dialog stopSharingDialog;
    public Dialog connectingDialog;
    public Dialog hotspotErrorDialog;
    public Dialog scannerDialog;
    public QrScannerBinding scannerBinding;
    public ProgressItemBinding connectingBinding;
    /**
     * Endpoints found while scanning, looked up by name. Discovery replies map a peer's adapter
     * name to an endpoint id through this list, and a sender-side disconnect removes the matching
     * entry. onDestroy sets it to null.
     */
    public ArrayList<Endpoint> endpoints = new ArrayList<>();
    public AppCompatActivity activity2;
    /**
     * Last credential JSON received from the peer, either from the QR scanner or from a Bluetooth
     * message. showConnectRequestDialog reads nwPwd and ntKeyMgmt from it when the user accepts.
     */
    public JSONObject peerInfo;
    /**
     * Set by startHotspot and cleared in onDestroy.
     */
    public boolean hotspotRequested = false;
    public boolean serviceBound = false;
    /**
     * This device's id. It is sent as "ntUnqId" in the sender credentials and as "myUniqueId" when
     * the client service starts.
     */
    public String deviceId;
    /**
     * HotspotManager obtained in onCreate. startLocalHotspot takes its WifiManager from this
     * field, so onCreate must have run first.
     */
    protected HotspotManager wifiHelper;
    /**
     * When true, a receiver that loses its link still restarts listening but leaves the connecting
     * dialog open. Only onDestroy writes it here, setting it to false.
     */
    boolean busy = false;
    /**
     * This device's display name. Its first character becomes an avatar through an unguarded
     * charAt(0), so it must be non-empty before showConnectingDialog or showQrCodeDialog runs.
     */
    public String deviceName;
    public Dialog qrCodeDialog;
    public ConnectHotspotBindingBase qrCodeBinding;
    /**
     * Created by bindShareService. onDestroy unbinds it only while serviceBound is true.
     */
    private ServiceConnection serviceConnection2;
    private int dialogState = 0; // 1 = sender radar view, 2 = sender QR view, 3 = receiver radar view, 4 = receiver scanner view
    /**
     * Allows one automatic retry in onHotspotFailed. showConnectionLostDialog sets it back to
     * true.
     */
    public boolean hotspotRetryAllowed = true;
    /**
     * Created once on the main looper and passed to startLocalOnlyHotspot, so hotspot callbacks
     * arrive on the UI thread.
     */
    private Handler mainHandler;

    /**
     * Fully qualified because the imported HotspotCallback is a different type, used as the
     * two-button listener of the session-lost dialog. This one is the local-only hotspot callback
     * and is created once.
     */
    private com.welvelix.musicplayer.sharing.connection.HotspotCallback hotspotCallback;

    /**
     * Requests garbage collection and finalization.
     */
    private void collectGarbage() {
        // Both calls are requests; the runtime decides if and when collection and finalization
        // actually happen.
        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
    }

    /**
     * Empty here. messageHandler calls it when a sender's link drops in "connect" mode. The dialog
     * that actually stops the service is built in showStopSharingDialog2.
     */
    public void showStopSharingDialog() {

    }

    @SuppressLint("StaticFieldLeak")
    public void startHotspot() {
        hotspotRequested = true;
        AppState.isSharing = false;
        if (AppUtils2.isAndroid8OrLater()) {
            startLocalHotspot();
        } else {
            // The background task runs enableHotspot on the thread pool. onPostExecute runs on the
            // main thread, so onHotspotFailed can touch dialogs and show a toast from there.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    return HotspotManager.getInstance(activity2).enableHotspot(deviceName, null);  // Initiating the process to enable the hotspot
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (!result) {
                        onHotspotFailed();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Built once and not cancelable, so the user must press a button. Yes sends the stop_service
     * action as a foreground-service start; No only closes the dialog.
     */
    public void showStopSharingDialog2() {
        if (stopSharingDialog == null) {
            stopSharingDialog = new Dialog(activity2);
            stopSharingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(stopSharingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RateUsLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity2), R.layout.permission_dialog_layout, null, false);
            stopSharingDialog.setContentView(binding.getRoot());

            binding.titleText.setText(getString(R.string.stop_sharing));
            binding.messageText.setText(getString(R.string.stop_sharing_msg));

            stopSharingDialog.setCancelable(false);
            binding.yesButtonText.setText(getString(R.string.yes));
            binding.yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSharingDialog.dismiss();
                    Intent intent = new Intent(activity2, ShareCommonServiceNew.class);
                    intent.setAction("com.welvelix.musicplayer.sharing.stop_service");
                    // The stop request goes to the service as an intent action, not a method call,
                    // so it does not depend on shareService being set.
                    ContextCompat.startForegroundService(activity2, intent);
                }
            });
            binding.noButtonText.setText(getString(R.string.no));
            binding.noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSharingDialog.dismiss();
                }
            });
        }
        stopSharingDialog.show();
    }

    /**
     * Shows the connecting dialog first, then connects to the remote device whose address is in
     * AppState.searchText. When the service later posts message 4 in "connect" mode,
     * messageHandler writes the hotspot credentials to that peer.
     */
    public void sendConnectRequest() {
        showConnectingDialog();
        BluetoothService.getInstance().connect(BluetoothController.getInstance().getRemoteDevice(AppState.searchText));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Does nothing once the activity is finishing. Example: on the first failure
     * hotspotRetryAllowed is true, so it is set to false and startHotspot runs again. If that
     * attempt also fails, the QR dialog is dismissed and a toast asks the user to retry.
     */
    public void onHotspotFailed() {
        if (!isFinishing()) {
            if (hotspotRetryAllowed) {
                hotspotRetryAllowed = false;
                startHotspot();
            } else {
                if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
                    qrCodeDialog.dismiss();
                }
                Toast.makeText(activity2, "Unable to start portable hotspot, can you please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Empty hook. The session-lost flows call it after resetTransferState when the user chooses to
     * continue as receiver.
     */
    public void onReceiverReady() {

    }

    /**
     * The dialog is built once, but its texts and both avatars are refreshed on every call, each
     * avatar with a new random color. Back cancels it; touching outside does not.
     */
    public void showConnectingDialog() {
        if (connectingDialog == null) {
            connectingDialog = new Dialog(activity2);
            connectingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(connectingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            connectingBinding = DataBindingUtil.inflate(LayoutInflater.from(activity2), R.layout.connecting_dialog, null, false);
            connectingDialog.setContentView(connectingBinding.getRoot());
            connectingDialog.setCancelable(true);
            connectingDialog.setCanceledOnTouchOutside(false);
        }

        connectingBinding.subtitleText.setText(getString(R.string.connecting));
        connectingBinding.titleText.setText(getString(R.string.connection_in_progress));
        connectingBinding.progressBar.setVisibility(View.VISIBLE);

        // No empty check here, unlike the right avatar: deviceName must hold at least one
        // character.
        LetterAvatarBuilder builder = LetterAvatarBuilder.getInstance().build(String.valueOf(deviceName.charAt(0)), AvatarColors.colorGenerator.getRandomColor());
        connectingBinding.imageLeft.setImageDrawable(builder);

        // AppState.deviceName holds the peer's name taken from "ntName". For example "Ann" gives
        // the letter "A", and an empty name gives a blank avatar instead of an exception.
        builder = LetterAvatarBuilder.getInstance().build(AppState.deviceName.isEmpty() ? "" : AppState.deviceName.substring(0, 1), AvatarColors.colorGenerator.getRandomColor());
        connectingBinding.imageRight.setImageDrawable(builder);

        connectingDialog.show();
    }

    /**
     * Built once and not cancelable. The second button opens the system hotspot settings and
     * finishes activity2; the first button dismisses and goes back.
     */
    public void showHotspotErrorDialog() {
        if (hotspotErrorDialog == null) {
            hotspotErrorDialog = new Dialog(activity2);
            hotspotErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(hotspotErrorDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ButtonsDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity2), R.layout.dialog_hotspot_error, null, false);
            hotspotErrorDialog.setContentView(binding.getRoot());
            hotspotErrorDialog.setCancelable(false);
            binding.btnSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hotspotErrorDialog.dismiss();
                    DeviceUtils.openHotspotSettings(activity2);
                    activity2.finish();
                }
            });
            binding.btnFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hotspotErrorDialog.dismiss();
                    activity2.onBackPressed();
                }
            });

        }

        hotspotErrorDialog.show();
    }

    /**
     * Created with the no-argument constructor during field initialization, so it is tied to the
     * looper of the thread that constructs the activity. showScannerDialog registers it with
     * BluetoothService. Code 2 carries received bytes; code 4 triggers a delayed write of this
     * device's details; codes 5 and 6 reset the link; code 3 and all other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    public final
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Events that arrive after activity2 is gone or finishing are dropped, so no dialog is
            // shown on a dead window.
            if (activity2 != null && !activity2.isFinishing()) {
                switch (msg.what) {
                    case 2:
                        // Data received from the peer
                        byte[] readBuf = (byte[]) msg.obj;
                        // Only the first arg1 bytes of the buffer are valid. The text is decoded
                        // with the platform default charset.
                        String data = new String(readBuf, 0, msg.arg1);
                        // The receiver expects the credential object that the sender writes under
                        // code 4. Objects without "nwName", such as Command replies, are skipped.
                        if (AppState.currentPath.equals("Receiver")) {
                            try {
                                peerInfo = new JSONObject(data);
                                if (peerInfo.has("nwName")) {
                                    AppState.deviceAddress = peerInfo.getString("nwName");
                                    AppState.deviceName = peerInfo.getString("ntName");
                                    // fileName holds the peer's unique id; showUserStoppedDialog
                                    // later passes it to the client service as "ntUnqId".
                                    AppState.fileName = peerInfo.getString("ntUnqId");
                                    AppState.viewMode = peerInfo.getInt("ntPort");
                                    // A mismatch between the peer's conStat and the local sortMode
                                    // asks the user first. For example, peer 1 and local 0 open
                                    // the session-lost dialog. There Yes (onStop) resets this side
                                    // as receiver and then shows the request dialog, while No
                                    // (onStart) stops the service and shows no request.
                                    if (peerInfo.getInt("conStat") != AppState.sortMode) {
                                        showSessionLostDialog(new HotspotCallback() {
                                            @Override
                                            public void onStart() {
                                                Intent intent = new Intent(activity2, ShareCommonServiceNew.class);
                                                intent.setAction("com.welvelix.musicplayer.sharing.stop_service");
                                                ContextCompat.startForegroundService(activity2, intent);
                                            }

                                            @Override
                                            public void onStop() {
                                                if (shareService != null) {
                                                    AppState.currentPath = "Receiver";
                                                    shareService.resetTransferState();
                                                    onReceiverReady();
                                                }
                                                showConnectRequestDialog();
                                            }
                                        });
                                    } else {
                                        showConnectRequestDialog();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (AppState.currentPath.equals("Sender")) {
                            try {
                                JSONObject peerInfo = new JSONObject(data);
                                if (peerInfo.has("name")) {
                                    // In "discovery" mode the reply's "discovery" value is the
                                    // receiver's adapter name, matched against Endpoint names to
                                    // find its id. Example: an endpoint with name "X" and id "7",
                                    // and a reply {"name":"Ann","discovery":"X"}, give new
                                    // Endpoint("7","Ann","X"). The link is then closed and
                                    // scanning resumes so the next device can be probed.
                                    if (BluetoothController.scanMode.equals("discovery")) {
                                        String endpointName = peerInfo.getString("name");
                                        String endpointId = peerInfo.getString("discovery");
                                        String adapterId = "";
                                        for (int i = 0; i < endpoints.size(); i++) {
                                            if (endpoints.get(i).getName().equals(endpointId)) {
                                                adapterId = endpoints.get(i).getId();
                                                break;
                                            }
                                        }
                                        // With no matching endpoint nothing is reported, but the
                                        // link is still stopped and scanning still resumes.
                                        if (!adapterId.equals("")) {
                                            Endpoint endpoint = new Endpoint(adapterId, endpointName, endpointId);
                                            onEndpointFound(endpoint);
                                        }
                                        BluetoothService.getInstance().stop();
                                        BluetoothController.getInstance().resumeScan(activity2.getApplicationContext());
                                    }

                                    // Any message with "name" ends here, including in "connect"
                                    // mode, so it is never read as a Command.
                                    return;
                                }

                                // Commands are the answers written by showConnectRequestDialog on
                                // the receiver. Only timeout and reject close the connecting
                                // dialog and the link, so the receiver listens again at once;
                                // accept only shows a toast.
                                if (peerInfo.has("Command")) {
                                    if ("timeout".equals(peerInfo.getString("Command"))) {
                                        if (connectingDialog != null && connectingDialog.isShowing()) {
                                            connectingDialog.dismiss();
                                        }
                                        Toast.makeText(activity2, "Connection timeout", Toast.LENGTH_SHORT).show();
                                        BluetoothService.getInstance().stop();
                                    } else if ("reject".equals(peerInfo.getString("Command"))) {
                                        if (connectingDialog != null && connectingDialog.isShowing()) {
                                            connectingDialog.dismiss();
                                        }
                                        Toast.makeText(activity2, "Rejected Connection Request", Toast.LENGTH_SHORT).show();
                                        BluetoothService.getInstance().stop();
                                    } else if ("accept".equals(peerInfo.getString("Command"))) {
                                        Toast.makeText(activity2, "Accepted Connection Request", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Code 3 is received but needs no action.
                    case 3:
                        break;
                    // The write happens 1000 ms later on the main looper. The receiver sends its
                    // name and adapter name, which the sender uses as a discovery reply. The
                    // sender sends credentials only in "connect" mode; in "discovery" mode it
                    // sends nothing.
                    case 4:
                        // Send this device's details to the peer after a short delay
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AppState.currentPath.equals("Receiver")) {
                                    try {
                                        JSONObject deviceInfo = new JSONObject();
                                        deviceInfo.put("name", deviceName);
                                        // The sender matches this adapter name against
                                        // Endpoint.getName() to find the endpoint id.
                                        deviceInfo.put("discovery", BluetoothController.getInstance().getAdapterName());

                                        BluetoothService.getInstance().writeText(deviceInfo.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (AppState.currentPath.equals("Sender")) {
                                    if (BluetoothController.scanMode.equals("connect")) {
                                        // hotspotConfig stays null until registerShareReceiver or
                                        // startShareServer stores a configuration; until then
                                        // nothing is sent.
                                        if (AppState.hotspotConfig != null) {
                                            try {
                                                // These keys must match what the receiver reads in
                                                // the code 2 branch and in the scanner. org.json's
                                                // put removes a key whose value is null, so an open
                                                // network with no preSharedKey has no "nwPwd". The
                                                // receiver then connects with an empty password.
                                                JSONObject credentials = new JSONObject().put("nwName", AppState.hotspotConfig.SSID).put("nwPwd", AppState.hotspotConfig.preSharedKey).put("ntKeyMgmt", WifiHelper.getSecurityType(AppState.hotspotConfig)).put("ntName", deviceName).put("ntUnqId", deviceId).put("ntPort", AppState.viewMode).put("conStat", AppState.sortMode);
                                                BluetoothService.getInstance().writeText(credentials.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }, 1000);
                        break;
                    // A receiver closes the link and listens again at once. Unless busy is set, it
                    // also closes the connecting dialog.
                    case 5:
                        if (AppState.currentPath.equals("Receiver")) {
                            BluetoothService.getInstance().stop();
                            BluetoothService.getInstance().listen();
                            if (busy) {
                                break;
                            }
                            if (connectingDialog != null) {
                                if (connectingDialog.isShowing()) {
                                    connectingDialog.dismiss();
                                }
                            }
                        } else if (AppState.currentPath.equals("Sender")) {
                            // This local variable shadows the deviceName field; it is the peer
                            // name from the message bundle. Only the first endpoint with that name
                            // is removed.
                            String deviceName = msg.getData().getString("device_name");
                            for (int i = 0; i < endpoints.size(); i++) {
                                if (endpoints.get(i).getName().equals(deviceName)) {
                                    endpoints.remove(i);
                                    break;
                                }
                            }
                            // A dropped link in "connect" mode ends scanning. In any other mode
                            // the mode is forced to "discovery" and scanning resumes, so the next
                            // replies are read as discovery probes.
                            if (BluetoothController.scanMode.equals("connect")) {
                                BluetoothController.getInstance().finishScan(activity2.getApplicationContext());
                                showStopSharingDialog();
                            } else {
                                BluetoothController.scanMode = "discovery";
                                BluetoothController.getInstance().resumeScan(activity2.getApplicationContext());
                            }
                        }
                        break;
                    // Same reset as the code 5 receiver branch; a sender ignores this code.
                    case 6:
                        if (AppState.currentPath.equals("Receiver")) {
                            BluetoothService.getInstance().stop();
                            BluetoothService.getInstance().listen();
                            if (busy) {
                                break;
                            }
                            if (connectingDialog != null) {
                                if (connectingDialog.isShowing()) {
                                    connectingDialog.dismiss();
                                }
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * Sender UI. The first call builds the dialog and wires its three buttons. Later calls clear
     * ivWifi and restore the QR view if dialogState was 2. Every call sets the dismiss and cancel
     * listeners again, resets the labels, sets dialogState to 1, shows the dialog and then runs
     * registerShareReceiver.
     */
    public void showQrCodeDialog() {
        if (qrCodeDialog == null) {
            qrCodeDialog = new Dialog(activity2);
            qrCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(qrCodeDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            qrCodeDialog.setCancelable(true);
            qrCodeDialog.setCanceledOnTouchOutside(true);
            qrCodeBinding = DataBindingUtil.inflate(LayoutInflater.from(activity2), R.layout.dialog_qr_code, null, false);
            qrCodeDialog.setContentView(qrCodeBinding.getRoot());
            // Switches to "connect" mode before connecting, so the code 4 branch writes
            // credentials instead of waiting for discovery replies.
            qrCodeBinding.rlConnected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BluetoothController.scanMode = "connect";
                    sendConnectRequest();
                }
            });
            // Hides itself and restarts Bluetooth scanning for receivers.
            qrCodeBinding.flIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qrCodeBinding.flIcon.setVisibility(View.GONE);
                    BluetoothController.getInstance().resumeScan(activity2.getApplicationContext());
                    qrCodeBinding.tvHint.setText(activity2.getString(R.string.waiting_for_receiver));
                }
            });
            // Toggles between the two views: state 2 goes to radar (1), and any other state goes
            // to QR (2) with the ripple animation running.
            qrCodeBinding.ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogState == 2) {
                        dialogState = 1;  // Switch to radar view
                        qrCodeBinding.rlHotspot.setVisibility(View.VISIBLE);
                        qrCodeBinding.rippleBackground.stopRippleAnimation();
                        qrCodeBinding.rlBottom.setVisibility(View.GONE);
                        qrCodeBinding.ivBack.setImageResource(R.drawable.ic_radar);
                    } else {
                        dialogState = 2;  // Switch to QR code view
                        qrCodeBinding.rlBottom.setVisibility(View.VISIBLE);
                        qrCodeBinding.rlHotspot.setVisibility(View.GONE);
                        qrCodeBinding.rippleBackground.startRippleAnimation();
                        qrCodeBinding.ivBack.setImageResource(R.drawable.ic_qr_code);
                    }
                }
            });

        } else {
            // ivWifi stays blank until updateQrCodeView puts AppState.albumArt into it.
            qrCodeBinding.ivWifi.setImageResource(R.drawable.empty_white_background);
            if (dialogState == 2) {
                qrCodeBinding.rlBottom.setVisibility(View.VISIBLE);
                qrCodeBinding.rlHotspot.setVisibility(View.GONE);
                qrCodeBinding.rippleBackground.startRippleAnimation();
                qrCodeBinding.ivBack.setImageResource(R.drawable.ic_qr_code);
            }
        }

        // The toggle appears only while Bluetooth is enabled. Nothing here hides it again.
        if (BluetoothController.getInstance().isEnabled()) {
            qrCodeBinding.ivBack.setVisibility(View.VISIBLE);

        }

        // Setting the listener replaces the one from any earlier call. On Android a cancel also
        // leads to a dismiss, so this cleanup runs twice after a cancel.
        qrCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                qrCodeBinding.rippleBackground.stopRippleAnimation();
                BluetoothController.getInstance().finishScan(activity2.getApplicationContext());
                BluetoothService.getInstance().stop();
                collectGarbage();
            }
        });

        qrCodeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                qrCodeBinding.rippleBackground.stopRippleAnimation();
                BluetoothController.getInstance().finishScan(activity2.getApplicationContext());
                BluetoothService.getInstance().stop();
                collectGarbage();
            }
        });

        qrCodeBinding.tvStatus.setText(deviceName);
        // Needs a non-empty deviceName; charAt(0) has no guard.
        LetterAvatarBuilder builder = LetterAvatarBuilder.getInstance().build(String.valueOf(deviceName.charAt(0)), AvatarColors.colorGenerator.getRandomColor());
        qrCodeBinding.ivDot.setImageDrawable(builder);

        qrCodeBinding.tvHint.setText(getString(R.string.preparing_send));
        qrCodeBinding.tvSubtitle.setVisibility(View.GONE);
        dialogState = 1;
        qrCodeDialog.show();
        // Runs after the dialog is shown because it updates qrCodeBinding.progressBar, which
        // exists only once the dialog has been built.
        registerShareReceiver();
    }

    /**
     * Every new screen starts in "discovery" mode. The WifiHelper and HotspotManager singletons
     * are created with this activity as their context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothController.scanMode = "discovery";
        WifiHelper.getInstance(this);
        wifiHelper = HotspotManager.getInstance(this);
    }

    /**
     * Receiver UI. It first turns on Wi-Fi and Bluetooth if they are off, routes BluetoothService
     * events to messageHandler and starts listening. It always ends with dialogState 4 and the
     * scanner resumed.
     */
    public void showScannerDialog() {
        if (!WifiHelper.getInstance(activity2).isWifiEnabled()) {
            WifiHelper.getInstance(activity2).enableWifi();
        }
        if (!BluetoothController.getInstance().isAvailable()) {
            BluetoothController.getInstance().enableAdapter();
        }
        // The handler is set before listen() so that events from the new link reach
        // messageHandler.
        BluetoothService.getInstance().setHandler(messageHandler);
        if (!BluetoothService.getInstance().isListening()) {
            BluetoothService.getInstance().listen();
        }
        // Create and configure the scanner dialog
        if (scannerDialog == null) {
            // Discoverability is requested only when the dialog is first built.
            BluetoothController.getInstance().ensureDiscoverable();
            scannerDialog = new Dialog(activity2);
            scannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(scannerDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            scannerDialog.setCancelable(true);
            scannerDialog.setCanceledOnTouchOutside(true);

            scannerBinding = DataBindingUtil.inflate(LayoutInflater.from(activity2), R.layout.dialog_scanner, null, false);
            scannerDialog.setContentView(scannerBinding.getRoot());

            // Set up the barcode view callback
            scannerBinding.barcodeView.decodeContinuous(new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult barcodeResult) {
                    try {
                        // Attempt to parse the QR code result as JSON
                        peerInfo = new JSONObject(barcodeResult.getResult().getText());
                        if (peerInfo.has("nwName")) {

                            DeviceUtils.vibrate(activity2);
                            // Extract the connection values
                            AppState.deviceAddress = peerInfo.getString("nwName");
                            AppState.deviceName = peerInfo.getString("ntName");
                            // A missing "nwPwd" means the sender had no preSharedKey, so an empty
                            // password is used below.
                            boolean hasNwPwd = peerInfo.has("nwPwd");
                            AppState.viewMode = peerInfo.getInt("ntPort");
                            // On this path the session-lost prompt appears only when conStat is 1.
                            // The Bluetooth path compares conStat with AppState.sortMode.
                            int conStat = peerInfo.getInt("conStat");

                            // Stop the QR scanner from taking further scans
                            scannerBinding.barcodeView.pause();

                            // Yes resets this side as receiver and then connects. No stops the
                            // service and does not connect, and the scanner stays paused.
                            if (conStat == 1) {
                                showSessionLostDialog(new HotspotCallback() {
                                    @Override
                                    public void onStart() {
                                        Intent intent = new Intent(activity2, ShareCommonServiceNew.class);
                                        intent.setAction("com.welvelix.musicplayer.sharing.stop_service");
                                        ContextCompat.startForegroundService(activity2, intent);
                                    }

                                    @Override
                                    public void onStop() {
                                        if (shareService != null) {
                                            AppState.currentPath = "Receiver";
                                            shareService.resetTransferState();
                                            onReceiverReady();
                                        }
                                        try {
                                            // Connect based on the presence of a password and associated key management scheme
                                            if (hasNwPwd) {
                                                String nwPwd = peerInfo.getString("nwPwd");
                                                connectWithCredentials(nwPwd, peerInfo.getInt("ntKeyMgmt"));
                                            } else {
                                                connectWithCredentials("", peerInfo.getInt("ntKeyMgmt"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // Connect based on the presence of a password and associated key management scheme
                                if (hasNwPwd) {
                                    String nwPwd = peerInfo.getString("nwPwd");
                                    connectWithCredentials(nwPwd, peerInfo.getInt("ntKeyMgmt"));
                                } else {
                                    connectWithCredentials("", peerInfo.getInt("ntKeyMgmt"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        scannerBinding.barcodeView.resume();
                    }
                }

                @Override
                public void possibleResultPoints(List<ResultPoint> resultPoints) {
                }
            });

            // Toggle between the radar view and the scanner view
            scannerBinding.ivFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going from radar (3) to the scanner needs the camera permission. Without it
                    // the request uses code 54321 and the state stays 3, and
                    // onRequestPermissionsResult completes the switch. From any other state it
                    // returns to radar and pauses decoding.
                    if (dialogState == 3) {
                        int permissionState = ContextCompat.checkSelfPermission(activity2, "android.permission.CAMERA");
                        if (permissionState != PackageManager.PERMISSION_GRANTED) {
                            // Acquire the camera permission.
                            ActivityCompat.requestPermissions(activity2, new String[]{"android.permission.CAMERA"}, 54321);
                        } else {
                            dialogState = 4;
                            scannerBinding.flOverlay.setVisibility(View.VISIBLE);
                            scannerBinding.rippleBackground.stopRippleAnimation();
                            scannerBinding.rippleBackground.setVisibility(View.GONE);
                            scannerBinding.barcodeView.resume();
                            scannerBinding.ivFlash.setImageResource(R.drawable.ic_radar);
                        }
                    } else {
                        dialogState = 3;
                        scannerBinding.rippleBackground.setVisibility(View.VISIBLE);
                        scannerBinding.rippleBackground.startRippleAnimation();
                        scannerBinding.barcodeView.pause();
                        scannerBinding.flOverlay.setVisibility(View.GONE);
                        scannerBinding.ivFlash.setImageResource(R.drawable.ic_scanner);
                    }

                }
            });
        } else {
            // A reopened dialog left in radar state shows the radar views again.
            if (dialogState == 3) {
                scannerBinding.rippleBackground.setVisibility(View.VISIBLE);
                scannerBinding.rippleBackground.startRippleAnimation();
                scannerBinding.barcodeView.pause();
                scannerBinding.flOverlay.setVisibility(View.GONE);
                scannerBinding.ivFlash.setImageResource(R.drawable.ic_scanner);
            }
        }

        if (BluetoothController.getInstance().isEnabled()) {
            scannerBinding.ivFlash.setVisibility(View.VISIBLE);
        }

        // Handle the dismissal of the scanner dialog
        scannerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                scannerBinding.rippleBackground.stopRippleAnimation();
                scannerBinding.barcodeView.pause();
                BluetoothService.getInstance().stop();
                collectGarbage();
            }
        });

        scannerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                scannerBinding.rippleBackground.stopRippleAnimation();
                scannerBinding.barcodeView.pause();
                BluetoothService.getInstance().stop();
                collectGarbage();
            }
        });

        dialogState = 4;
        // Show the dialog and start the QR scanner
        scannerDialog.show();
        scannerBinding.barcodeView.resume();
    }

    /**
     * Clears the session fields, including the static hotspotConfig. unbindService throws when
     * nothing is bound, which is why it runs only when both serviceConnection2 and serviceBound
     * say a binding exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        busy = false;
        shareService = null;
        hotspotRequested = false;
        endpoints = null;
        AppState.hotspotConfig = null;
        wifiHelper = null;
        if (serviceConnection2 != null && serviceBound) {
            unbindService(serviceConnection2);
        }
        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
    }

    /**
     * startLocalOnlyHotspot throws SecurityException when the location permission is missing, and
     * this turns that into an enable_gps toast. Only exceptions thrown synchronously are caught;
     * before Android 8 the work runs on a background thread, so failures there do not reach this
     * catch.
     */
    public void startHotspotOrWarn() {
        try {
            startHotspot();
        } catch (SecurityException e) {
            Toast.makeText(activity2, getString(R.string.enable_gps), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from registerShareReceiver once a hotspot configuration is stored and shareService is
     * set.
     */
    public void onSharingReady() {
        // This can be overridden in derived classes to add behavior
    }

    /**
     * Acts only when both AppState.albumArt and qrCodeBinding exist. It shows the bitmap, swaps
     * the hint and hides the progress bar.
     */
    public void updateQrCodeView() {
        if (AppState.albumArt != null) {
            if (qrCodeBinding != null) {
                qrCodeBinding.tvHint.setText(getString(R.string.sender_msg));
                qrCodeBinding.ivWifi.setImageBitmap(AppState.albumArt);
                if (qrCodeBinding.progressBar.getVisibility() == View.VISIBLE) {
                    qrCodeBinding.progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Chooses where the configuration comes from by Android version: the app's hotspotReservation
     * on 8 and later, HotspotManager before that. A null result leaves the previously stored
     * hotspotConfig in place.
     */
    public void startShareServer() {
        WifiConfiguration configuration;
        if (AppUtils2.isAndroid8OrLater()) {
            if (((MyBitsApp) activity2.getApplication()).hotspotReservation != null) {
                configuration = ((MyBitsApp) activity2.getApplication()).hotspotReservation.getWifiConfiguration();
            } else {
                configuration = null;
            }
        } else {
            configuration = HotspotManager.getInstance(activity2).getConfiguration();
        }
        if (configuration != null) {
            AppState.hotspotConfig = configuration;
        }
        // Start the sharing service as server only once
        if (!AppState.isSharing) {
            // The flag is set before the start request, so a second call cannot start the server
            // twice; startHotspot clears it for the next hotspot.
            AppState.isSharing = true;
            Intent intent = new Intent(activity2, ShareCommonServiceNew.class);
            intent.putExtra("isServer", true);
            intent.putExtra("share_act", AppState.currentPath);
            intent.putExtra("conStat", AppState.sortMode);
            intent.setAction("com.welvelix.musicplayer.sharing.start_service");
            ContextCompat.startForegroundService(activity2, intent);
        }
    }

    /**
     * Builds a new dialog on every call and cannot be cancelled. Yes calls listener.onStop and No
     * calls listener.onStart; a null listener makes both buttons only close the dialog.
     */
    public void showSessionLostDialog(HotspotCallback listener) {

        Dialog dialog = new Dialog(activity2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        RateUsLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity2), R.layout.permission_dialog_layout, null, false);
        dialog.setContentView(binding.getRoot());

        binding.titleText.setText(getString(R.string.session_lost));
        binding.messageText.setText(getString(R.string.session_lost_msg));

        dialog.setCancelable(false);
        binding.yesButtonText.setText(getString(R.string.yes));
        binding.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
        binding.noButtonText.setText(getString(R.string.no));
        binding.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onStart();
                }
            }
        });

        dialog.show();
    }

    /**
     * Each call creates a new connection and replaces serviceConnection2. serviceBound follows the
     * callbacks. BIND_AUTO_CREATE creates the service if it is not running. Android calls
     * onServiceDisconnected only when the service is lost unexpectedly, not after unbindService.
     */
    public void bindShareService(final ShareServiceListener listener) {
        serviceConnection2 = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serviceBound = true;
                // The cast works only while the service's onBind returns a
                // ShareCommonServiceNew.ServiceBinder; any other binder throws ClassCastException
                // here.
                ShareCommonServiceNew.ServiceBinder binder = (ShareCommonServiceNew.ServiceBinder) service;
                ShareCommonServiceNew serviceInstance = binder.getService();
                if (listener != null) {
                    listener.onBound(serviceInstance);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serviceBound = false;
                if (listener != null) {
                    listener.onUnbound();
                }
            }
        };

        Intent intent = new Intent(activity2, ShareCommonServiceNew.class);
        bindService(intent, serviceConnection2, Context.BIND_AUTO_CREATE);
    }


    /**
     * Called for each discovery reply whose adapter name matches a known endpoint.
     */
    public void onEndpointFound(Endpoint endpoint) {
    }

    /**
     * Shows no dialog. It makes sure the songs folder exists, stops Bluetooth scanning and the
     * link, and starts the share service as a client of ipAddress using the peer data stored in
     * AppState. It then marks isSharing.
     */
    public void showUserStoppedDialog(String ipAddress) {
        if (activity2 != null && !activity2.isFinishing()) {
            // mkdirs also creates any missing parent folders under appDirectory.
            File directory = new File(AppState.appDirectory + "/songs");
            if (!directory.exists()) {
                boolean dirCreated = directory.mkdirs();
                String creationState = "dir create state = " + dirCreated;
            }
            // Bluetooth is shut down before the Wi-Fi client service starts, so the two transports
            // are not active at once.
            BluetoothController.getInstance().finishScan(activity2.getApplicationContext());
            BluetoothService.getInstance().stop();
            Intent intent = new Intent(activity2, ShareCommonServiceNew.class);
            intent.putExtra("share_act", AppState.currentPath);
            intent.putExtra("cstNm", AppState.deviceName);
            // fileName and viewMode hold the peer's "ntUnqId" and "ntPort", stored from its
            // credentials in messageHandler or the scanner.
            intent.putExtra("ntUnqId", AppState.fileName);
            intent.putExtra("myUniqueId", deviceId);
            intent.putExtra("myName", deviceName);
            intent.putExtra("isServer", false);
            intent.putExtra("ipAdr", ipAddress);
            intent.putExtra("port", AppState.viewMode);
            intent.putExtra("conStat", AppState.sortMode);
            intent.setAction("com.welvelix.musicplayer.sharing.start_service");
            ContextCompat.startForegroundService(activity2, intent);
            AppState.isSharing = true;
        }
    }

    /**
     * Receives an empty password when the credentials carried no "nwPwd", and the "ntKeyMgmt"
     * value as encryption.
     */
    public void connectWithCredentials(String password, int encryption) {
        // Handle saving or connecting to the scanned Wi-Fi credentials
    }

    /**
     * Runs only on Android 8 and later. WifiManager throws IllegalStateException when a local-only
     * hotspot request is already outstanding. In that case it tries again every 3000 ms, with no
     * limit on attempts, until the call succeeds or the activity is finishing.
     */
    public void startLocalHotspot() {
        if (AppUtils2.isAndroid8OrLater()) {
            if (mainHandler == null) {
                mainHandler = new Handler(activity2.getMainLooper());
            }
            if (hotspotCallback == null) {
                hotspotCallback = new com.welvelix.musicplayer.sharing.connection.HotspotCallback(activity2);
            }
            try {
                wifiHelper.getWifiManager().startLocalOnlyHotspot(hotspotCallback, mainHandler);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            startLocalHotspot();
                        }
                    }
                }, 3000L);
            }
        }
    }

    /**
     * Explanation dialog that cannot be cancelled. Yes asks for the camera permission with the
     * given request code; No only closes it.
     */
    public void requestCameraPermission(final int requestCode) {
        final Dialog dialog = new Dialog(activity2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        RateUsLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity2), R.layout.permission_dialog_layout, null, false);
        dialog.setContentView(binding.getRoot());

        binding.messageText.setText(getString(R.string.receiver_permission_explanation));
        dialog.setCancelable(false);
        binding.yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(activity2, new String[]{"android.permission.CAMERA"}, requestCode);
            }
        });
        binding.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only code 54321 with a non-empty result is handled; a cancelled request returns an empty
     * array and is ignored. A grant completes the switch to the scanner view. A denial shows the
     * explanation again, so the loop ends only on a grant or when the user taps No.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 54321 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (scannerBinding != null) {
                    dialogState = 4;
                    scannerBinding.flOverlay.setVisibility(View.VISIBLE);
                    scannerBinding.rippleBackground.setVisibility(View.GONE);
                    scannerBinding.barcodeView.resume();
                }
            } else {
                requestCameraPermission(54321);
            }
        }
    }

    /**
     * On Android 8 and later the enabled branch reads no configuration when the app's
     * hotspotReservation is null, as startShareServer does. onSharingReady runs only when a configuration
     * exists and the service is bound.
     */
    public void registerShareReceiver() {
        // Requires qrCodeBinding, which showQrCodeDialog creates before calling this. If the
        // hotspot is off it shows progress and starts one; otherwise it hides progress and reads
        // the configuration.
        if (!HotspotManager.getInstance(activity2).isEnabled()) {
            qrCodeBinding.progressBar.setVisibility(View.VISIBLE);
            startHotspotOrWarn();
        } else {
            qrCodeBinding.progressBar.setVisibility(View.GONE);
            WifiConfiguration configuration;
            if (AppUtils2.isAndroid8OrLater()) {
                if (((MyBitsApp) activity2.getApplication()).hotspotReservation != null) {
                    configuration = ((MyBitsApp) activity2.getApplication()).hotspotReservation.getWifiConfiguration();
                } else {
                    configuration = null;
                }
            } else {
                configuration = HotspotManager.getInstance(activity2).getConfiguration();
            }
            if (configuration != null) {
                AppState.hotspotConfig = configuration;
                if (shareService != null) {
                    String message = "Received port " + AppState.viewMode;
                    onSharingReady();
                }
            }
        }
    }

    /**
     * Re-arms the hotspot retry, then reopens the dialog for this side when location,
     * write-settings and location services are all available. A client also needs the hotspot off
     * and the camera permission. Example: a client whose hotspot is still on goes to
     * SharePermissionActivity even with every permission granted. The result returns to
     * onActivityResult under code 7000.
     */
    protected void showConnectionLostDialog() {
        hotspotRetryAllowed = true;
        if (ContextCompat.checkSelfPermission(activity2, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(activity2, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_DENIED &&
                DeviceUtils.canWriteSettings(activity2) &&
                ((shareService.isServer) || (!HotspotManager.getInstance(activity2).isEnabled() && ContextCompat.checkSelfPermission(activity2, "android.permission.CAMERA") != PackageManager.PERMISSION_DENIED)) && DeviceUtils.isLocationEnabled(activity2)) {
            if (shareService.isServer) {
                showQrCodeDialog();
            } else {
                showScannerDialog();
            }
        } else {
            Intent intent = new Intent(activity2, SharePermissionActivity.class);
            intent.putExtra("from_screen", "Retry");
            intent.putExtra("needCameraPermission", !shareService.isServer);
            startActivityForResult(intent, 7000);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Only RESULT_OK for request 7000 reopens a dialog, chosen by shareService.isServer. Any other
     * result leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7000) {
            if (resultCode == RESULT_OK) {
                if (shareService.isServer) {
                    showQrCodeDialog();
                } else {
                    showScannerDialog();
                }
            }
        }
    }

    /**
     * Receiver prompt built new on every call and not cancelable. It shows the peer's avatar and
     * name. Reject writes {"Command":"reject"}, which makes the sender close its connecting dialog
     * and link. Accept writes {"Command":"accept"} and then connects with the credentials in
     * peerInfo.
     */
    public void showConnectRequestDialog() {
        // Create and configure the dialog
        final Dialog dialog = new Dialog(activity2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        OptionsMenuBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity2), R.layout.request_dialog, null, false);
        dialog.setContentView(binding.getRoot());

        // Set up the avatar into the iconView
        LetterAvatarBuilder builder = LetterAvatarBuilder.getInstance().build(String.valueOf(AppState.deviceName.charAt(0)), AvatarColors.colorGenerator.getRandomColor());
        binding.iconView.setImageDrawable(builder);

        // Build and set the message into the labelText
        SpannableStringBuilder spanTxt2 = new SpannableStringBuilder();
        SpannableString spannableString2 = new SpannableString(AppState.deviceName);
        // The bold span covers only the name, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended
        // later from turning bold. For "Ann" it covers 0 to 3, and " wants to connect" follows in
        // normal weight.
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 0, AppState.deviceName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt2.append(spannableString2);
        spanTxt2.append(" ").append(getString(R.string._wants_to_connect));

        // Set up the click listener for both buttons
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both rows and picks the action from the clicked view's id.
                int id = v.getId();
                if (id == R.id.llCancel) {
                    // Handle cancel action
                    try {
                        JSONObject deviceInfo = new JSONObject();
                        deviceInfo.put("Command", "reject");
                        BluetoothService.getInstance().writeText(deviceInfo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                } else if (id == R.id.llConnect) {
                    // Handle connect action
                    dialog.dismiss();
                    try {
                        JSONObject deviceInfo = new JSONObject();
                        deviceInfo.put("Command", "accept");
                        BluetoothService.getInstance().writeText(deviceInfo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Connect based on the presence of a password and associated key management scheme
                        if (peerInfo.has("nwPwd")) {
                            String nwPwd = peerInfo.getString("nwPwd");
                            connectWithCredentials(nwPwd, peerInfo.getInt("ntKeyMgmt"));
                        } else {
                            connectWithCredentials("", peerInfo.getInt("ntKeyMgmt"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Apply the click listener to both buttons
        binding.topRow.setOnClickListener(clickListener);
        binding.bottomRow.setOnClickListener(clickListener);

        // Set the text with building the string
        binding.labelText.setText(spanTxt2, TextView.BufferType.SPANNABLE);
        // Show the dialog
        dialog.show();
    }

}
