package com.welvelix.musicplayer.listeners;

/**
 * A page that handles the back key itself (e.g. the folder browser going up one level).
 */
public interface BackPressHandler {
    void handleBackPress();
}
