package com.welvelix.musicplayer.media;

import android.content.Context;

import com.welvelix.musicplayer.models.Song;

import java.util.List;

/**
 * Loads the songs of the playback queue, in queue order.
 */
public class SongLoader {
    public static List<Song> loadSongs(Context context) {
        return MediaQueries.songsFromCursor(new SongIdCursor(context));
    }
}
