/*
 * Queries the media store directly with a path prefix instead of the visible-song filters, and
 * reads the rows through MediaQueries' song reader.
 */
package com.welvelix.musicplayer.media;

import android.content.Context;
import android.provider.MediaStore;

import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.models.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the ringtones the app has cut, i.e. the audio files in its ringtone folder, newest first.
 */
public class RingtoneLoader {
    public static ArrayList<Song> getRingtones(Context context) {
        // The % wildcard also matches files in subfolders of the ringtone folder.
        return new ArrayList<>(MediaQueries.songsFromCursor(context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaQueries.SONG_COLUMNS,
                MediaStore.Audio.AudioColumns.DATA + " LIKE ?", new String[]{StoragePaths.ringtoneDir + File.separator + "%"},
                MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC")));
    }

    /**
     * Returns the same list as getRingtones.
     */
    public static List<Song> loadRingtones(Context context) {
        return getRingtones(context);
    }
}
