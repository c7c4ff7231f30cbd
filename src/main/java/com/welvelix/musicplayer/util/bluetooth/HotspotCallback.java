/*
 * Callback interface with two no-argument notifications, one for the hotspot stopping and one for
 * it starting.
 */
package com.welvelix.musicplayer.util.bluetooth;

public interface HotspotCallback {
    void onStop();

    void onStart();
}
