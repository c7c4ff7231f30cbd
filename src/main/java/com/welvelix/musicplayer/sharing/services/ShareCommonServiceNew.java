/*
 * Moves songs, "aB" items and ringtones between two devices over one TCP socket, acting as either
 * the listening side or the connecting side. Control messages are JSON strings with "typ" and "dt"
 * keys, and list and file bytes travel as CustomPayload chunks. A TransferWorker, whose mode picks
 * its job, runs on a shared pool; its receive loop answers each incoming message with the next
 * step of the exchange, one request per reply. Main-thread handlers run a liveness probe and a
 * ten-minute idle stop, and AppState fields share connection details and a state number with the
 * rest of the app.
 */
package com.welvelix.musicplayer.sharing.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.fragments.FolderBrowserFragment;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.activities.ShareSelectSongActivity;
import com.welvelix.musicplayer.sharing.models.CustomPayload;
import com.welvelix.musicplayer.sharing.models.ShareUsers;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.connection.BluetoothController;
import com.welvelix.musicplayer.util.bluetooth.BluetoothService;
import com.welvelix.musicplayer.util.bluetooth.HotspotManager;
import com.welvelix.musicplayer.util.bluetooth.WifiHelper;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.SongSearcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bound and started service. It observes the process lifecycle only to record whether the app is
 * in the foreground, and its binder hands callers this instance so they can call the public send
 * and selection methods directly.
 */
public class ShareCommonServiceNew extends Service implements LifecycleObserver {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Pool built in onCreate that runs the worker modes, the accept loop and the async senders.
     * resetState shuts it down, so nothing new can be queued after a stop.
     */
    private ThreadPoolExecutor executor;
    /**
     * One shared worker is reused for the server, client and receive-loop jobs. Its mode is
     * overwritten just before each execute, so the job that runs is the one set last.
     */
    private TransferWorker transferWorker;

    /**
     * Both handlers are created on the thread running onCreate, so the probe and its follow-up
     * check run on the main looper. They only schedule work, and any send or close they start is
     * handed to the executor.
     */
    private Handler pingHandler, handshakeHandler;
    /**
     * High-performance Wi-Fi lock, taken in onCreate and released by releaseResources.
     */
    private WifiManager.WifiLock wifiLock;

    /**
     * Set from the start intent. It decides whether disconnect and disconnectAsync also close the
     * listening socket, and whether serverAcceptRunnable does anything at all.
     */
    public boolean isServer = false;
    private String remoteIp;
    private String localName, localUniqueId;
    /**
     * The current peer connection. The accept loop can swap it for a newer one from its own
     * thread, which is why it and the streams are volatile.
     */
    private volatile Socket socket = null;
    private int remotePort;

    /**
     * Target of the file being received; its size and bytes written so far are kept in
     * currentFileSize and currentFileBytes.
     */
    private volatile File currentFile;
    private long currentFileSize, currentFileBytes;
    /**
     * Set by a stop from either side. The receive loop checks it before writing a chunk and after
     * a file completes, and sendNextChunk stops reading once it is true. Every send method clears
     * it before building a manifest.
     */
    private volatile boolean stopRequested = false;

    /**
     * Number of files in the active transfer. The sender sets it from the manifest it built, and
     * the receiver learns it from the "ttlFlC" message. Both sides divide by it when computing
     * progress.
     */
    private int totalFileCount = 0;

    /**
     * Key of the list in fileListJson now being sent ("sL", "aBL" or "rL"). The "sDn" handler uses
     * it with listIndex to find the entry the peer just confirmed.
     */
    private String currentListKey = "";

    /**
     * Sum of the sizes of all files in the transfer. It is sent to the peer in "ttlFlS" and
     * included in every progress broadcast.
     */
    private long totalBytes = 0;
    /**
     * Bytes of files already finished in this transfer; the current file's count is added to it to
     * give the running total shown in the UI.
     */
    private long bytesTransferredDone = 0;
    private ServiceBinder binder = new ServiceBinder();
    /**
     * Each finished fileListJson is appended here on both sides. resetTransferState replaces it
     * with an empty array.
     */
    private JSONArray completedLists = new JSONArray();
    /**
     * Zero-based position of the current file across all lists. It feeds the "(n/total)" text and
     * the overall percent.
     */
    private int currentFileIndex = 0;
    /**
     * Which list sendNextListPhase starts next: 0 for "sL", 1 for "aBL", 2 for "rL", and any other
     * value finishes the transfer. It holds -1 between transfers.
     */
    private int listPhase = -1;
    /**
     * Manifest of the transfer. On the sender the send methods build it; on the receiver it is
     * parsed from the received list bytes. Entries get an "iD" flag as each file finishes.
     */
    private volatile JSONObject fileListJson;
    /**
     * Last message or chunk sent that retryLastPayload can resend. sendJson does not record probe,
     * greeting or queue-answer commands, so these never become the retry target.
     */
    private volatile Object lastSentPayload = null;
    /**
     * Quiet period before a probe, and also the time allowed for a reply to it, in milliseconds.
     */
    private long timeoutMillis = 3000;
    /**
     * These flags track pending posts so that cancelPendingCallbacks only removes what was
     * actually posted.
     */
    private boolean pingScheduled = false, handshakeScheduled = false;
    /**
     * These flags track registration so that unregisterReceiver is only called on a registered
     * receiver, since the platform throws otherwise.
     */
    private boolean wifiReceiverRegistered = false, apReceiverRegistered = false;
    private volatile ServerSocket serverSocket = null;
    /**
     * Current streams. The receive loop keeps its own copies so it can tell when the accept loop
     * has replaced these.
     */
    private volatile ObjectInputStream objectInput;
    private volatile ObjectOutputStream objectOutput;
    /**
     * Time of the last write or received chunk; timeoutChecker compares it against timeoutMillis.
     */
    private volatile long lastActivityTime = 0;
    /**
     * Set once a probe's reply window has passed. resetTimeout does nothing while it is set, and
     * only a new connection clears it.
     */
    private volatile boolean timedOut = false;

    /**
     * Receiver state for the list bytes: headerLength is the expected length from "flS",
     * headerBuffer is the buffer they fill, and headerBytesRead counts how many have arrived.
     */
    private int headerLength;
    private byte[] headerBuffer;
    private int headerBytesRead;
    /**
     * Header of the file being received, from the "crFl" message. It is read again when the file
     * completes, to choose how the file is scanned and logged.
     */
    private JSONObject currentFileInfo;
    /**
     * Output for the file being received. It is opened per file and closed when the size is
     * reached or when the loop ends.
     */
    private BufferedOutputStream fileOutput;
    /**
     * Index into fileQueue of the file being sent. It advances on each "sDn" and on each file that
     * fails to open.
     */
    private int listIndex = 0;
    /**
     * Ensures the peer is added or updated in the share-user table only once per service instance,
     * on whichever side finishes a file first.
     */
    private boolean shareUserRecorded = false;
    /**
     * Guards stopService so that the stop broadcast and the teardown happen only once.
     */
    private boolean stopNotified = false;
    /**
     * Times when the last transfer finished sending or started receiving, exposed through the
     * getters.
     */
    private long lastSendTime, lastReceiveTime;
    /**
     * Queued selection, sent when the peer asks for this side's queue. The HashSet drops duplicate
     * song paths by itself, while the list fields drop duplicates by hand in the add methods.
     */
    private HashSet<String> selectedSongs = new HashSet<>();
    private ArrayList<String> selectedAlbumArts = new ArrayList<>();
    private ArrayList<String> selectedFolders = new ArrayList<>();
    private ArrayList<String> selectedRingtones = new ArrayList<>();
    /**
     * Guards the four selection collections between the public add methods and the receive loop,
     * which sends and then clears them.
     */
    private final Object selectionLock = new Object();

    /**
     * Input of the file being sent. sendNextFile opens it, sendNextChunk reads it and closes it at
     * end of file, and disconnect paths close it too.
     */
    BufferedInputStream fileInput;

