/*
 * Wraps the device's default BluetoothAdapter in one shared controller that turns the adapter on
 * under a temporary name, makes it discoverable, scans for nearby devices, and later restores the
 * name and turns the adapter off. Two broadcast receivers carry the work. stateReceiver reacts to
 * adapter state changes by renaming the adapter and calling the ShareStateListener.
 * discoveryReceiver filters found devices into foundDevices, restarts discovery for up to a minute
 * and reports to the BluetoothScanListener. The usual order is enableAndRename, then startScan or
 * resumeScan, then finishScan or stopScan, and finally disable and release; registration flags
 * keep each receiver registered at most once.
 */
package com.welvelix.musicplayer.sharing.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.share.callback.device.BluetoothScanListener;
import com.welvelix.musicplayer.share.callback.device.ShareStateListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class BluetoothController {
    /**
     * Created by getInstance and set back to null by release, so a released controller is replaced
     * on the next getInstance call.
     */
    private static BluetoothController instance = null;
    /**
     * True while discoveryReceiver is registered; it prevents registering it twice or
     * unregistering it when it is not registered.
     */
    private boolean discovering = false;
    // Scan Mode, for filter processing
    public static String scanMode;
    // Found Devices
    public ArrayList<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
    /**
     * 1 while a scan runs (startScan, resumeScan), 2 after finishScan, 0 after enableAndRename;
     * only 2 stops the automatic discovery restart.
     */
    private int scanState = 0;
    /**
     * Wall-clock time of the first DISCOVERY_STARTED after a scan begins; 0 means not yet set, and
     * the one-minute restart window is measured from it.
     */
    private long discoveryStartTime = 0;
    private boolean stateReceiverRegistered = false;

    private BluetoothScanListener scanListener;
    private BluetoothAdapter adapter;
    // for service state change events
    private ShareStateListener stateListener;

    /**
     * Linear search by hardware address that keeps foundDevices free of duplicates across
     * restarted discovery runs.
     */
    private boolean hasDeviceAddress(String paramString) {
        for (int i = 0; i < this.foundDevices.size(); i++) {
            if (this.foundDevices.get(i).getAddress().equals(paramString)) return true;
        }
        return false;
    }

    public static BluetoothController getInstance() {
        if (instance == null) {
            instance = new BluetoothController();
        }
        return instance;
    }

    /**
     * Calls the adapter's setScanMode by reflection because it is not public API. Any reflection
     * or invocation failure is swallowed and leaves the result false, so true only means the call
     * returned without throwing.
     */
    private boolean forceDiscoverable() {
        boolean result = false;
        if (isAvailable()) {
            try {
                Method localMethod = this.adapter.getClass().getMethod("setScanMode", Integer.TYPE, Integer.TYPE);
                localMethod.setAccessible(true);

                // Hidden setScanMode(mode, duration): mode 23 for 300 seconds
                localMethod.invoke(this.adapter, 23, Integer.valueOf(300));
                result = true;
            } catch (SecurityException e) {

            } catch (NoSuchMethodException e) {

            } catch (IllegalArgumentException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }
        }
        return result;
    }

    /**
     * Needs an available adapter; after release the adapter field is null.
     */
    public BluetoothDevice getRemoteDevice(String paramString) {
        return this.adapter.getRemoteDevice(paramString);
    }

    private BluetoothController() {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Without an adapter this only clears foundDevices. Otherwise it unregisters whichever
     * receivers the flags mark as registered, clears appKey and the saved name in MyBitsApp, and
     * drops the adapter and the singleton. Unregister failures are printed and do not stop the
     * cleanup.
     */
    public void release(Context paramContext) {
        this.foundDevices.clear();
        if (isAvailable()) {
            try {
                if (this.discovering) {
                    paramContext.getApplicationContext().unregisterReceiver(this.discoveryReceiver);
                    this.discovering = false;
                }
                if (this.stateReceiverRegistered) {
                    paramContext.getApplicationContext().unregisterReceiver(this.stateReceiver);
                    this.stateReceiverRegistered = false;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            MyBitsApp.appKey = null;
            MyBitsApp.currentPath = null;
            this.scanListener = null;
            this.adapter = null;
            instance = null;
        }
    }

    /**
     * Discovery events arrive here only while startScan or resumeScan has this receiver
     * registered.
     */
    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
            String str2;
            String action = paramAnonymousIntent.getAction();
            if ("android.bluetooth.device.action.FOUND".equals(action)) {
                String str1 = "Device Found = " + action;
                BluetoothDevice device = (BluetoothDevice) paramAnonymousIntent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if (device != null && scanListener != null) {
                    str2 = device.getName() + " - " + device.getAddress();
                    String str3 = "device = " + str2;
                    // Short.MIN_VALUE is the default when no RSSI extra is present, and its
                    // absolute value 32768 exceeds 60, so such devices are rejected. A device at
                    // -55 passes (55 <= 60) and one at -72 is dropped; scanMode must already be
                    // set, since equals is called on it.
                    short s = paramAnonymousIntent.getShortExtra("android.bluetooth.device.extra.RSSI", Short.MIN_VALUE);
                    String str4 = "Device Rssi = " + s;
                    // Keep only named, nearby devices that are not listed yet
                    if (scanMode.equals("discovery") && device.getName() != null && Math.abs(s) <= 60 &&
                            !hasDeviceAddress(device.getAddress())) {
                        foundDevices.add(device);
                        scanListener.onDeviceFound(device);
                    }
                } else {
                    return;
                }
            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                // Restart discovery until a minute has passed since it started
                if (scanState != 2) {
                    // Example: discovery starts at t=0 and a run ends at t=12 s, so discovery
                    // restarts; a run ending at t=61 s is past the window, so the start time
                    // resets and onDiscoveryFinished fires. If the start time was never set (0),
                    // the window counts as passed.
                    long l = System.currentTimeMillis();
                    if (l < discoveryStartTime + 60 * 1000L) {
                        if (adapter != null) adapter.startDiscovery();
                        return;
                    }
                }
                discoveryStartTime = 0L;
                if (scanListener == null) {
                    return;
                }

                scanListener.onDiscoveryFinished();
            } else if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action)) {
                // Only the first start after a reset records the time and clears foundDevices;
                // restarts inside the minute keep both, so the list grows across runs.
                if (discoveryStartTime == 0L) {
                    discoveryStartTime = System.currentTimeMillis();
                    foundDevices.clear();
                }
                if (scanListener != null)
                    scanListener.onDiscoveryStarted();
            }
        }
    };
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
            if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(paramAnonymousIntent.getAction())) {
                // Integer.MIN_VALUE as the default matches neither case, so a missing state extra
                // is ignored.
                switch ((paramAnonymousIntent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE))) {
                    case 10:
                        if (stateListener != null) {
                            stateListener.onStop();
                        }
                        break;
                    case 12:
                        if (stateListener != null) {
                            // The rename to the prefix plus MyBitsApp.appKey happens only when a
                            // state listener is set, and always before onStart.
                            adapter.setName("AudifyMP_" + MyBitsApp.appKey);
                            stateListener.onStart();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Cancels any running discovery, resets the restart window and marks the scan as running, then
     * registers the receiver once and starts discovery; results reach paramScanCallback.
     */
    public void startScan(Context paramContext, BluetoothScanListener paramScanCallback) {
        if (isAvailable()) {
            if (this.adapter.isDiscovering()) {
                this.adapter.cancelDiscovery();
            }
            this.discoveryStartTime = 0L;
            this.scanState = 1;
            this.scanListener = paramScanCallback;
            if (!this.discovering) {
                IntentFilter localIntentFilter = new IntentFilter();
                localIntentFilter.addAction("android.bluetooth.device.action.FOUND");
                localIntentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
                localIntentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
                paramContext.getApplicationContext().registerReceiver(this.discoveryReceiver, localIntentFilter);
            }
            this.discovering = true;
            this.adapter.startDiscovery();
        }
    }

    public boolean enableAdapter() {
        boolean result = false;
        if (isAvailable()) {
            result = this.adapter.enable();
        }
        return result;
    }

    /**
     * Saves the adapter's current name, minus the sharing prefix, in MyBitsApp.currentPath so
     * disable can restore it; a null or empty name falls back to paramString. A name still
     * carrying the prefix from an earlier session, such as the prefix plus "Pixel", is saved as
     * "Pixel".
     */
    public boolean enableAndRename(Context paramContext, String paramString, ShareStateListener listener) {
        boolean result = false;
        if (isAvailable()) {
            this.foundDevices.clear();
            result = this.adapter.isEnabled();
            MyBitsApp.currentPath = adapter.getName();
            if (MyBitsApp.currentPath != null && !MyBitsApp.currentPath.isEmpty()) {
                if (MyBitsApp.currentPath.contains("AudifyMP_")) {
                    MyBitsApp.currentPath = MyBitsApp.currentPath.replaceAll("AudifyMP_", "");
                }
            } else {
                MyBitsApp.currentPath = paramString;
            }
            // appKey is the suffix stateReceiver appends to the prefix once the adapter turns on.
            MyBitsApp.appKey = paramString;
            this.scanState = 0;
            this.stateListener = listener;
            // The state receiver is registered before enabling so the state change that triggers
            // the rename is seen; if the adapter was already on, no change follows and no rename
            // happens here.
            if (!this.stateReceiverRegistered) {
                IntentFilter localIntentFilter = new IntentFilter();
                localIntentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                paramContext.getApplicationContext().registerReceiver(this.stateReceiver, localIntentFilter);
                this.stateReceiverRegistered = true;
            }
            // Returns true if the adapter was already on or enable() accepted the request; the
            // adapter turns on later, as reported through stateReceiver.
            if (result == false) {
                result = this.adapter.enable();
            }
        }
        return result;
    }

    /**
     * Tries the reflective call a second time if the first one failed; the outcome is not
     * reported.
     */
    public void ensureDiscoverable() {
        if (!forceDiscoverable()) forceDiscoverable();
    }

    /**
     * Unregisters the state receiver first, so turning the adapter off does not reach onStop, then
     * cancels discovery, restores the saved name and turns the adapter off. Returns what disable()
     * returned, or false if anything threw.
     */
    public boolean disable(Context paramContext) {
        boolean result = false;
        if (isAvailable()) {
            try {
                if (this.stateReceiverRegistered) {
                    paramContext.getApplicationContext().unregisterReceiver(this.stateReceiver);
                    this.stateReceiverRegistered = false;
                }
            } catch (Throwable localThrowable1) {
                localThrowable1.printStackTrace();
            }
            try {
                if (this.adapter.isDiscovering()) {
                    this.adapter.cancelDiscovery();
                }
                if (MyBitsApp.currentPath != null) {
                    this.adapter.setName(MyBitsApp.currentPath);
                }
                result = this.adapter.disable();
            } catch (Throwable localThrowable2) {
                localThrowable2.printStackTrace();
            }
        }
        return result;
    }

    public BluetoothAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Same steps as startScan but keeps the current scanListener; if stopScan left it null, found
     * devices are neither recorded nor reported.
     */
    public void resumeScan(Context paramContext) {
        if (isAvailable()) {
            if (this.adapter.isDiscovering()) {
                this.adapter.cancelDiscovery();
            }
            this.discoveryStartTime = 0L;
            this.scanState = 1;
            if (!this.discovering) {
                IntentFilter localIntentFilter = new IntentFilter();
                localIntentFilter.addAction("android.bluetooth.device.action.FOUND");
                localIntentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
                localIntentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
                paramContext.getApplicationContext().registerReceiver(this.discoveryReceiver, localIntentFilter);
            }
            this.discovering = true;
            this.adapter.startDiscovery();
        }
    }

    /**
     * Falls back to MyBitsApp.appKey when there is no adapter, and that key is null after release.
     */
    public String getAdapterName() {
        String str = null;
        if (isAvailable()) {
            str = this.adapter.getName();
            return str;
        }
        return MyBitsApp.appKey;
    }

    /**
     * Drops both listeners and unregisters the discovery receiver, but neither cancels discovery
     * nor changes scanState.
     */
    public void stopScan(Context paramContext) {
        if (isAvailable()) {
            this.stateListener = null;
            this.scanListener = null;
            if (this.discovering) {
                paramContext.getApplicationContext().unregisterReceiver(this.discoveryReceiver);
                this.discovering = false;
            }
        }
    }

    /**
     * Setting scanState to 2 first keeps the finished handler from restarting discovery; unlike
     * stopScan, the listeners stay set.
     */
    public void finishScan(Context paramContext) {
        if (isAvailable()) {
            this.scanState = 2;
            if (this.adapter.isDiscovering()) {
                this.adapter.cancelDiscovery();
            }
            if (this.discovering) {
                paramContext.getApplicationContext().unregisterReceiver(this.discoveryReceiver);
                this.discovering = false;
            }
        }
    }

    public boolean isAvailable() {
        return this.adapter != null;
    }

    public boolean isEnabled() {
        boolean result = false;
        if (isAvailable()) result = this.adapter.isEnabled();
        return result;
    }

}
