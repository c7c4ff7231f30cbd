/*
 * Adapter callbacks for reordering, called on each drag step and once at the end.
 */
package com.welvelix.musicplayer.touch;

public interface ItemMoveListener {
    void onItemMoved(int from, int to);
    boolean moveItem(int from, int to);
}
