/*
 * Reads the most recently added audio from MediaStore, newest DATE_ADDED first, using the
 * MyBitsApp base selection and duration filter after ShareOverlayActivity.ensureAppInitialized.
 * getRecentSongs turns the rows of queryRecentSongs into Song objects by fixed column position.
 * getRecentFilePaths runs the same filter but fetches file paths only.
 */
package com.welvelix.musicplayer.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.models.Song;

import java.util.ArrayList;
import java.util.List;

public class RecentSongQuery {

    /**
     * Returns up to 50 DATA paths. Unlike the genre queries, this selection does not add the
     * excluded-id and excluded-folder filters.
     */
    public static List<String> getRecentFilePaths(Context context) {
        List<String> filePaths = new ArrayList<String>();
        ShareOverlayActivity.ensureAppInitialized(context);
        final String baseSelection = MyBitsApp.baseSelection.replaceFirst(" AND ", "");
        final String durationFilter = MyBitsApp.durationFilter;
        // LIMIT 50 is appended to the ORDER BY text, so the provider returns at most the 50 newest
        // rows.
        final String sortOrder = MediaStore.Audio.Media.DATE_ADDED
                + " DESC" + " LIMIT 50";
        String whereClause = baseSelection + durationFilter;
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA},
                whereClause,
                null,
                sortOrder
        );
        if (cursor != null && cursor.moveToFirst()) {
            do {
                filePaths.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return filePaths;
    }

    /**
     * Column indices 0 to 9 follow the projection order in queryRecentSongs, so adding or
     * reordering a column there must be matched here. Index 6 is ARTIST_ID and index 7 is
     * ALBUM_ID.
     */
    public static List<Song> getRecentSongs(Context context, boolean getTopElement) {
        List<Song> songList = new ArrayList<>();

        Cursor cursor = queryRecentSongs(context, getTopElement);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                long sid = cursor.getLong(0);
                String title = cursor.getString(1);
                String artist = cursor.getString(2);
                String album = cursor.getString(3);
                int duration = cursor.getInt(4);
                int trackNumber = cursor.getInt(5);
                long artistId = cursor.getLong(6);
                long albumId = cursor.getLong(7);
                String data = cursor.getString(8);
                long dateAdded = cursor.getLong(9);
                // Song takes the album id before the artist id, the reverse of their cursor order.
                Song song = new Song(sid, albumId, artistId, title,
                        artist, album, duration, trackNumber, data, dateAdded);
                songList.add(song);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        return songList;
    }

    /**
     * Returns only the newest song when getTopElement is true, otherwise up to 50; the caller must
     * close the cursor.
     */
    public static final Cursor queryRecentSongs(Context context, boolean getTopElement) {
        StringBuilder where = new StringBuilder();
        ShareOverlayActivity.ensureAppInitialized(context);

        where.append(MyBitsApp.baseSelection.replaceFirst(" AND ", ""))
                .append(MyBitsApp.durationFilter);
        String sortOrder;
        if (getTopElement) {
            sortOrder = MediaStore.Audio.Media.DATE_ADDED
                    + " DESC" + " LIMIT 1";
        } else {
            sortOrder = MediaStore.Audio.Media.DATE_ADDED
                    + " DESC" + " LIMIT 50";
        }

        final String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.TRACK, MediaStore.Audio.AudioColumns.ARTIST_ID, MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.DATE_ADDED,};


        return context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, where.toString(),
                null, sortOrder);
    }
}
