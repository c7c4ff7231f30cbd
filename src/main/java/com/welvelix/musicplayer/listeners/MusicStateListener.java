package com.welvelix.musicplayer.listeners;

/**
 * Receives the playback service's broadcasts, as MusicActivity hands them on.
 */
public interface MusicStateListener {
    /** The queue or a playlist changed. */
    void onPlaylistChanged();

    /** The current track or the play state changed. */
    void onMetaChanged();

    /** The service asks screens to reload their lists. */
    void onRefresh();
}