    /**
     * Liveness probe posted on pingHandler. If nothing has been written or received for
     * timeoutMillis, it sends "hs" from the executor; otherwise it checks again after
     * timeoutMillis. After sending it does not repost itself, so handshakeRunnable decides whether
     * probing resumes.
     */
    private Runnable timeoutChecker = new Runnable() {
        @Override
        public void run() {
            // Example: with lastActivityTime at 10000 and timeoutMillis at 3000, a probe goes out
            // once the clock passes 13000.
            if (System.currentTimeMillis() > lastActivityTime + timeoutMillis) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {

                        // Cleared before the probe goes out. Any object read by the receive loop
                        // sets it again, and handshakeRunnable checks it.
                        peerResponded = false;
                        sendTypedMessage("cmd", "hs");

                    }
                });
            } else {
                // Removing first leaves only one pending copy of the check.
                pingHandler.removeCallbacks(timeoutChecker);
                pingHandler.postDelayed(timeoutChecker, timeoutMillis);
                pingScheduled = true;
            }
        }
    };

    /**
     * Set in onCreate and cleared by resetState. Runnables check it for null so they skip their
     * work after teardown.
     */
    public Service serviceContext;

    /**
     * Written by the lifecycle callbacks and carried in the stop broadcast.
     */
    private boolean appInForeground;

    /**
     * Binder returned by onBind; it gives the caller this service instance.
     */
    public class ServiceBinder extends Binder {
        public ShareCommonServiceNew getService() {
            return ShareCommonServiceNew.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Cleared only by the stop action, and carried as isReceiveStop in the stop broadcast.
     */
    private boolean keepReceiving = true;

    /**
     * True once anything has arrived since the last probe was sent.
     */
    private boolean peerResponded = false;
    /**
     * Runs timeoutMillis after an "hs" is written. If the peer sent anything in that window,
     * probing resumes. Otherwise the link is treated as lost: the state becomes 4, a
     * socket_disconnected broadcast goes out, and the streams are closed off the main thread.
     */
    private Runnable handshakeRunnable = new Runnable() {
        @Override
        public void run() {
            if (serviceContext != null) {
                // Marks the probe window as over, so resetTimeout ignores later calls until a new
                // connection clears the flag.
                timedOut = true;
                handshakeHandler.removeCallbacks(handshakeRunnable);
                handshakeScheduled = false;

                if (peerResponded) {
                    pingHandler.removeCallbacks(timeoutChecker);
                    pingHandler.postDelayed(timeoutChecker, timeoutMillis);
                    pingScheduled = true;
                } else {
                    // The state number from before the drop is kept in transferCount for the
                    // broadcast's listeners, and then the state becomes 4.
                    AppState.transferCount = AppState.selectedCount;
                    broadcast("com.welvelix.musicplayer.sharing.socket_disconnected");
                    AppState.selectedCount = 4;
                    pingHandler.removeCallbacks(timeoutChecker);
                    pingScheduled = false;
                    disconnectAsync();
                }
            }
        }
    };

    /**
     * Watches hotspot state on the listening side. It is registered only after the first peer
     * connects.
     */
    private BroadcastReceiver apStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {

                // hotspot state reduced modulo 10
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) % 10;

                // Only a reduced state of 1 is handled; every other value is ignored.
                switch (state) {

                    case 1: {

                        // When AppUtils2.isAndroid8OrLater() is true, any hotspot reservation kept
                        // on the application object is closed and cleared.
                        if (AppUtils2.isAndroid8OrLater()) {
                            if (((MyBitsApp) getApplication()).hotspotReservation != null) {
                                ((MyBitsApp) getApplication()).hotspotReservation.close();
                                ((MyBitsApp) getApplication()).hotspotReservation = null;
                            }
                        }

                        // Acts only while registered, so a repeat of the same state after
                        // unregistering does nothing. Otherwise it reports the drop, unregisters
                        // itself and closes the connection.
                        if (apReceiverRegistered) {

                            AppState.transferCount = AppState.selectedCount;
                            broadcast("com.welvelix.musicplayer.sharing.socket_disconnected");
                            AppState.selectedCount = 4;
                            serviceContext.unregisterReceiver(apStateReceiver);
                            apReceiverRegistered = false;

                            disconnectAsync();

                        }

                        break;
                    }
                }

            }
        }
    };

    /**
     * Watches Wi-Fi on the connecting side. It is registered after the client connects.
     */
    public BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents with no action are ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {

                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {

                    // Only Wi-Fi being switched off ends the connection; other Wi-Fi state changes
                    // are ignored.
                    case WifiManager.WIFI_STATE_DISABLED: {

                        // handleWifiStateLost acts only while the receiver is still registered, so
                        // it handles the loss once.
                        handleWifiStateLost();

                        break;
                    }
                }
            }
        }
    };

    /**
     * Created while the service object is built, on the main thread, so the idle stop runs on the
     * main looper.
     */
    private final Handler idleHandler = new Handler();

    /**
     * Fires after ten minutes without a new transfer and stops the whole service through
     * disconnectRunnable.
     */
    private Runnable idleTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (serviceContext != null) {
                sendCommandAsyncDispatch();
            }
        }
    };

    /**
     * Graceful stop, run on the executor. If a socket is open, it sends "tS" so the peer can stop
     * too, then waits two seconds on the main looper before tearing down. With no open socket it
     * tears down at once.
     */
    private Runnable disconnectRunnable = new Runnable() {
        @Override
        public void run() {

            if (socket != null && !socket.isClosed()) {
                if (socket != null && !socket.isClosed()) {
                    sendTypedMessage("cmd", "tS");
                }

                // The two-second delay gives the peer time to read "tS" and answer before the
                // streams close.
                new Handler(serviceContext.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (serviceContext != null) {
                            disconnect();
                        }
                    }
                }, 2000);

            } else {
                disconnect();
            }
        }
    };

    /**
     * Tells the peer to take the role opposite to AppState.currentPath: "swR" when this side is
     * "Sender", and "swS" otherwise.
     */
    private Runnable switchActRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppState.currentPath.equals("Sender")) {
                sendTypedMessage("cmd", "swR");
            } else {
                sendTypedMessage("cmd", "swS");
            }
        }
    };

    /**
     * Runs one job per execute, chosen by mode: 1 listens and accepts, 2 connects, 3 runs the
     * receive loop, 5 resends the last payload, and 6 starts a send. The retried flag allows one
     * extra connect attempt in mode 2.
     */
    class TransferWorker implements Runnable {
        int mode;
        boolean retried;

        @Override
        public void run() {

            switch (mode) {

                case 1: {   // ServerSocket

                    try {
                        // Address reuse lets the port be bound again soon after a previous close,
                        // and a zero timeout makes accept wait without limit.
                        serverSocket = new ServerSocket();
                        serverSocket.setReuseAddress(true);
                        serverSocket.setSoTimeout(0);
                        // Fixed port 52050, which is also the port the connecting side uses when
                        // its start intent has none.
                        serverSocket.bind(new InetSocketAddress((52050)));
                        // The bound port is published both in AppState.viewMode and in the
                        // server_started broadcast.
                        AppState.viewMode = serverSocket.getLocalPort();

                        Intent intent = new Intent("com.welvelix.musicplayer.sharing.server_started");
                        intent.putExtra("port", AppState.viewMode);
                        sendBroadcast(intent);

                        // Waits for the first peer. The loop is left after the first successful
                        // stream setup; a failed setup goes back to wait for the next peer.
                        while (!serverSocket.isClosed()) {

                            socket = serverSocket.accept();
                            socket.setKeepAlive(true);
                            try {
                                // The output stream is built before the input because each
                                // ObjectInputStream constructor blocks until it reads the header
                                // that the other side's ObjectOutputStream writes.
                                objectOutput = new ObjectOutputStream(socket.getOutputStream());
                                objectInput = openObjectInput(socket);
                                // The payload saved before the greeting is put back after the
                                // receive loop starts, so a retry after reconnecting resends what
                                // was in flight.
                                Object _lastSentData = lastSentPayload;
                                // Greeting to the peer; it is not recorded as the retry payload.
                                sendTypedMessage("cmd", "mt");
                                // The first probe check is delayed 20 seconds to give the peer
                                // time to answer the greeting.
                                pingHandler.postDelayed(timeoutChecker, 20000);
                                pingScheduled = true;
                                timedOut = false;
                                // Switches the shared worker to its receive loop and runs it on
                                // another pool thread, so this thread can go on.
                                transferWorker.mode = 3;
                                executor.execute(transferWorker);
                                lastSentPayload = _lastSentData;

                                break;

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Once a peer is connected, hotspot loss starts being handled, the state
                        // becomes 2, and later peers are accepted by serverAcceptRunnable.
                        registerReceiver(apStateReceiver, new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));
                        apReceiverRegistered = true;
                        AppState.selectedCount = 2;

                        executor.execute(serverAcceptRunnable);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                }   // ServerSocket
                case 2: {   // Client Socket

                    try {
                        socket = new Socket();
                        // Blocks until the connection is made or fails; a failure jumps to the
                        // catch below.
                        socket.connect(new InetSocketAddress(remoteIp, remotePort));

                        if (socket.isConnected()) {
                            try {

                                objectOutput = new ObjectOutputStream(socket.getOutputStream());
                                objectInput = openObjectInput(socket);
                                Object _lastSentData = lastSentPayload;
                                try {
                                    // Introduces this device with its id, name, IP address, the
                                    // conStat value from the start intent and the Bluetooth
                                    // adapter name. The other side stores these in AppState and
                                    // answers "cntdRpl".
                                    JSONObject remoteSocketJson = new JSONObject();
                                    remoteSocketJson.put("typ", "cmd");
                                    remoteSocketJson.put("dt", "cntd");
                                    remoteSocketJson.put("ntUnqId", localUniqueId);
                                    remoteSocketJson.put("cstNm", localName);
                                    remoteSocketJson.put("ipAdr", WifiHelper.getInstance(serviceContext.getApplicationContext()).getIpAddressString());
                                    remoteSocketJson.put("conStat", AppState.sortMode);
                                    remoteSocketJson.put("blNm", BluetoothController.getInstance().getAdapterName());

                                    String data = remoteSocketJson.toString();

                                    sendJson(data);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Restores the payload recorded before connecting, so a retry
                                // resends it rather than the greeting.
                                if (_lastSentData != null) {
                                    lastSentPayload = _lastSentData;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // From here on, Wi-Fi being switched off ends the connection.
                        IntentFilter wifiFilter = new IntentFilter();
                        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                        registerReceiver(wifiStateReceiver, wifiFilter);
                        wifiReceiverRegistered = true;

                        // Starts the receive loop on another pool thread, using this same worker
                        // object.
                        transferWorker.mode = 3;

                        executor.execute(transferWorker);
                        AppState.selectedCount = 2;

                        // First probe after 20 seconds, the same as on the listening side.
                        pingHandler.postDelayed(timeoutChecker, 20000);
                        pingScheduled = true;
                        timedOut = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A refused connection is tried once more by running this job again, still
                        // in mode 2 because the mode change comes after connect. A second failure,
                        // or any other error, reports the drop and closes everything.
                        if (e instanceof ConnectException && !retried) {
                            retried = true;
                            run();
                        } else {
                            AppState.transferCount = AppState.selectedCount;
                            broadcast("com.welvelix.musicplayer.sharing.socket_disconnected");
                            AppState.selectedCount = 4;
                            disconnectAsync();
                        }
                    }

                    break;
                }   // Client Socket
                // Receive loop: reads one object at a time and replies with the next step. String
                // objects are JSON control messages, CustomPayload type 2 carries list bytes, and
                // type 3 carries file bytes.
                case 3: {   // Receive loop

                    transferLoopRunning = true;
                    // Clears partial receive state left by an earlier connection before reading.
                    resetReceiveState();
                    // Local copies let the loop detect that the accept loop has replaced the
                    // shared streams, so that a failure of this old connection does not stop a
                    // newer loop.
                    ObjectInputStream loopInput = objectInput;
                    ObjectOutputStream loopOutput = objectOutput;

                    while (transferLoopRunning) {

                        try {

                            // Blocks until the peer sends something. A closed stream or a rejected
                            // class throws here, which ends the loop in the catch at the bottom.
                            Object receivedObject = loopInput.readObject();
                            // Any incoming object counts as an answer to a pending probe.
                            peerResponded = true;

                            if (receivedObject instanceof String) {

                                JSONObject json = new JSONObject(String.valueOf(receivedObject));
                                // Defaults for the reply sent after the switch: a "cmd" whose dt
                                // is responseToSend. Cases that end in continue either send
                                // nothing here or send on their own.
                                String typeToSend = "cmd";
                                Object responseToSend;

                                if ("cmd".equals(json.getString("typ"))) {

                                    String dt = json.getString("dt");

                                    switch (dt) {

                                        // Probe from the peer. The reply is one of the commands
                                        // that sendJson does not record.
                                        case "hs":
                                            responseToSend = "hsRpl";
                                            break;

                                        // A probe reply only sets peerResponded, which was already
                                        // set above.
                                        case "hsRpl":
                                            peerResponded = true;
                                            continue;

                                        // The connecting side's greeting. Its name, conStat, id
                                        // and Bluetooth name are stored in AppState and announced
                                        // in a connected broadcast that carries conStat.
                                        case "cntd": {
                                            AppState.deviceName = json.getString("cstNm");
                                            AppState.sortMode = json.getInt("conStat");
                                            AppState.fileName = json.getString("ntUnqId");
                                            AppState.filePath = json.getString("blNm");

                                            Intent connectedIntent = new Intent("com.welvelix.musicplayer.sharing.connected");
                                            connectedIntent.putExtra("conStat", AppState.sortMode);
                                            sendBroadcast(connectedIntent);

                                            responseToSend = "cntdRpl";
                                            break;
                                        }
                                        // Greeting answered: the connecting side announces the
                                        // connection with no reply.
                                        case "cntdRpl":
                                            broadcast("com.welvelix.musicplayer.sharing.connected");
                                            continue;

                                        // The peer asks this side to become "Receiver". The state
                                        // becomes 2 and the new role is broadcast.
                                        case "swR": {
                                            AppState.selectedCount = 2;
                                            AppState.currentPath = "Receiver";
                                            Intent actReverse = new Intent("com.welvelix.musicplayer.sharing.act_switched");
                                            actReverse.putExtra("share_act", AppState.currentPath);
                                            sendBroadcast(actReverse);
                                            continue;
                                        }
                                        // The peer asks this side to become "Sender"; only the
                                        // role and its broadcast change.
                                        case "swS": {
                                            AppState.currentPath = "Sender";
                                            Intent actReverse = new Intent("com.welvelix.musicplayer.sharing.act_switched");
                                            actReverse.putExtra("share_act", AppState.currentPath);
                                            sendBroadcast(actReverse);
                                            continue;
                                        }

                                        // The peer finished sending and asks for this side's
                                        // queue, and the retry payload is cleared first. If the
                                        // song picker screen is open, the UI is asked instead and
                                        // no reply goes out here. With an empty queue "askQueResN"
                                        // is sent; otherwise "askQueResY" is sent and the queue is
                                        // sent at once.
                                        case "askQue": {
                                            AppState.selectedCount = 3;
                                            lastSentPayload = null;
                                            // MyBitsApp.currentActivity holds the visible screen;
                                            // the broadcast carries the peer's name.
                                            if (MyBitsApp.currentActivity instanceof ShareSelectSongActivity) {
                                                Intent actReverse = new Intent("com.welvelix.musicplayer.sharing.rec_send_ask");
                                                actReverse.putExtra("customName", AppState.deviceName);
                                                sendBroadcast(actReverse);
                                                continue;
                                            }
                                            if (selectedSongs.isEmpty() && selectedAlbumArts.isEmpty() && selectedFolders.isEmpty() && selectedRingtones.isEmpty()) {
                                                responseToSend = "askQueResN";
                                                break;
                                            }
                                            sendTypedMessage("cmd", "askQueResY");
                                            // The lock keeps the add methods from changing the
                                            // collections while they are read and then cleared.
                                            synchronized (selectionLock) {
                                                startSendingSelection(selectedSongs, selectedAlbumArts, selectedFolders, selectedRingtones);
                                            }
                                            continue;
                                        }
                                        case "askQueResN": {
                                            // the peer has nothing queued, so send our own queue if any
                                            AppState.selectedCount = 3;
                                            lastSentPayload = null;
                                            // With both queues empty, nothing is sent and the link
                                            // stays idle until the idle timeout or a new request.
                                            if (selectedSongs.isEmpty() && selectedAlbumArts.isEmpty() && selectedFolders.isEmpty() && selectedRingtones.isEmpty()) {
                                                continue;
                                            }
                                            // Toasts are shown from the main looper, so the toast
                                            // is posted there from this loop thread.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(), getString(R.string.start_sending_queue_tracks), Toast.LENGTH_LONG).show();
                                                }
                                            });

                                            // If this side was receiving, it takes the sender
                                            // role, tells the peer with "swR", and waits half a
                                            // second so the peer can switch before the first
                                            // message of the send arrives.
                                            if (AppState.currentPath.equals("Receiver")) {
                                                AppState.currentPath = "Sender";
                                                sendTypedMessage("cmd", "swR");
                                                Intent actReverse = new Intent("com.welvelix.musicplayer.sharing.act_switched");
                                                actReverse.putExtra("share_act", AppState.currentPath);
                                                sendBroadcast(actReverse);
                                                try {
                                                    Thread.sleep(500);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            synchronized (selectionLock) {
                                                startSendingSelection(selectedSongs, selectedAlbumArts, selectedFolders, selectedRingtones);
                                            }
                                            continue;
                                        }
                                        // The peer has room ("sA"), so the reply is the file count
                                        // as a "ttlFlC" message.
                                        case "sA":
                                            typeToSend = "ttlFlC";
                                            responseToSend = totalFileCount;
                                            break;

                                        // The peer knows the count, so the byte length of the
                                        // wrapped list is announced and the peer can size its
                                        // buffer. The same wrapper is built again for "reFlLstS",
                                        // so this length matches the bytes sent later.
                                        case "reTotFlC": {
                                            JSONObject wrapper = new JSONObject();
                                            wrapper.put("typ", "flL");
                                            wrapper.put("dt", fileListJson);

                                            byte[] listBytes = wrapper.toString().getBytes(StandardCharsets.UTF_8);
                                            sendTypedMessage("flS", listBytes.length);
                                            continue;
                                        }

                                        // The peer acknowledged this side's "tS". The loop stops
                                        // and locks and callbacks are released; the stop flag
                                        // makes the code after the loop close the sockets and stop
                                        // the service.
                                        case "reStp":
                                            transferLoopRunning = false;
                                            stopRequested = true;
                                            releaseResources();
                                            continue;

                                        // The peer is stopping. This side confirms with "reStp",
                                        // releases, waits 1.5 seconds and then replies with a
                                        // "ttlFlC" message; after that the loop ends and the code
                                        // after it tears everything down.
                                        case "tS":
                                            stopRequested = true;
                                            transferLoopRunning = false;
                                            sendTypedMessage("cmd", "reStp");
                                            releaseResources();
                                            try {
                                                Thread.sleep(1500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            typeToSend = "ttlFlC";
                                            responseToSend = totalFileCount;
                                            break;

                                        // The peer has sent everything. Every entry is marked
                                        // received, the manifest is kept in completedLists,
                                        // counters and receive state are reset, and done_transfer
                                        // is broadcast. Then the peer's queue is requested and the
                                        // idle timer restarts.
                                        case "dTr": {
                                            markItemsSent();
                                            completedLists.put(fileListJson);
                                            currentFileIndex = 0;
                                            bytesTransferredDone = 0;
                                            resetReceiveState();
                                            fileListJson = null;

                                            lastSendTime = System.currentTimeMillis();

                                            // The notification is updated in place, and after a
                                            // 200 ms pause it is posted again through
                                            // startForeground.
                                            showProgressNotification(String.format(getString(R.string.connected_to), AppState.deviceName), 0, "", false, true);

                                            Intent doneIntent = new Intent("com.welvelix.musicplayer.sharing.done_transfer");
                                            sendBroadcast(doneIntent);

                                            runGarbageCollection();
                                            try {
                                                Thread.sleep(200);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }

                                            showProgressNotification(String.format(getString(R.string.connected_to), AppState.deviceName), 0, "", false, false);

                                            sendTypedMessage("cmd", "askQue");

                                            scheduleIdleTimeout();

                                            continue;
                                        }

                                        // The receiver finished one file. This side records the
                                        // peer once and marks the entry at listIndex in the
                                        // current list with "iD". It then logs a recent share
                                        // using this device's source path and media id, broadcasts
                                        // it, and opens the next file.
                                        case "sDn": {

                                            if (!shareUserRecorded) {
                                                ShareUsers isShareUserExist = PlaylistDatabase.getInstance(serviceContext).getShareUser(AppState.fileName);
                                                if (isShareUserExist != null) {
                                                    shareUserRecorded = true;
                                                    if (!isShareUserExist.getShareName().equals(AppState.deviceName)) {
                                                        PlaylistDatabase.getInstance(serviceContext).updateShareUserName(AppState.fileName, AppState.deviceName);
                                                    } else {
                                                        PlaylistDatabase.getInstance(serviceContext).touchShareUser(AppState.fileName);
                                                    }
                                                } else {
                                                    shareUserRecorded = true;
                                                    PlaylistDatabase.getInstance(serviceContext).addShareUser(AppState.fileName, AppState.deviceName);
                                                }
                                            }

                                            // The entry at listIndex in the current list is the
                                            // one the peer just confirmed.
                                            fileListJson.getJSONArray(currentListKey).getJSONObject(listIndex).put("iD", true);
                                            JSONObject obj = fileListJson.getJSONArray(currentListKey).getJSONObject(listIndex);
                                            String targetFileName = obj.getString("nm");
                                            String targetFileType = obj.getString("tp");
                                            String filePath = currentSendFile.getAbsolutePath();
                                            long songID = MediaQueries.getSongIdByPath(filePath, serviceContext);

                                            // The type code stored with the recent share follows
                                            // the entry's "tp": "rt" gives 1007, "aB" gives 1006
                                            // and anything else gives 1001. The receiving side
                                            // stores the same codes for the same types.
                                            int songType;
                                            if ("rt".equals(targetFileType)) {
                                                songType = 1007;
                                            } else {
                                                if (targetFileType.equals("aB")) {
                                                    songType = 1006;
                                                } else {
                                                    songType = 1001;
                                                }
                                            }

                                            PlaylistDatabase.getInstance(serviceContext).addRecentShare(AppState.currentPath, AppState.fileName, targetFileName, filePath, songType, songID);
                                            Intent doneSingle = new Intent("com.welvelix.musicplayer.sharing.done_single_transfer");
                                            doneSingle.putExtra("currentFile", obj.toString());
                                            sendBroadcast(doneSingle);
                                            // Both counters advance before sendNextFile, which
                                            // either sends the next header or moves on to the next
                                            // list.
                                            currentFileIndex++;
                                            listIndex++;
                                            sendNextFile();
                                            continue;
                                        }

                                        // The peer lacks space; the UI is told, and no file is
                                        // sent.
                                        case "sNA":
                                            broadcast("com.welvelix.musicplayer.sharing.full_space");
                                            continue;

                                        // The peer has allocated its buffer, so the wrapped list
                                        // is sent as type-2 chunks.
                                        case "reFlLstS": {
                                            JSONObject wrapper = new JSONObject();
                                            wrapper.put("typ", "flL");
                                            wrapper.put("dt", fileListJson);

                                            byte[] listBytes = wrapper.toString().getBytes(StandardCharsets.UTF_8);
                                            sendFileBytes(listBytes);

                                            continue;
                                        }

                                        // The peer opened its target file, so the first chunk is
                                        // sent.
                                        case "reCrFl":
                                            sendNextChunk();
                                            continue;

                                        // The peer wrote a chunk, so the next one is sent. Only
                                        // one chunk is ever in flight at a time.
                                        case "reFlC":
                                            sendNextChunk();
                                            continue;

                                        // The peer parsed the list, so files start going out from
                                        // the list chosen by listPhase.
                                        case "reFlLst":
                                            sendNextListPhase();
                                            continue;

                                        // Unknown commands are ignored without a reply.
                                        default:
                                            continue;
                                    }
                                } else if ("ttlFlS".equals(json.getString("typ"))) {
                                    // The sender announces its total byte count. This side stops
                                    // the idle timer and replies "sA" only if more than 10 MiB of
                                    // free space would remain, and "sNA" otherwise. Example: 500
                                    // MiB free and 495 MiB incoming leaves 5 MiB, so the reply is
                                    // "sNA".
                                    idleHandler.removeCallbacks(idleTimeoutRunnable);
                                    AppState.selectedCount = 2;
                                    lastReceiveTime = System.currentTimeMillis();
                                    totalBytes = json.getLong("dt");
                                    try {
                                        String reply;
                                        if ((AppUtils.getFreeSpaceBytes() - totalBytes) > 10 * 1024 * 1024) {
                                            reply = "sA";
                                        } else {
                                            reply = "sNA";
                                        }
                                        sendTypedMessage("cmd", reply);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    continue;
                                } else if ("ttlFlC".equals(json.getString("typ"))) {
                                    // The sender's file count, kept as the divisor for progress
                                    // and answered with "reTotFlC".
                                    totalFileCount = json.getInt("dt");
                                    responseToSend = "reTotFlC"; // Response for Total File Count
                                } else if ("flS".equals(json.getString("typ"))) {
                                    // Byte length of the list about to arrive. The buffer is sized
                                    // to it before the list is requested with "reFlLstS".
                                    headerLength = json.getInt("dt");
                                    headerBuffer = new byte[headerLength];
                                    responseToSend = "reFlLstS"; // Response to File List Size
                                } else if ("crFl".equals(json.get("typ"))) {

                                    // Header of the next file. A path under the app directory is
                                    // chosen from its type, the output is opened, and data is
                                    // requested with "reCrFl".
                                    currentFileInfo = json.getJSONObject("dt");

                                    currentFileSize = currentFileInfo.getLong("sz");

                                    // Path by type: "rt" goes to "Ringtone/" plus the name, and
                                    // "aB" to "songs/" plus the name. Others use "pt" when the
                                    // sender set it, which keeps a folder send's subfolders;
                                    // without it they go to "songs/" plus the name.
                                    String songPath;
                                    if (currentFileInfo.getString("tp").equals("rt")) {
                                        songPath = "Ringtone/" + currentFileInfo.getString("nm");
                                    } else if (currentFileInfo.getString("tp").equals("aB")) {
                                        songPath = "songs/" + currentFileInfo.getString("nm");
                                    } else {
                                        if (currentFileInfo.has("pt")) {
                                            songPath = currentFileInfo.getString("pt");
                                        } else {
                                            songPath = "songs/" + currentFileInfo.getString("nm");
                                        }
                                    }
                                    // A path that resolves outside the app directory throws
                                    // IOException, which ends the loop through its catch.
                                    currentFile = resolveReceivedFile(songPath);

                                    // Creates missing folders, such as those in a folder send's
                                    // "pt".
                                    if (!currentFile.getParentFile().exists()) {
                                        currentFile.getParentFile().mkdirs();
                                    }

                                    // Example: file index 2 of 8 files shows 25 percent and
                                    // "(3/8)".
                                    int overallProgressPercent = (currentFileIndex * 100) / totalFileCount;
                                    showProgressNotification(String.format(getString(R.string.receiving), currentFile.getName()), overallProgressPercent, "(" + (currentFileIndex + 1) + "/" + totalFileCount + ")", true, true);

                                    try {
                                        // Any file left open by an interrupted transfer is closed
                                        // before the new one is opened. Opening the new one
                                        // replaces any existing file of that name.
                                        if (fileOutput != null) {
                                            fileOutput.close();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    fileOutput = new BufferedOutputStream(new FileOutputStream(currentFile));
                                    currentFileBytes = 0;

                                    responseToSend = "reCrFl";
                                } else {
                                    continue;
                                }

                                sendTypedMessage(typeToSend, responseToSend);
                                continue;
                            }

                            // Binary payloads also count as activity for the probe.
                            if (receivedObject instanceof CustomPayload) {
                                CustomPayload payload = (CustomPayload) receivedObject;
                                lastActivityTime = System.currentTimeMillis();
                                // Type 2: list bytes are copied into headerBuffer until it holds
                                // headerLength bytes; any bytes past that length are dropped.
                                if (payload.getType() == 2) {
                                    byte[] chunkData = payload.getFileBytes();
                                    int chunkLength = payload.getLength();

                                    if (chunkData.length > 0) {
                                        for (int i = 0; i < chunkLength && headerBytesRead < headerLength; i++) {
                                            headerBuffer[headerBytesRead] = chunkData[i];
                                            headerBytesRead++;
                                        }
                                    }
                                    // The list is complete. It is decoded as UTF-8 JSON, its "dt"
                                    // is kept as fileListJson if the type is "flL", the file index
                                    // is reset, and the first file is requested with "reFlLst".
                                    if (headerBytesRead == headerLength) {
                                        String marker = new String(headerBuffer, StandardCharsets.UTF_8);
                                        JSONObject obj = new JSONObject(marker);

                                        if ("flL".equals(obj.getString("typ"))) {
                                            fileListJson = obj.getJSONObject("dt");
                                        }

                                        broadcast("com.welvelix.musicplayer.sharing.start_receive");
                                        currentFileIndex = 0;
                                        sendTypedMessage("cmd", "reFlLst");
                                    }

                                } else if (payload.getType() == 3) {
                                    // Type 3 file data: after a stop the chunk is dropped and the
                                    // loop ends.
                                    if (stopRequested) {
                                        transferLoopRunning = false;
                                        continue;
                                    }
                                    synchronized (this) {
                                        byte[] chunkData = payload.getFileBytes();
                                        int chunkLength = payload.getLength();

                                        // A length of -1 is skipped, with no reply.
                                        if (chunkLength != -1) {
                                            fileOutput.write(chunkData, 0, chunkLength);
                                            fileOutput.flush();
                                            currentFileBytes += chunkLength;

                                            // Progress assumes every file has the current file's
                                            // size. Example: file index 1, size 1000, 500 bytes
                                            // written and 4 files gives (1000 + 500) * 100 / 4000
                                            // = 37 percent.
                                            int overallProgressPercent = (int) (((long) currentFileIndex * currentFileSize + currentFileBytes) * 100
                                                    / ((long) totalFileCount * currentFileSize));
                                            long totalBytesWithPrevious = bytesTransferredDone + currentFileBytes;

                                            showProgressNotification(String.format(getString(R.string.receiving), currentFile.getName()), overallProgressPercent, "(" + (currentFileIndex + 1) + "/" + totalFileCount + ")", true, true);

                                            Intent intent = new Intent("com.welvelix.musicplayer.sharing.updateUi");
                                            intent.putExtra("progress", overallProgressPercent);
                                            intent.putExtra("totalFileSize", totalBytes);
                                            intent.putExtra("totalFileSizeTransfer", totalBytesWithPrevious);
                                            intent.putExtra("currentSize", Long.valueOf(chunkLength));
                                            sendBroadcast(intent);

                                            // The file is complete once its byte count equals the
                                            // size from its header. Its size is added to the done
                                            // total and it is closed; after a stop, nothing more
                                            // is done.
                                            if (currentFileBytes == currentFileSize) {
                                                bytesTransferredDone += currentFileSize;
                                                try {
                                                    fileOutput.close();
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                                if (stopRequested) {
                                                    continue;
                                                }

                                                currentFileBytes = 0;

                                                // Records the peer in the share-user table on the
                                                // first finished file. A known id has its name
                                                // updated if the name changed, or is touched
                                                // otherwise; an unknown id is added.
                                                if (!shareUserRecorded) {
                                                    ShareUsers isShareUserExist = PlaylistDatabase.getInstance(serviceContext).getShareUser(AppState.fileName);
                                                    if (isShareUserExist != null) {
                                                        shareUserRecorded = true;
                                                        if (!isShareUserExist.getShareName().equals(AppState.deviceName)) {
                                                            PlaylistDatabase.getInstance(serviceContext).updateShareUserName(AppState.fileName, AppState.deviceName);
                                                        } else {
                                                            PlaylistDatabase.getInstance(serviceContext).touchShareUser(AppState.fileName);
                                                        }
                                                    } else {
                                                        shareUserRecorded = true;
                                                        PlaylistDatabase.getInstance(serviceContext).addShareUser(AppState.fileName, AppState.deviceName);
                                                    }
                                                }

                                                // "aB" files are scanned through
                                                // MediaScannerConnection with a MIME type read by
                                                // MediaMetadataRetriever, and the rest of their
                                                // bookkeeping waits for the scan callback. A failed
                                                // MIME read leaves the type null.
                                                if ("aB".equals(currentFileInfo.getString("tp"))) {
                                                    String mime = null;
                                                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                                    try {
                                                        mmr.setDataSource(currentFile.getAbsolutePath());
                                                        mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                                                    } catch (Throwable ignored) {
                                                    }

                                                    mmr.release();
                                                    // The callback looks up the media id of the scanned
                                                    // path, tags it through addAudioBooks when one is
                                                    // found, logs the share and marks the entry in
                                                    // "aBL". Only then does it send "sDn", so the sender
                                                    // moves on after the scan has finished.
                                                    MediaScannerConnection.scanFile(serviceContext, new String[]{currentFile.getAbsolutePath()}, new String[]{mime}, new MediaScannerConnection.OnScanCompletedListener() {
                                                        @Override
                                                        public void onScanCompleted(String path, Uri uri) {

                                                            long songId = MediaQueries.getSongIdByPath(path, serviceContext);

                                                            if (songId > -1) {
                                                                PlaylistDatabase.getInstance(serviceContext).addAudioBooks(songId);
                                                            }

                                                            try {
                                                                String targetFileName = currentFileInfo.getString("nm");
                                                                // The logged path is rebuilt from the name under
                                                                // "songs/", which is where "crFl" stored this type.
                                                                String filePath = AppState.appDirectory + File.separator + "songs/" + targetFileName;
                                                                PlaylistDatabase.getInstance(serviceContext).addRecentShare(AppState.currentPath, AppState.fileName, targetFileName, filePath, 1006, songId);

                                                                if (fileListJson.has("aBL")) {
                                                                    JSONArray albumArtArray = fileListJson.getJSONArray("aBL");
                                                                    for (int j = 0; j < albumArtArray.length(); j++) {
                                                                        JSONObject albumArtObj = albumArtArray.getJSONObject(j);
                                                                        if (albumArtObj.getString("nm").equals(targetFileName)) {
                                                                            fileListJson.getJSONArray("aBL").getJSONObject(j).put("iD", true);
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                            sendTypedMessage("cmd", "sDn");

                                                            Intent doneSingle = new Intent("com.welvelix.musicplayer.sharing.done_single_transfer");
                                                            doneSingle.putExtra("currentFile", currentFileInfo.toString());
                                                            sendBroadcast(doneSingle);

                                                            try {
                                                                Thread.sleep(100);
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }

                                                            // For this type the file index is advanced inside
                                                            // the callback, after the reply has been sent.
                                                            currentFileIndex++;
                                                        }
                                                    });
                                                } else {
                                                    // Ringtones are scanned by broadcast and logged,
                                                    // then answered with "sDn" and only then marked in
                                                    // "rL".
                                                    if ("rt".equals(currentFileInfo.getString("tp"))) {
                                                        String targetFileName = currentFileInfo.getString("nm");
                                                        String filePath = AppState.appDirectory + File.separator + "Ringtone/" + targetFileName;

                                                        scanMediaFile("Ringtone/" + targetFileName);

                                                        PlaylistDatabase.getInstance(serviceContext).addRecentShare(AppState.currentPath, AppState.fileName, targetFileName, filePath, 1007, -1);

                                                        sendTypedMessage("cmd", "sDn");

                                                        if (fileListJson.has("rL")) {
                                                            JSONArray ringtoneArray = fileListJson.getJSONArray("rL");
                                                            for (int j = 0; j < ringtoneArray.length(); j++) {
                                                                JSONObject ringtoneObj = ringtoneArray.getJSONObject(j);
                                                                if (ringtoneObj.getString("nm").equals(targetFileName)) {
                                                                    fileListJson.getJSONArray("rL").getJSONObject(j).put("iD", true);
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        Intent doneSingle = new Intent("com.welvelix.musicplayer.sharing.done_single_transfer");
                                                        doneSingle.putExtra("currentFile", currentFileInfo.toString());
                                                        sendBroadcast(doneSingle);

                                                        try {
                                                            Thread.sleep(100);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }

                                                        currentFileIndex++;
                                                    } else {
                                                        // Other files use the same path rule as "crFl" for
                                                        // the scan and the log. The matching "sL" entry is
                                                        // marked by name before the reply is sent.
                                                        String targetFileName = currentFileInfo.getString("nm");
                                                        String filePath;
                                                        if (currentFileInfo.has("pt")) {
                                                            filePath = currentFileInfo.getString("pt");
                                                        } else {
                                                            filePath = "songs/" + targetFileName;
                                                        }

                                                        scanMediaFile(filePath);

                                                        filePath = AppState.appDirectory + File.separator + filePath;

                                                        PlaylistDatabase.getInstance(serviceContext).addRecentShare(AppState.currentPath, AppState.fileName, targetFileName, filePath, 1001, -1);

                                                        if (fileListJson.has("sL")) {
                                                            JSONArray trackArray = fileListJson.getJSONArray("sL");
                                                            // Entries are matched by name, so when two entries
                                                            // share a name only the first is marked.
                                                            for (int j = 0; j < trackArray.length(); j++) {
                                                                JSONObject trackObj = trackArray.getJSONObject(j);
                                                                if (trackObj.getString("nm").equals(targetFileName)) {
                                                                    fileListJson.getJSONArray("sL").getJSONObject(j).put("iD", true);
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        sendTypedMessage("cmd", "sDn");

                                                        Intent doneSingle = new Intent("com.welvelix.musicplayer.sharing.done_single_transfer");
                                                        doneSingle.putExtra("currentFile", currentFileInfo.toString());
                                                        sendBroadcast(doneSingle);

                                                        try {
                                                            Thread.sleep(100);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }

                                                        currentFileIndex++;
                                                    }
                                                }

                                                // Static flags tell other screens to reload after
                                                // new files have arrived.
                                                FolderBrowserFragment.pendingPathReload = true;
                                                MainActivity.adShown = true;
                                                MainActivity.appStarted = true;
                                                MainActivity.needsRefresh = true;

                                            } else {
                                                // The file is not complete yet, so the next chunk is
                                                // requested.
                                                sendTypedMessage("cmd", "reFlC"); // Response for File Chunk
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // The shared loop flag is cleared only if this loop's streams are
                            // still the current ones. After the accept loop swaps connections, a
                            // newer loop keeps running.
                            if (objectInput == loopInput) {
                                transferLoopRunning = false;
                            }
                            e.printStackTrace();
                            // Closes this loop's own copies of the streams, not the shared fields.
                            try {
                                loopOutput.close();
                                loopInput.close();
                            } catch (Throwable sock) {
                                sock.printStackTrace();
                            }
                            break;
                        }
                    }

                    // The partly written output is closed only when no newer connection has taken
                    // over, so a newer transfer's file stays open.
                    if (objectInput == loopInput || objectInput == null) {
                        try {
                            if (fileOutput != null) {
                                fileOutput.close();
                            }
                        } catch (IOException out) {
                            out.printStackTrace();
                        }
                    }

                    // After a stop from either side, the connection and any listening socket are
                    // closed and the service is stopped.
                    if (stopRequested) {
                        try {
                            objectOutput.close();
                            objectInput.close();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        try {
                            if ((socket != null)) {
                                socket.close();
                            }
                            if (serverSocket != null && !serverSocket.isClosed()) {
                                serverSocket.close();
                            }
                        } catch (IOException ord) {
                            ord.printStackTrace();
                        }

                        stopService();
                    }

                    break;
                }   // Receive loop
                // Resends the last recorded payload, for example after a reconnect.
                case 5: {   // Resend Last Payload

                    if (lastSentPayload instanceof String) {
                        String json = (String) lastSentPayload;
                        try {
                            JSONObject message = new JSONObject(json);
                            // A file header is resent by reopening the current file from its
                            // start; any other JSON is written again as it is.
                            if ("crFl".equals(message.getString("typ"))) {
                                sendNextFile();
                            } else {
                                sendJson(json);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (lastSentPayload instanceof CustomPayload) {
                        int type = ((CustomPayload) lastSentPayload).getType();
                        switch (type) {

                            // List bytes are resent whole, starting from the first chunk.
                            case 2:
                                try {
                                    JSONObject wrapper = new JSONObject();
                                    wrapper.put("typ", "flL");
                                    wrapper.put("dt", fileListJson);

                                    byte[] listBytes = wrapper.toString().getBytes(StandardCharsets.UTF_8);
                                    sendFileBytes(listBytes);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            // A file chunk restarts the current file from its header, since the
                            // peer reopens its output on "crFl".
                            case 3:
                                lastSentPayload = null;
                                sendNextFile();
                                break;
                        }
                    } else {
                        // With nothing to resend, the state becomes 3.
                        AppState.selectedCount = 3;
                    }

                    break;
                }   // Resend Last Payload
                // Starts a send: stops the idle timer, sets state 2, tells the UI and announces
                // totalBytes with "ttlFlS". The peer's space answer drives the rest of the
                // exchange.
                case 6: {   // Start Sending

                    idleHandler.removeCallbacks(idleTimeoutRunnable);
                    AppState.selectedCount = 2;
                    lastReceiveTime = System.currentTimeMillis();
                    broadcast("com.welvelix.musicplayer.sharing.start_send");
                    sendTypedMessage("ttlFlS", totalBytes);

                    break;
                }   // Start Sending
            }
        }
    }

    /**
     * Wraps data as a JSON object with "typ" and "dt" and writes it through sendJson. The data may
     * be a string, a number or a JSONObject.
     */
    private void sendTypedMessage(String type, Object data) {
        try {
            JSONObject json = new JSONObject();
            json.put("typ", type);
            json.put("dt", data);
            sendJson(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an input stream that resolves only CustomPayload, byte[] and String, and no proxy
     * classes. Any other class in the stream throws InvalidClassException from readObject, which
     * ends the receive loop.
     */
    private ObjectInputStream openObjectInput(Socket source) throws IOException {
        return new ObjectInputStream(source.getInputStream()) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!name.equals(CustomPayload.class.getName())
                        && !name.equals(byte[].class.getName())
                        && !name.equals(String.class.getName())) {
                    throw new InvalidClassException(name, "Unexpected class in transfer stream");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in transfer stream");
            }
        };
    }

    /**
     * Maps a relative path from the peer to a file under AppState.appDirectory, comparing
     * canonical paths so that ".." parts or links leading outside throw IOException. Example:
     * "songs/../../x" resolves above the base directory and is refused.
     */
    private File resolveReceivedFile(String relativePath) throws IOException {
        String basePath = new File(AppState.appDirectory + File.separator).getCanonicalPath();
        // The trailing separator stops a sibling folder whose name starts with the base folder's
        // name from passing the prefix test.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        File target = new File(AppState.appDirectory + File.separator + relativePath);
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Received path outside of app directory: " + relativePath);
        }
        return target;
    }

    /**
     * Starts sending one list from its first entry.
     */
    private void startFileList(JSONArray fileList) {
        fileQueue = fileList;
        listIndex = 0;
        sendNextFile();
    }

    /**
     * Entries of the list being sent, set by startFileList.
     */
    private JSONArray fileQueue;

    /**
     * Splits the bytes into 100 KiB type-2 payloads and writes them back to back without waiting
     * for replies. Example: 256000 bytes give ceil(2.5) = 3 chunks, of 102400, 102400 and 51200
     * bytes.
     */
    private void sendFileBytes(byte[] listBytes) throws IOException {

        int chunkSize = 100 * 1024; // 100 KB
        int totalChunks = (int) Math.ceil((double) listBytes.length / chunkSize);
        byte[][] byteChunks = new byte[totalChunks][];
        int[] chunkLengths = new int[totalChunks];
        int offset = 0;

        for (int i = 0; i < byteChunks.length; i++) {
            int nextOffset = offset + chunkSize;

            // The last chunk is cut down to the bytes that are left.
            if (nextOffset > listBytes.length) {
                int remaining = listBytes.length - offset;
                byteChunks[i] = new byte[remaining];
                chunkLengths[i] = remaining;
                System.arraycopy(listBytes, offset, byteChunks[i], 0, listBytes.length - offset);
            } else {
                byteChunks[i] = new byte[chunkSize];
                chunkLengths[i] = chunkSize;
                System.arraycopy(listBytes, offset, byteChunks[i], 0, chunkSize);
            }

            offset = nextOffset;
        }

        for (int i = 0; i < byteChunks.length; i++) {
            synchronized (this) {
                byte[] chunk = byteChunks[i];
                CustomPayload payload = new CustomPayload((byte) 2, chunk, chunkLengths[i]);
                objectOutput.writeObject(payload);
                objectOutput.flush();
                // reset clears the stream's table of written objects, so each payload is written
                // in full and earlier ones are not kept reachable by the stream.
                objectOutput.reset();
                lastSentPayload = payload;
                lastActivityTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Asks the system media scanner, by broadcast, to index a file under the app directory.
     */
    private void scanMediaFile(String targetName) {
        File file = new File(AppState.appDirectory + File.separator + targetName);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Writes one JSON string under the service lock, then records it as the retry payload unless
     * it is one of six commands that the exchange itself answers or repeats. Writing "hs" also
     * arms the reply check.
     */
    private void sendJson(final String json) {
        synchronized (this) {
            try {
                objectOutput.writeObject(json);
                objectOutput.flush();
                objectOutput.reset();
                lastActivityTime = System.currentTimeMillis();
                boolean v = true;
                try {
                    JSONObject jso = new JSONObject(json);
                    if (jso.getString("typ").equals("cmd")) {
                        if (jso.getString("dt").equals("hs")) {
                            // Writing "hs" opens the window in which some incoming object has to
                            // arrive.
                            handshakeHandler.postDelayed(handshakeRunnable, timeoutMillis);
                            handshakeScheduled = true;
                            v = false;
                        } else if (jso.getString("dt").equals("hsRpl")) {
                            v = false;
                        } else if (jso.getString("dt").equals("mt")) {
                            v = false;
                        } else if (jso.getString("dt").equals("cntdRpl")) {
                            v = false;
                        } else if (jso.getString("dt").equals("askQueResN")) {
                            v = false;
                        } else if (jso.getString("dt").equals("askQueResY")) {
                            v = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (v) {
                    lastSentPayload = json;
                }
            } catch (Exception e) {
                // The write failed. A failing "tS" goes straight to disconnect. Any other command
                // reports the drop once, skipping this when the state is already 4, then cancels
                // callbacks and receivers and closes the streams off this thread. Failed
                // non-command writes are only logged.
                e.printStackTrace();
                try {
                    JSONObject jso = new JSONObject(json);
                    if (jso.getString("typ").equals("cmd")) {
                        if (jso.getString("dt").equals("tS")) {
                            disconnect();
                        } else {
                            if (AppState.selectedCount != 4) {
                                AppState.transferCount = AppState.selectedCount;
                                broadcast("com.welvelix.musicplayer.sharing.socket_disconnected");
                                AppState.selectedCount = 4;
                                cancelPendingCallbacks();
                                disconnectAsync();
                            }
                        }
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Cancels timers and receivers, releases the Wi-Fi lock and clears AppState.isTransferring;
     * sockets are left open.
     */
    private void releaseResources() {
        cancelPendingCallbacks();
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        AppState.isTransferring = false;
    }

    /**
     * Full synchronous stop: sets the stop flag, releases resources, and closes the streams, the
     * socket and, on the listening side, the server socket. It then stops the service.
     */
    private void disconnect() {
        stopRequested = true;
        transferLoopRunning = false;
        releaseResources();
        try {
            if (objectOutput != null) {
                objectOutput.close();
            }
            if (objectInput != null) {
                objectInput.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            if ((socket != null) && !socket.isClosed()) {
                socket.close();
            }
            if (isServer && serverSocket != null && !serverSocket.isClosed()) {
                serverSocket.close();
            }
        } catch (IOException ord) {
            ord.printStackTrace();
        }

        stopService();
    }

    /**
     * Runs after the stop's background work. It shuts down the pool and clears the AppState
     * connection fields and this service's fields, including the receivers, runnables and
     * serviceContext, so later callbacks find them null.
     */
    private void resetState() {
        executor.shutdown();
        AppState.connectionInfo = null;
        AppState.deviceName = "";
        AppState.deviceAddress = "";
        AppState.fileName = "";
        AppState.filePath = "";
        AppState.searchText = "";
        AppState.viewMode = 0;
        totalFileCount = 0;
        stopRequested = false;
        stopNotified = false;
        isServer = false;
        socket = null;
        currentListKey = "";
        totalBytes = 0;
        bytesTransferredDone = 0;
        binder = null;
        completedLists = null;
        currentFileIndex = 0;
        currentFileInfo = null;
        fileListJson = null;
        listPhase = -1;
        objectInput = null;
        objectOutput = null;
        lastSentPayload = null;
        wifiReceiverRegistered = false;
        apReceiverRegistered = false;
        serverSocket = null;
        lastActivityTime = 0;
        fileQueue = null;
        listIndex = 0;
        apStateReceiver = null;
        wifiStateReceiver = null;
        switchActRunnable = null;
        disconnectRunnable = null;
        serviceContext = null;
        AppState.isReceiving = false;
    }

    private void runGarbageCollection() {
        Runtime.getRuntime().gc(); // hint only
        Runtime.getRuntime().runFinalization();
    }

    /**
     * Closes the current connection on the executor but keeps the service alive: the streams, the
     * socket, the open send file, and on the listening side the server socket only when the
     * hotspot is off. It then restarts the ten-minute idle timer, which later stops the service.
     */
    private void disconnectAsync() {

        executor.execute(new Runnable() {

            @Override
            public void run() {

                try {
                    if (objectOutput != null) {
                        objectOutput.close();
                    }
                    if (objectInput != null) {
                        objectInput.close();
                    }
                } catch (Throwable exception) {
                    exception.printStackTrace();
                }

                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The listening socket stays open while the hotspot is on, so a peer can reconnect
                // through serverAcceptRunnable.
                if (isServer) {
                    if (serviceContext != null && !HotspotManager.getInstance(serviceContext).isEnabled()) {

                        if (serverSocket != null && !serverSocket.isClosed()) {
                            try {
                                serverSocket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        AppState.connectionInfo = null;

                    }
                }

                try {
                    if (fileInput != null) {
                        fileInput.close();
                        fileInput = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                runGarbageCollection();
                scheduleIdleTimeout();

            }

        });
    }

    /**
     * File being sent and its length measured when it was opened. The length is the end-of-file
     * test and the progress base in sendNextChunk.
     */
    private File currentSendFile;
    private long currentSendSize;

    /**
     * Clears the receiver's list buffer and per-file progress before a new loop or a new transfer.
     */
    void resetReceiveState() {
        headerLength = 0;
        headerBuffer = null;
        headerBytesRead = 0;
        fileOutput = null;
        currentFileSize = 0;
        currentFileBytes = 0;
        currentFile = null;
    }

    /**
     * Shared loop flag. Each receive loop sets it true when it starts; stops, read failures and
     * sendNextChunk errors clear it.
     */
    private boolean transferLoopRunning;

    /**
     * Header of the file being sent, with its local path removed.
     */
    private JSONObject currentSendInfo;

    /**
     * Sends the header of the file at listIndex, or moves on to the next list when this one is
     * used up. The file is opened here, and chunks follow when the peer answers "reCrFl". A file
     * that fails to open is skipped by advancing both indices and recursing.
     */
    private void sendNextFile() {
        if (listIndex < fileQueue.length()) {
            String filePath;
            try {
                // Copying through toString means removing "fP" later does not change the entry in
                // fileQueue.
                currentSendInfo = new JSONObject(fileQueue.getJSONObject(listIndex).toString());
                filePath = currentSendInfo.getString("fP");
                currentSendFile = new File(filePath);
                currentSendSize = currentSendFile.length();

                int overallProgressPercent = (currentFileIndex * 100) / totalFileCount;
                showProgressNotification(String.format(getString(R.string.sending_data), currentSendFile.getName()), overallProgressPercent, "(" + (currentFileIndex + 1) + "/" + totalFileCount + ")", true, true);

                // Any file left open from an earlier header is closed before the new one is
                // opened.
                try {
                    if (fileInput != null) {
                        fileInput.close();
                        fileInput = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fileInput = new BufferedInputStream(new FileInputStream(currentSendFile));
                sentFileBytes = 0;

                // Removes the local path, so only the name, type, size and any "pt" reach the
                // peer.
                currentSendInfo.remove("fP");
                sendTypedMessage("crFl", currentSendInfo);

            } catch (Exception exception) {
                exception.printStackTrace();
                listIndex++;
                currentFileIndex++;
                sendNextFile();
            }

        } else {
            listPhase++;
            sendNextListPhase();
        }
    }

    /**
     * Sets "iD" on every entry of the three lists once the sender reports the transfer done. The
     * refresh flags are set even if reading the JSON fails.
     */
    private void markItemsSent() {
        try {
            if (fileListJson.has("sL")) {
                JSONArray trackArray = fileListJson.getJSONArray("sL");
                for (int j = 0; j < trackArray.length(); j++) {
                    fileListJson.getJSONArray("sL").getJSONObject(j).put("iD", true);
                }
            }
            if (fileListJson.has("rL")) {
                JSONArray ringtoneArray = fileListJson.getJSONArray("rL");
                for (int j = 0; j < ringtoneArray.length(); j++) {
                    fileListJson.getJSONArray("rL").getJSONObject(j).put("iD", true);
                }
            }
            if (fileListJson.has("aBL")) {
                JSONArray albumArtArray = fileListJson.getJSONArray("aBL");
                for (int j = 0; j < albumArtArray.length(); j++) {
                    fileListJson.getJSONArray("aBL").getJSONObject(j).put("iD", true);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } finally {
            FolderBrowserFragment.pendingPathReload = true;
            MainActivity.adShown = true;
            MainActivity.appStarted = true;
            MainActivity.needsRefresh = true;
        }
    }

    /**
     * Bytes of the current send file written so far; reset to zero each time a file is opened.
     */
    private long sentFileBytes = 0;

    /**
     * Restarts the ten-minute idle stop, leaving only one pending post.
     */
    private void scheduleIdleTimeout() {
        idleHandler.removeCallbacks(idleTimeoutRunnable);
        idleHandler.postDelayed(idleTimeoutRunnable, 10 * 60 * 1000); // 10 min
    }

    /**
     * Sends one chunk of up to 100 KiB of the current file, then closes the file once all of it
     * has gone. Any error clears the loop flag and closes the streams.
     */
    private void sendNextChunk() {

        // Does nothing once the socket is closed or no send file is open.
        if (socket.isClosed() || fileInput == null) {
            return;
        }

        byte[] buffer = new byte[100 * 1024];
        int bytesRead;

        try {
            synchronized (this) {
                // Reads only while not stopped and while available() reports bytes; otherwise
                // nothing is sent on this call.
                if ((!stopRequested) && (fileInput.available() > 0) && ((bytesRead = fileInput.read(buffer)) != -1)) {
                    sentFileBytes += bytesRead;
                    CustomPayload payload = new CustomPayload((byte) 3, buffer, bytesRead);
                    objectOutput.writeObject(payload);
                    objectOutput.flush();
                    objectOutput.reset();
                    lastSentPayload = payload;
                    lastActivityTime = System.currentTimeMillis();

                    // Example: file index 2, size 2,000,000, 1,000,000 bytes sent and 5 files
                    // gives (4,000,000 + 1,000,000) * 100 / 10,000,000 = 50 percent.
                    int overallProgressPercent = (int) (((long) currentFileIndex * currentSendSize + sentFileBytes) * 100
                            / ((long) totalFileCount * currentSendSize));
                    long totalBytesWithPrevious = bytesTransferredDone + sentFileBytes;

                    showProgressNotification(String.format(getString(R.string.sending), currentSendFile.getName()), overallProgressPercent, "(" + (currentFileIndex + 1) + "/" + totalFileCount + ")", true, true);

                    Intent intent = new Intent("com.welvelix.musicplayer.sharing.updateUi");
                    intent.putExtra("progress", overallProgressPercent);
                    intent.putExtra("totalFileSize", totalBytes);
                    intent.putExtra("totalFileSizeTransfer", totalBytesWithPrevious);
                    intent.putExtra("currentSize", Long.valueOf(bytesRead));
                    sendBroadcast(intent);
                }
            }

            // End of file is reached when the count matches the length measured when the file was
            // opened.
            if (sentFileBytes == currentSendSize) {
                bytesTransferredDone += currentSendSize;
                fileInput.close();
                fileInput = null;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            transferLoopRunning = false;
            ex.printStackTrace();
            try {
                objectOutput.close();
                objectInput.close();
            } catch (Throwable socket) {
                socket.printStackTrace();
            }
        }
    }

    /**
     * Runs mode 6 on a fresh worker, so the shared worker object stays with the receive loop.
     */
    private void startSending() {
        TransferWorker worker = new TransferWorker();
        worker.mode = 6;
        executor.execute(worker);
    }

    /**
     * Runs the graceful stop on the executor.
     */
    private void sendCommandAsyncDispatch() {
        executor.execute(disconnectRunnable);
    }


    /**
     * Runs only once. It broadcasts stop_transfer with the peer name, the foreground flag and
     * keepReceiving, then in a background task stops Bluetooth and the hotspot and cleans up
     * Wi-Fi. Back on the main thread it clears state, removes the foreground notification and
     * stops the service.
     */
    @SuppressLint("StaticFieldLeak")
    private void stopService() {
        if (stopNotified) {
            return;
        }
        stopNotified = true;

        Intent intent = new Intent("com.welvelix.musicplayer.sharing.stop_transfer");
        intent.putExtra("deviceName", AppState.deviceName);
        intent.putExtra("isAppInForeground", appInForeground);
        intent.putExtra("isReceiveStop", keepReceiving);
        sendBroadcast(intent);

        // Taken before the task starts, because resetState later sets serviceContext to null.
        Context appContext = serviceContext.getApplicationContext();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (appContext != null) {

                    BluetoothService.getInstance().stop();

                    BluetoothController.getInstance().disable(appContext);
                    BluetoothService.getInstance().release(appContext);

                    // The hotspot is turned off only if it is on, after closing any reservation.
                    if (HotspotManager.getInstance(appContext).isEnabled()) {
                        if (((MyBitsApp) appContext).hotspotReservation != null) {
                            ((MyBitsApp) appContext).hotspotReservation.close();
                            ((MyBitsApp) appContext).hotspotReservation = null;
                        }
                        HotspotManager.getInstance(appContext).disableHotspot();
                        HotspotManager.getInstance(appContext).reset();
                    }

                    WifiHelper.getInstance(appContext).cleanUpHotspot();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                resetState();
                stopForeground(true);
                stopSelf();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Handles Wi-Fi being off only once: it unregisters, reports the drop with state 4 and closes
     * the connection.
     */
    private void handleWifiStateLost() {

        if (wifiReceiverRegistered) {
            unregisterReceiver(wifiStateReceiver);
            wifiReceiverRegistered = false;
            AppState.transferCount = AppState.selectedCount;
            broadcast("com.welvelix.musicplayer.sharing.socket_disconnected");
            AppState.selectedCount = 4;
            disconnectAsync();
        }

    }

    /**
     * Starts the list named by listPhase, moving to the next phase when that key is missing. Any
     * other value finishes: the manifest is kept, counters and listPhase are reset to -1, "dTr" is
     * sent, the notification is updated and the idle timer starts.
     */
    private void sendNextListPhase() {
        try {
            switch (listPhase) {
                case 0:
                    if (fileListJson.has("sL")) {
                        currentListKey = "sL";
                        JSONArray trackArray = fileListJson.getJSONArray("sL");
                        startFileList(trackArray);
                        break;
                    } else {
                        listPhase++;
                        sendNextListPhase();
                        return;
                    }

                case 1:
                    if (fileListJson.has("aBL")) {
                        currentListKey = "aBL";
                        JSONArray albumArtArray = fileListJson.getJSONArray("aBL");
                        startFileList(albumArtArray);
                        break;
                    } else {
                        listPhase++;
                        sendNextListPhase();
                        return;
                    }

                case 2:
                    if (fileListJson.has("rL")) {
                        currentListKey = "rL";
                        JSONArray ringtoneArray = fileListJson.getJSONArray("rL");
                        startFileList(ringtoneArray);
                        break;
                    } else {
                        listPhase++;
                        sendNextListPhase();
                        return;
                    }

                default:

                    try {

                        // listPhase returns to -1 here before the next send, so
                        // startSendingSelection can set it to the first non-empty list.
                        lastSendTime = System.currentTimeMillis();

                        completedLists.put(fileListJson);
                        listPhase = -1;
                        bytesTransferredDone = 0;
                        currentFileIndex = 0;
                        fileListJson = null;

                        sendTypedMessage("cmd", "dTr");

                        showProgressNotification(String.format(getString(R.string.connected_to), AppState.deviceName), 0, "", false, true);

                        Intent doneIntent = new Intent("com.welvelix.musicplayer.sharing.done_transfer");
                        sendBroadcast(doneIntent);

                        showProgressNotification(String.format(getString(R.string.connected_to), AppState.deviceName), 0, "", false, false);

                        scheduleIdleTimeout();

                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }

                    break;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Undoes the registrations and posts that the four flags track.
     */
    private void cancelPendingCallbacks() {

        if (wifiReceiverRegistered && wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
            wifiReceiverRegistered = false;
        }

        if (pingScheduled && pingHandler != null) {
            pingHandler.removeCallbacks(timeoutChecker);
            pingScheduled = false;
        }

        if (handshakeScheduled && handshakeHandler != null) {
            handshakeHandler.removeCallbacks(handshakeRunnable);
            handshakeScheduled = false;
        }

        if (apReceiverRegistered && apStateReceiver != null) {
            unregisterReceiver(apStateReceiver);
            apReceiverRegistered = false;
        }
    }

    /**
     * Runs on the listening side after the first peer. It accepts new peers for as long as the
     * server socket is open, and each one replaces the current connection with its own greeting,
     * probe and receive loop. It ends when the server socket is closed, because accept then
     * throws.
     */
    private Runnable serverAcceptRunnable = new Runnable() {
        @Override
        public void run() {

            try {

                if (!isServer) {
                    return;
                }

                if (serverSocket.isClosed()) {
                    return;
                }

                while (true) {

                    if (serverSocket.isClosed()) {
                        return;
                    }

                    // Blocks until a new peer connects.
                    Socket newSocket = serverSocket.accept();
                    newSocket.setKeepAlive(true);

                    // a new peer replaces the current connection
                    if (socket != null && !socket.isClosed()) {
                        pingHandler.removeCallbacks(timeoutChecker);
                        pingScheduled = false;
                        handshakeHandler.removeCallbacks(handshakeRunnable);
                        handshakeScheduled = false;
                        try {
                            if (objectOutput != null) {
                                objectOutput.close();
                            }
                            if (objectInput != null) {
                                objectInput.close();
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException ord) {
                                ord.printStackTrace();
                            }
                        }
                        try {
                            if (fileInput != null) {
                                fileInput.close();
                                fileInput = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        runGarbageCollection();
                    }

                    socket = newSocket;
                    // Output is built before input, as for the first peer.
                    objectOutput = new ObjectOutputStream(socket.getOutputStream());
                    objectInput = openObjectInput(socket);

                    // The payload from the old connection is kept, so retryLastPayload can resend
                    // it to the new peer.
                    Object prevPayload = lastSentPayload;

                    sendTypedMessage("cmd", "mt");
                    pingHandler.postDelayed(timeoutChecker, 20000);
                    pingScheduled = true;

                    transferWorker.mode = 3;
                    executor.execute(transferWorker);

                    lastSentPayload = prevPayload;
                    AppState.selectedCount = 2;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds the custom notification on every call with the title, the count text and the
     * progress. With update true it refreshes notification 101; with false it posts it through
     * startForeground. The cancel button starts this service with the stop action.
     */
    public void showProgressNotification(String title, Integer progress, String countStr, boolean showProgress, boolean update) {

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_sharing_notiification);
        remoteViews.setTextViewText(R.id.tvTitle, title);
        remoteViews.setTextViewText(R.id.tvCount, countStr);
        // Progress is on a 0 to 100 scale.
        remoteViews.setProgressBar(R.id.progressBar, 100, progress, false);
        if (showProgress) {
            remoteViews.setViewVisibility(R.id.rlProgress, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.rlProgress, View.GONE);
        }

        Intent serviceIntent = new Intent(this, ShareCommonServiceNew.class);
        serviceIntent.setAction("com.welvelix.musicplayer.sharing.stop_service");
        PendingIntent stopServicePendingIntent = AppUtils2.isAndroid8OrLater()
                ? PendingIntent.getForegroundService(this, 12, serviceIntent, 0)
                : PendingIntent.getService(this, 12, serviceIntent, 0);

        remoteViews.setOnClickPendingIntent(R.id.ibCancel, stopServicePendingIntent);

        notificationBuilder.setCustomBigContentView(remoteViews);
        notificationBuilder.setCustomContentView(remoteViews);
        Notification notification = notificationBuilder.build();
        if (update) {
            notificationManager.notify(101, notification);
        } else {
            startForeground(101, notification);
        }
    }

    /**
     * Adds folder paths to the queue, skipping any already there.
     */
    public void addSelectedFolders(ArrayList<String> selectedFolders) {
        synchronized (selectionLock) {
            if (this.selectedFolders.isEmpty()) {
                this.selectedFolders.addAll(selectedFolders);
            } else {
                for (int i = 0; i < selectedFolders.size(); i++) {
                    if (!this.selectedFolders.contains(selectedFolders.get(i))) {
                        this.selectedFolders.add(selectedFolders.get(i));
                    }
                }
            }
        }
    }

    /**
     * Adds songs and "aB" items to the queue; the song set drops duplicates by itself.
     */
    public void addSelectedSongsAndArt(ArrayList<String> selectedSongs, ArrayList<String> selectedAlbumArts) {
        synchronized (selectionLock) {
            this.selectedSongs.addAll(selectedSongs);
            if (this.selectedAlbumArts.isEmpty()) {
                this.selectedAlbumArts.addAll(selectedAlbumArts);
            } else {
                for (int i = 0; i < selectedAlbumArts.size(); i++) {
                    if (!this.selectedAlbumArts.contains(selectedAlbumArts.get(i))) {
                        this.selectedAlbumArts.add(selectedAlbumArts.get(i));
                    }
                }
            }
        }
    }

    /**
     * Builds a manifest from the queue and starts the send. Each non-empty file becomes an entry
     * with its local path "fP", its type "tp", its name and its size. Folders expand to their
     * songs with a "pt" that keeps the subfolder, sizes are summed into totalBytes, and the queue
     * is cleared once the send is queued.
     */
    public void startSendingSelection(HashSet<String> songs, ArrayList<String> folders, ArrayList<String> albumArts, ArrayList<String> ringtones) {

        stopRequested = false;
        int overallProgressPercent = 0;
        showProgressNotification(getString(R.string.start_sending), overallProgressPercent, "", false, true);

        totalBytes = 0;
        bytesTransferredDone = 0;

        try {
            JSONArray songFileArray = new JSONArray();

            Iterator<String> selectedSongsIterator = songs.iterator();
            long totalSize = 0;

            while (selectedSongsIterator.hasNext()) {
                String songPath = selectedSongsIterator.next();
                File songFileAtIndex = new File(songPath);
                // Missing or empty files have length 0 and are left out of both the manifest and
                // the totals.
                if (songFileAtIndex.length() > 0) {
                    totalSize += songFileAtIndex.length();
                    JSONObject fileJson = new JSONObject();
                    fileJson.put("fP", songPath);
                    fileJson.put("tp", "a");
                    fileJson.put("nm", songFileAtIndex.getName());
                    fileJson.put("sz", songFileAtIndex.length());
                    songFileArray.put(fileJson);
                }
            }

            for (int i = 0; i < folders.size(); i++) {
                ArrayList<String> songPaths = SongSearcher.getSongPaths(serviceContext, folders.get(i));
                for (int j = 0; j < songPaths.size(); j++) {
                    File songFileAtIndex = new File(songPaths.get(j));
                    if (songFileAtIndex.length() > 0) {
                        totalSize += songFileAtIndex.length();
                        File folderFile = new File(folders.get(i));
                        // Example: folder /x/Rock and song /x/Rock/live/a.mp3 give
                        // "Rock/live/a.mp3", so "pt" becomes "songs/Rock/live/a.mp3".
                        String targetFileName = folderFile.getName() + songFileAtIndex.getAbsolutePath().replace(folderFile.getAbsolutePath(), "");
                        JSONObject fileJson = new JSONObject();
                        fileJson.put("fP", songPaths.get(j));
                        fileJson.put("tp", "a");
                        fileJson.put("pt", "songs/" + targetFileName);
                        fileJson.put("nm", songFileAtIndex.getName());
                        fileJson.put("sz", songFileAtIndex.length());
                        songFileArray.put(fileJson);
                    }
                }
            }

            JSONArray albumArtFileArray = new JSONArray();

            for (int i = 0; i < albumArts.size(); i++) {
                File songFileAtIndex = new File(albumArts.get(i));
                if (songFileAtIndex.length() > 0) {
                    totalSize += songFileAtIndex.length();
                    JSONObject fileJson = new JSONObject();
                    fileJson.put("fP", albumArts.get(i));
                    fileJson.put("tp", "aB");
                    fileJson.put("nm", songFileAtIndex.getName());
                    fileJson.put("sz", songFileAtIndex.length());
                    albumArtFileArray.put(fileJson);
                }
            }

            JSONArray ringtoneFileArray = new JSONArray();

            for (int i = 0; i < ringtones.size(); i++) {
                File songFileAtIndex = new File(ringtones.get(i));
                if (songFileAtIndex.length() > 0) {
                    totalSize += songFileAtIndex.length();
                    JSONObject fileJson = new JSONObject();
                    fileJson.put("fP", ringtones.get(i));
                    fileJson.put("tp", "rt");
                    fileJson.put("nm", songFileAtIndex.getName());
                    fileJson.put("sz", songFileAtIndex.length());
                    ringtoneFileArray.put(fileJson);
                }
            }

            fileListJson = new JSONObject();
            // listPhase is set to the first non-empty list, which assumes it is still -1 on entry.
            // Only non-empty lists are put in the manifest.
            if (songFileArray.length() > 0) {
                listPhase = 0;
                fileListJson.put("sL", songFileArray);
            }
            if (albumArtFileArray.length() > 0) {
                if (listPhase == -1) {
                    listPhase = 1;
                }
                fileListJson.put("aBL", albumArtFileArray);
            }
            if (ringtoneFileArray.length() > 0) {
                if (listPhase == -1) {
                    listPhase = 2;
                }
                fileListJson.put("rL", ringtoneFileArray);
            }
            totalFileCount = songFileArray.length() + albumArtFileArray.length() + ringtoneFileArray.length();
            totalBytes = totalSize;

            startSending();

            // Cleared after startSending is queued. The worker reads only the manifest and the
            // totals, never these collections.
            synchronized (selectionLock) {
                this.selectedSongs.clear();
                this.selectedAlbumArts.clear();
                this.selectedFolders.clear();
                this.selectedRingtones.clear();
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lets callers run the probe check at once, unless the state is 4 or a probe window has
     * already passed.
     */
    public void resetTimeout() {

        if (AppState.selectedCount == 4 || timedOut) {
            return;
        }

        pingHandler.removeCallbacks(timeoutChecker);
        pingHandler.post(timeoutChecker);
        pingScheduled = true;

    }

    /**
     * Builds the same kind of manifest as startSendingSelection but only under "sL", from songs
     * and folders. It always starts at listPhase 0, and an empty list then goes straight to the
     * finish.
     */
    public void sendSongSelection(ArrayList<String> selectedSongs, ArrayList<String> selectedFolders) {
        stopRequested = false;
        int overallProgressPercent = 0;
        showProgressNotification(getString(R.string.start_sending), overallProgressPercent, "", false, true);

        totalBytes = 0;
        bytesTransferredDone = 0;

        try {
            JSONArray songFileArray = new JSONArray();
            long totalSize = 0;

            for (int i = 0; i < selectedSongs.size(); i++) {
                File songFileAtIndex = new File(selectedSongs.get(i));
                if (songFileAtIndex.length() > 0) {
                    totalSize += songFileAtIndex.length();
                    JSONObject fileJson = new JSONObject();
                    fileJson.put("fP", selectedSongs.get(i));
                    fileJson.put("tp", "a");
                    fileJson.put("nm", songFileAtIndex.getName());
                    fileJson.put("sz", songFileAtIndex.length());
                    songFileArray.put(fileJson);
                }
            }

            for (int i = 0; i < selectedFolders.size(); i++) {
                ArrayList<String> songPaths = SongSearcher.getSongPaths(serviceContext, selectedFolders.get(i));
                for (int j = 0; j < songPaths.size(); j++) {
                    File songFileAtIndex = new File(songPaths.get(j));
                    if (songFileAtIndex.length() > 0) {
                        totalSize += songFileAtIndex.length();
                        File folderFile = new File(selectedFolders.get(i));
                        String targetFileName = folderFile.getName() + songFileAtIndex.getAbsolutePath().replace(folderFile.getAbsolutePath(), "");
                        JSONObject fileJson = new JSONObject();
                        fileJson.put("fP", songPaths.get(j));
                        fileJson.put("tp", "a");
                        fileJson.put("pt", "songs/" + targetFileName);
                        fileJson.put("nm", songFileAtIndex.getName());
                        fileJson.put("sz", songFileAtIndex.length());
                        songFileArray.put(fileJson);
                    }
                }
            }

            fileListJson = new JSONObject();
            listPhase = 0;

            fileListJson.put("sL", songFileArray);

            totalFileCount = songFileArray.length();
            totalBytes = totalSize;

            startSending();

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends any command string from the executor.
     */
    public void sendCommandAsync(String pp) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendTypedMessage("cmd", pp);
            }
        });

    }

    public void addSelectedAlbumArts(ArrayList<String> selectedAlbumArts) {
        synchronized (selectionLock) {
            if (this.selectedAlbumArts.isEmpty()) {
                this.selectedAlbumArts.addAll(selectedAlbumArts);
            } else {
                for (int i = 0; i < selectedAlbumArts.size(); i++) {
                    if (!this.selectedAlbumArts.contains(selectedAlbumArts.get(i))) {
                        this.selectedAlbumArts.add(selectedAlbumArts.get(i));
                    }
                }
            }
        }
    }

    /**
     * Clears the manifest, the history and the retry payload between sessions.
     */
    public void resetTransferState() {
        completedLists = new JSONArray();
        fileListJson = null;
        currentFileIndex = 0;
        listIndex = 0;
        lastSentPayload = null;
    }

    public void addSelectedRingtones(ArrayList<String> selectedRingtones) {
        synchronized (selectionLock) {
            if (this.selectedRingtones.isEmpty()) {
                this.selectedRingtones.addAll(selectedRingtones);
            } else {
                for (int i = 0; i < selectedRingtones.size(); i++) {
                    if (!this.selectedRingtones.contains(selectedRingtones.get(i))) {
                        this.selectedRingtones.add(selectedRingtones.get(i));
                    }
                }
            }
        }
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public void addSelectedSongs(ArrayList<String> selectedSongs) {
        synchronized (selectionLock) {
            this.selectedSongs.addAll(selectedSongs);
        }
    }

    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    /**
     * Sends only "aB" items, under "aBL", starting at listPhase 1.
     */
    public void sendAlbumArtFiles(ArrayList<String> selectedAlbumArts) {

        stopRequested = false;
        int overallProgressPercent = 0;
        showProgressNotification(getString(R.string.start_sending), overallProgressPercent, "", false, true);

        totalBytes = 0;
        bytesTransferredDone = 0;

        try {
            JSONArray albumArtFileArray = new JSONArray();
            long totalSize = 0;

            for (int i = 0; i < selectedAlbumArts.size(); i++) {
                File songFileAtIndex = new File(selectedAlbumArts.get(i));
                if (songFileAtIndex.length() > 0) {
                    totalSize += songFileAtIndex.length();
                    JSONObject fileJson = new JSONObject();
                    fileJson.put("fP", selectedAlbumArts.get(i));
                    fileJson.put("tp", "aB");
                    fileJson.put("nm", songFileAtIndex.getName());
                    fileJson.put("sz", songFileAtIndex.length());
                    albumArtFileArray.put(fileJson);
                }
            }

            fileListJson = new JSONObject();
            listPhase = 1;

            fileListJson.put("aBL", albumArtFileArray);

            totalFileCount = albumArtFileArray.length();
            totalBytes = totalSize;

            startSending();

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    public int getTotalFileCount() {
        return totalFileCount;
    }

    /**
     * Sends the songs inside the given folders under "sL", each with a "pt" path.
     */
    public void sendFolders(ArrayList<String> selectedFolders) {

        stopRequested = false;
        int overallProgressPercent = 0;
        showProgressNotification(getString(R.string.start_sending), overallProgressPercent, "", false, true);

        totalBytes = 0;
        bytesTransferredDone = 0;

        try {
            JSONArray songFileArray = new JSONArray();
            long totalSize = 0;

            for (int i = 0; i < selectedFolders.size(); i++) {
                ArrayList<String> songPaths = SongSearcher.getSongPaths(serviceContext, selectedFolders.get(i));
                for (int j = 0; j < songPaths.size(); j++) {
                    File songFileAtIndex = new File(songPaths.get(j));
                    if (songFileAtIndex.length() > 0) {
                        totalSize += songFileAtIndex.length();
                        File folderFile = new File(selectedFolders.get(i));
                        String targetFileName = folderFile.getName() + songFileAtIndex.getAbsolutePath().replace(folderFile.getAbsolutePath(), "");
                        JSONObject fileJson = new JSONObject();
                        fileJson.put("fP", songPaths.get(j));
                        fileJson.put("tp", "a");
                        fileJson.put("pt", "songs/" + targetFileName);
                        fileJson.put("nm", songFileAtIndex.getName());
                        fileJson.put("sz", songFileAtIndex.length());
                        songFileArray.put(fileJson);
                    }
                }
            }

            fileListJson = new JSONObject();
            listPhase = 0;

            fileListJson.put("sL", songFileArray);

            totalFileCount = songFileArray.length();
            totalBytes = totalSize;

            startSending();

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Sends files as ringtones under "rL", starting at listPhase 2.
     */
    public void sendRingtones(ArrayList<String> selectedRingtones) {

        stopRequested = false;
        int overallProgressPercent = 0;
        showProgressNotification(getString(R.string.start_sending), overallProgressPercent, "", false, true);

        totalBytes = 0;
        bytesTransferredDone = 0;

        try {
            JSONArray ringtoneFileArray = new JSONArray();
            long totalSize = 0;

            for (int i = 0; i < selectedRingtones.size(); i++) {
                File songFileAtIndex = new File(selectedRingtones.get(i));
                if (songFileAtIndex.length() > 0) {
                    totalSize += songFileAtIndex.length();
                    JSONObject fileJson = new JSONObject();
                    fileJson.put("fP", selectedRingtones.get(i));
                    fileJson.put("tp", "rt");
                    fileJson.put("nm", songFileAtIndex.getName());
                    fileJson.put("sz", songFileAtIndex.length());
                    ringtoneFileArray.put(fileJson);
                }
            }

            fileListJson = new JSONObject();
            listPhase = 2;

            fileListJson.put("rL", ringtoneFileArray);

            totalFileCount = ringtoneFileArray.length();
            totalBytes = totalSize;

            startSending();

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public JSONObject getFileList() {
        return fileListJson;
    }

    /**
     * Sends single song files under "sL" without "pt", so the receiver puts them in "songs/".
     */
    public void sendSongs(ArrayList<String> selectedSongs) {
        stopRequested = false;
        int overallProgressPercent = 0;
        showProgressNotification(getString(R.string.start_sending), overallProgressPercent, "", false, true);

        totalBytes = 0;
        bytesTransferredDone = 0;

        try {
            JSONArray songFileArray = new JSONArray();
            long totalSize = 0;

            for (int i = 0; i < selectedSongs.size(); i++) {
                File songFileAtIndex = new File(selectedSongs.get(i));
                if (songFileAtIndex.length() > 0) {
                    totalSize += songFileAtIndex.length();
                    JSONObject fileJson = new JSONObject();
                    fileJson.put("fP", selectedSongs.get(i));
                    fileJson.put("tp", "a");
                    fileJson.put("nm", songFileAtIndex.getName());
                    fileJson.put("sz", songFileAtIndex.length());
                    songFileArray.put(fileJson);
                }
            }

            fileListJson = new JSONObject();
            listPhase = 0;

            fileListJson.put("sL", songFileArray);

            totalFileCount = songFileArray.length();
            totalBytes = totalSize;

            startSending();

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public JSONArray getCompletedLists() {
        return completedLists;
    }

    /**
     * Sets up the pool, the handlers, the notification channel and builder, and posts the first
     * foreground notification. It then sets state 1, takes the Wi-Fi lock, starts the idle timer
     * and begins watching the process lifecycle.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppState.isSharing = true;

        serviceContext = this;
        int cores = Runtime.getRuntime().availableProcessors();
        // Core and maximum pool size are both twice the processor count, with an unbounded queue;
        // core threads may exit after one idle second.
        executor = new ThreadPoolExecutor(cores * 2, cores * 2, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);

        transferWorker = new TransferWorker();
        pingHandler = new Handler();
        handshakeHandler = new Handler();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("inMusicPlayerShareChannel", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // A unique action on each launch keeps this PendingIntent from matching an older one.
        Intent notificationIntent = new Intent();
        notificationIntent.setAction(java.lang.Long.toString(System.currentTimeMillis()));
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 101, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(this, "inMusicPlayerShareChannel");
        notificationCompatBuilder.setSmallIcon(R.drawable.notification_small_logo);
        notificationCompatBuilder.setContentIntent(notificationPendingIntent);
        notificationCompatBuilder.setContentTitle(getString(R.string.app_name));
        notificationCompatBuilder.setContentText(getString(R.string.app_name));
        notificationCompatBuilder.setDefaults(0);
        notificationCompatBuilder.setOngoing(true);
        notificationCompatBuilder.setOnlyAlertOnce(true);
        notificationCompatBuilder.setSound(null);
        notificationCompatBuilder.setVibrate(null);
        notificationCompatBuilder.setPriority(2);
        notificationCompatBuilder.setVisibility(1);
        notificationCompatBuilder.setShowWhen(false);
        notificationBuilder = notificationCompatBuilder;

        // This first call posts through startForeground; the later calls that pass true only
        // update it.
        showProgressNotification(getString(R.string.start_sharing), 0, "", false, false);

        AppState.selectedCount = 1;

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "ShareCommonServiceNew");
        wifiLock.setReferenceCounted(false);
        wifiLock.acquire();

        scheduleIdleTimeout();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);

        // State 0 and isSharing false tell the rest of the app that sharing has ended.
        AppState.selectedCount = 0;
        AppState.isSharing = false;
        releaseResources();
        idleHandler.removeCallbacks(idleTimeoutRunnable);
        runGarbageCollection();

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForegroundStart() {
        appInForeground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onForegroundStop() {
        appInForeground = false;
    }

    /**
     * Handles three actions. Start opens the server or client job from the intent extras; stop
     * runs the graceful stop with keepReceiving false; switch_act records the new role and tells
     * the peer. START_NOT_STICKY keeps the system from restarting the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String intentAction = intent.getAction();

        if ("com.welvelix.musicplayer.sharing.start_service".equals(intentAction)) {

            AppState.currentPath = intent.getStringExtra("share_act");
            isServer = intent.getBooleanExtra("isServer", false);
            AppState.sortMode = intent.getIntExtra("conStat", 0);

            if (isServer) {
                showProgressNotification(getString(R.string.waiting_for_receiver), 0, "", false, true);
                transferWorker.mode = 1; // Server socket
            } else {
                showProgressNotification(getString(R.string.start_receiving), 0, "", false, true);
                // The connecting side gets the peer's address, name and id, its own name and id
                // for the greeting, and the port, which defaults to 52050.
                remoteIp = intent.getStringExtra("ipAdr");
                AppState.deviceName = intent.getStringExtra("cstNm");
                AppState.fileName = intent.getStringExtra("ntUnqId");
                localName = intent.getStringExtra("myName");
                localUniqueId = intent.getStringExtra("myUniqueId");
                remotePort = intent.getIntExtra("port", 52050);
                transferWorker.mode = 2; // Client socket
            }
            // The chosen job runs on the pool, so onStartCommand returns at once.
            executor.execute(transferWorker);

        } else if ("com.welvelix.musicplayer.sharing.stop_service".equals(intentAction)) {
            keepReceiving = false;
            sendCommandAsyncDispatch();
        } else if ("com.welvelix.musicplayer.sharing.switch_act".equals(intentAction)) {
            AppState.currentPath = intent.getStringExtra("share_act");
            executor.execute(switchActRunnable);
        }

        return START_NOT_STICKY;
    }

    /**
     * When the task is swiped away, this closes the sockets directly and clears state, without the
     * stop broadcast.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        releaseResources();
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        resetState();
        idleHandler.removeCallbacks(idleTimeoutRunnable);
        stopForeground(true);
        stopSelf();
    }

    /**
     * Asks the peer for its queue, as the receiver does after "dTr".
     */
    public void requestQueue() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendTypedMessage("cmd", "askQue");
            }
        });
    }

    /**
     * Broadcasts an intent that carries only the given action.
     */
    public void broadcast(String msg) {
        Intent intent = new Intent(msg);
        sendBroadcast(intent);
    }

    /**
     * Resends the last recorded payload on a fresh worker. With nothing to resend, it only
     * restarts the idle timer.
     */
    public void retryLastPayload() {
        if (lastSentPayload != null) {
            idleHandler.removeCallbacks(idleTimeoutRunnable);
            TransferWorker worker = new TransferWorker();
            worker.mode = 5;
            executor.execute(worker);
        } else {
            scheduleIdleTimeout();
        }
    }

}
