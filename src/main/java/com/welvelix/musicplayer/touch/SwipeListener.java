/*
 * Declares one callback that takes the view holder of a swiped item.
 */
package com.welvelix.musicplayer.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface SwipeListener {
    void onItemSwiped(RecyclerView.ViewHolder viewTag);
}
