/*
 * Reads the songs of one album from the device's media store, either as full Song objects or as
 * just their file paths. Both queries filter on the album id and append the app-wide MyBitsApp
 * filter strings after calling ensureAppInitialized. Both sort with the user's album-song sort
 * order, so for the same album the two lists come back in the same order.
 */
package com.welvelix.musicplayer.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.models.Song;

import java.util.ArrayList;

public class AlbumSongLoader {

    /**
     * @param context The {@link Context} to use
     * @param albumId The ID of the album which the songs belong to
     * @return A cursor to the songs of the album
     */
    private static Cursor queryAlbumSongs(final Context context, final long albumId) {
        ContentResolver contentResolver = context.getContentResolver();
        String sortOrder = AppPreferences.getInstance(context).getAlbumSongSortOrder();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.AudioColumns.ALBUM_ID + "=" + albumId;
        // Called before the MyBitsApp filter strings are read on the next line, so they are read
        // only after the initialization step.
        ShareOverlayActivity.ensureAppInitialized(context);
        selection += MyBitsApp.baseSelection + MyBitsApp.durationFilter + MyBitsApp.excludedIdFilter + MyBitsApp.excludedFolderFilter;
        // This column order fixes the indexes read in getSongsByAlbum: 0 id, 1 title, 4 duration,
        // 5 track, 6 artist id, 7 path and 8 date added.
        String[] projection = new String[]{BaseColumns._ID, AudioColumns.TITLE, AudioColumns.ARTIST, AudioColumns.ALBUM, AudioColumns.DURATION, AudioColumns.TRACK, AudioColumns.ARTIST_ID, AudioColumns.DATA, AudioColumns.DATE_ADDED};
        return contentResolver.query(uri, projection, selection, null, sortOrder);

    }

    public static ArrayList<Song> getSongsByAlbum(final Context context, final long albumId){
        Cursor cursor = queryAlbumSongs(context, albumId);
        ArrayList<Song> mAlbumSongList = new ArrayList<Song>();
        // A null cursor or an empty result skips the loop and yields an empty list.
        if (cursor != null && cursor.moveToFirst())
            do {
                long songId = cursor.getLong(0);
                String songTitle = cursor.getString(1);
                String songArtist = cursor.getString(2);
                String songAlbum = cursor.getString(3);
                int songDuration = cursor.getInt(4);
                int trackNum = cursor.getInt(5);
                // Keeps only the remainder below 1000; for example, a stored track value of 2005
                // becomes 5, and 12 stays 12.
                while(trackNum >= 1000){
                    trackNum -= 1000;
                }
                // Read as a long.
                long songArtistId = cursor.getLong(6);
                String songPath = cursor.getString(7);
                long dateAdded = cursor.getLong(8);
                // The album id comes from the argument rather than the cursor, since the selection
                // limits every row to that album.
                mAlbumSongList.add(new Song(songId, albumId, songArtistId, songTitle, songArtist, songAlbum, songDuration, trackNum, songPath, dateAdded));
            } while (cursor.moveToNext());
        if (cursor != null)
            cursor.close();
        return mAlbumSongList;
    }

    /**
     * Repeats the selection and sort of queryAlbumSongs but projects only the file path column, so
     * index 0 is the path.
     */
    public static ArrayList<String> getSongPathsByAlbum(final Context context, final long albumId){
        ContentResolver contentResolver = context.getContentResolver();
        String sortOrder = AppPreferences.getInstance(context).getAlbumSongSortOrder();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.AudioColumns.ALBUM_ID + "=" + albumId;
        ShareOverlayActivity.ensureAppInitialized(context);
        selection += MyBitsApp.baseSelection + MyBitsApp.durationFilter + MyBitsApp.excludedIdFilter + MyBitsApp.excludedFolderFilter;
        String[] projection = new String[]{AudioColumns.DATA};
        Cursor cursor = contentResolver.query(uri, projection, selection, null, sortOrder);
        ArrayList<String> mAlbumSongPathsList = new ArrayList<>();
        if(cursor != null && cursor.moveToFirst())
            do {
                String songPath = cursor.getString(0);
                mAlbumSongPathsList.add(songPath);
            } while (cursor.moveToNext());
        if (cursor != null)
            cursor.close();
        return mAlbumSongPathsList;
    }
}
