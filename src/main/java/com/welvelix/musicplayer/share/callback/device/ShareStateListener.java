/*
 * Two no-argument callbacks marking that sharing starts and that it stops.
 */
package com.welvelix.musicplayer.share.callback.device;

public interface ShareStateListener {
    void onStart();
    void onStop();
}
