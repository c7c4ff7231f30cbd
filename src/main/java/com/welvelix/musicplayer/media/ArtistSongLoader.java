/*
 * Reads the songs of one artist from the media store, either as Song objects or as file paths
 * only. Both methods build the same selection, the artist id plus the app-wide MyBitsApp filters
 * read after ensureAppInitialized. Both use the user's artist-song sort order, so the two lists
 * line up.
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

public class ArtistSongLoader {

    private static Cursor queryArtistSongs(final Context context, final long artistId) {
        ContentResolver contentResolver = context.getContentResolver();
        String sortOrder = AppPreferences.getInstance(context).getArtistSongSortOrder();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.AudioColumns.ARTIST_ID + "=" + artistId;
        ShareOverlayActivity.ensureAppInitialized(context);
        selection += MyBitsApp.baseSelection + MyBitsApp.durationFilter + MyBitsApp.excludedIdFilter + MyBitsApp.excludedFolderFilter;
        // This column order fixes the indexes read in getSongsByArtist: 0 id, 4 duration, 5 track,
        // 6 album id, 7 path and 8 date added.
        String[] projection = new String[]{BaseColumns._ID, AudioColumns.TITLE, AudioColumns.ARTIST, AudioColumns.ALBUM, AudioColumns.DURATION, AudioColumns.TRACK, AudioColumns.ALBUM_ID, AudioColumns.DATA, AudioColumns.DATE_ADDED};
        return contentResolver.query(uri, projection, selection, null, sortOrder);
    }

    public static ArrayList<Song> getSongsByArtist(final Context context, final long artistId){
        Cursor cursor = queryArtistSongs(context, artistId);
        ArrayList<Song> mAlbumSongList = new ArrayList<Song>();
        // A null cursor or an empty result skips the loop and returns an empty list.
        if (cursor != null && cursor.moveToFirst())
            do {
                long id = cursor.getLong(0);
                String title = cursor.getString(1);
                String artistName = cursor.getString(2);
                String albumName = cursor.getString(3);
                int duration = cursor.getInt(4);
                // Unlike the album loader, the stored track number is used unchanged, so a value
                // such as 2005 stays 2005.
                int trackNum = cursor.getInt(5);
                // Read as a long.
                long albumId = cursor.getLong(6);
                String data = cursor.getString(7);
                long dateAdded = cursor.getLong(8);
                // The artist id comes from the argument, since the selection already limits rows
                // to that artist.
                mAlbumSongList.add(new Song(id, albumId, artistId, title, artistName, albumName, duration, trackNum, data, dateAdded));
            } while (cursor.moveToNext());
        if (cursor != null)
            cursor.close();
        return mAlbumSongList;
    }

    /**
     * Uses the same selection and sort as queryArtistSongs but projects only the path column, read
     * at index 0.
     */
    public static ArrayList<String> getSongPathsByArtist(final Context context, final long artistId){
        ContentResolver contentResolver = context.getContentResolver();
        String sortOrder = AppPreferences.getInstance(context).getArtistSongSortOrder();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.AudioColumns.ARTIST_ID + "=" + artistId;
        ShareOverlayActivity.ensureAppInitialized(context);
        selection += MyBitsApp.baseSelection + MyBitsApp.durationFilter + MyBitsApp.excludedIdFilter + MyBitsApp.excludedFolderFilter;
        String[] projection = new String[]{AudioColumns.DATA};
        Cursor cursor = contentResolver.query(uri, projection, selection, null, sortOrder);
        ArrayList<String> mArtistSongPathsList = new ArrayList<String>();
        if(cursor != null && cursor.moveToFirst())
            do {
                String songPath = cursor.getString(0);
                mArtistSongPathsList.add(songPath);
            } while (cursor.moveToNext());
        if (cursor != null)
            cursor.close();
        return mArtistSongPathsList;
    }
}
