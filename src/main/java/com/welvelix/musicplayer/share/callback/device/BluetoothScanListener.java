/*
 * Bluetooth discovery callbacks: start, each BluetoothDevice found, and finish.
 */
package com.welvelix.musicplayer.share.callback.device;

import android.bluetooth.BluetoothDevice;

public interface BluetoothScanListener {
    void onDiscoveryStarted();
    void onDeviceFound(BluetoothDevice device);
    void onDiscoveryFinished();
}
