/*
 * Lets view holders react when a drag or swipe selects or releases them.
 */
package com.welvelix.musicplayer.touch;

public interface ItemStateListener {
    void onItemClear();

    void onItemSelected();
}
