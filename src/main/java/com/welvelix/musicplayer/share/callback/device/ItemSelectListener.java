/*
 * Callbacks for a readiness signal and for an item selected or deselected.
 */
package com.welvelix.musicplayer.share.callback.device;

public interface ItemSelectListener {
    void onReady();
    void onItemSelected(String item, boolean selected);
}
