/*
 * Reads MediaStore genre data through the content resolver: a genre's member songs as Song
 * objects, the named genres that have at least one member, and the file paths of a genre's
 * members. The two per-genre queries build the same selection from the MyBitsApp filter strings
 * after ShareOverlayActivity.ensureAppInitialized. Both query the members URI of the given genre
 * id. Each method opens one cursor and wraps each row in its own try, so one bad row is logged and
 * skipped. The cursor is closed in finally, and a failure of the whole query returns whatever was
 * collected before it, often an empty result.
 */
package com.welvelix.musicplayer.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.models.Genre;
import com.welvelix.musicplayer.models.Song;

import java.util.ArrayList;
import java.util.HashSet;

public class GenreQuery {





    /**
     * Returns the genre's member songs in sortOrder, which is passed straight to the provider as
     * the ORDER BY text (null lets the provider choose). Rows are deduplicated by title: once a
     * title has been seen, later rows with that title are skipped even if they are different
     * songs, so the first row in sort order wins.
     */
    public static ArrayList<Song> getSongsByGenre(Context context, long id, String sortOrder) {

        ArrayList<Song> songList = new ArrayList<>();
        ArrayList<String> alreadyAddedTitleList = new ArrayList<String>();

        StringBuilder where = new StringBuilder();
        // Called before the MyBitsApp filter fields are read on the next line.
        ShareOverlayActivity.ensureAppInitialized(context);

        // replaceFirst removes only the first " AND " found in baseSelection. The duration,
        // excluded-id and excluded-folder filters are appended unchanged, so the final text
        // depends on how each of those strings begins.
        String baseSelection = MyBitsApp.baseSelection.replaceFirst(" AND ", "")
                + MyBitsApp.durationFilter
                + MyBitsApp.excludedIdFilter
                + MyBitsApp.excludedFolderFilter;
        where.append(baseSelection);


        final String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Genres.Members.ALBUM, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATE_ADDED};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Genres.Members.getContentUri("external", id),
                    columns,
                    where.toString(), null, sortOrder);
            while (cursor.moveToNext()) {
                try {
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));

                    if (!alreadyAddedTitleList.contains(title)) {
                        // The ids are read as strings and parsed, so a null or non-numeric value
                        // throws and the inner catch skips the row.
                        long sid = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                        long albumID = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                        long artistID = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID)));
                        String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        // Duration is narrowed from long to int without scaling, so it stays in
                        // the provider's units.
                        int mDuration = (int) cursor.getLong(cursor
                                .getColumnIndex(MediaStore.Audio.Media.DURATION));
                        int mTrackNumber = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.TRACK));

                        String mPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        long mDateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                        Song song = new Song(sid, albumID, artistID, title, artist, album, mDuration, mTrackNumber, mPath, mDateAdded);
                        songList.add(song);
                    }
                    // The title is recorded even when the row was skipped, so the list can hold
                    // repeats; that only lengthens the contains scan.
                    alreadyAddedTitleList.add(title);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }


        return songList;
    }

    /**
     * Lists genres whose NAME is not empty, in sortOrder. For each genre a second, unfiltered
     * query on its members URI is run only to count rows. Genres with zero members are left out,
     * while a null member cursor leaves ret true and keeps the genre.
     */
    public static ArrayList<Genre> getGenres(Context context, String sortOrder) {
        ArrayList<Genre> genres = new ArrayList<Genre>();
        Uri genreUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        // In SQL a NULL name also fails the != '' test, since comparisons with NULL are not true,
        // so genres without a name are skipped either way.
        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Genres.NAME + " !='' "); //skip genres without a name
        final String[] genreProjection = {MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID};

        Cursor allGenresCursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // i assigns each kept genre a default art entry from StoragePaths.defaultAlbumArtRes
            // in round robin; with 3 entries the kept genres get indices 0, 1, 2, 0, 1 and so on.
            // It only advances for kept genres, so dropped genres do not use up an entry.
            int i = 0;
            allGenresCursor = contentResolver.query(genreUri, genreProjection, where.toString(), null, sortOrder);
            while (allGenresCursor.moveToNext()) {
                try {
                    String name = allGenresCursor.getString(allGenresCursor
                            .getColumnIndex(MediaStore.Audio.Genres.NAME));
                    long lid = Long.parseLong(allGenresCursor.getString(allGenresCursor
                            .getColumnIndex(MediaStore.Audio.Genres._ID)));
                    Uri playlistUri = MediaStore.Audio.Genres.Members.getContentUri("external", lid);
                    Cursor tempCursor = context.getContentResolver().query(
                            playlistUri, null, null,
                            null, null);
                    boolean ret = true;
                    if (tempCursor != null) {
                        tempCursor.moveToFirst();
                        String num = "Size =" + tempCursor.getCount();
                        ret = tempCursor.getCount() > 0;
                        tempCursor.close();
                    }
                    if (ret) {
                        Genre genre = new Genre(name, lid, StoragePaths.defaultAlbumArtRes[i++]);
                        // Wraps back to 0 right after the last index is used, so the next lookup
                        // stays inside the array.
                        if (i == StoragePaths.defaultAlbumArtRes.length) {
                            i = 0;
                        }
                        genres.add(genre);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (allGenresCursor != null)
                allGenresCursor.close();
        }



        return genres;
    }

    /**
     * Adds the DATA path of every member of genre id that passes the same filters as
     * getSongsByGenre to the caller's excludePaths set, which is changed in place and ignores
     * duplicates. Nothing is returned; a failed query leaves the set as it was, plus any paths
     * read before the failure.
     */
    public static void addGenrePaths(Context context, long id, String sortOrder, HashSet<String> excludePaths) {
        StringBuilder where = new StringBuilder();
        ShareOverlayActivity.ensureAppInitialized(context);
        String baseSelection = MyBitsApp.baseSelection.replaceFirst(" AND ", "")
                + MyBitsApp.durationFilter
                + MyBitsApp.excludedIdFilter
                + MyBitsApp.excludedFolderFilter;
        where.append(baseSelection);

        final String[] columns = {MediaStore.Audio.Media.DATA};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Genres.Members.getContentUri("external", id),
                    columns,
                    where.toString(), null, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        excludePaths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }
}
