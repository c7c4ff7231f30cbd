package com.welvelix.musicplayer.custom;

/**
 * Implemented by list adapters that FastScroller drives: gives the bubble text for a position.
 */
public interface FastScrollAdapter {
    String getSectionName(int position);
}
