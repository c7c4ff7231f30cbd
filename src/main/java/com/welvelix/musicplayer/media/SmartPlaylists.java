/*
 * Builds cursors for two smart playlists, top tracks by play count and recently played songs. It
 * reads song ids from PlayCountDb or FavouriteDb, turns them into an _id IN (...) selection, and
 * queries the media store through MediaQueries. The query methods then delete from those tables
 * any ids that the resulting FilteredCursor reports as missing. queryCurrentTracks reads the
 * static type and context stored by the constructor, so an instance must be created first, and
 * each new instance overwrites both for every caller.
 */
package com.welvelix.musicplayer.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.welvelix.musicplayer.database.FavouriteDb;
import com.welvelix.musicplayer.database.PlayCountDb;

import java.util.ArrayList;

public class SmartPlaylists extends MediaQueries {

    public enum ListType {
        TopTracks,
        RecentSongs,
    }

    /**
     * Shared by all instances and read by the static queryCurrentTracks; while it is still null,
     * neither branch there matches and the method returns null.
     */
    protected static ListType listType;
    private static Context context;

    public SmartPlaylists(Context intContext, ListType intListType) {
        context = intContext;
        listType = intListType;
    }

    /**
     * Picks the loader from the stored listType and turns all into the value sent to the table
     * query, where true gives 1 and false gives 99.
     */
    public static Cursor queryCurrentTracks(boolean all) {

        FilteredCursor cursor = null;

        //  Top Songs
        if (listType == ListType.TopTracks) {
            cursor = loadTopByFlag(context, all);
        }
        //  Recently played
        else if (listType == ListType.RecentSongs) {
            cursor = loadRecentByFlag(context, all);
        }

        //  Remove id's from the database for missing media
        if (cursor != null) {
            ArrayList<Long> missingIds = cursor.getMissingIds();

            // Cleanup runs before returning, so stale ids leave PlayCountDb (TopTracks) or
            // FavouriteDb (RecentSongs) even if the caller never reads the cursor.
            if (missingIds != null && missingIds.size() > 0) {
                for (long id : missingIds) {

                    if (listType == ListType.TopTracks) {
                        PlayCountDb.getInstance(context).removeItem(id);
                    } else if (listType == ListType.RecentSongs) {
                        FavouriteDb.getInstance(context).removeItem(id);
                    }
                }
            }
        }

        return cursor;
    }

    /**
     * Queries the tracks of the given smart playlist
     *
     * @return The cursor
     */
    public static Cursor queryTracks(Context Context, ListType playlist) {

        // Follows the same flow as queryCurrentTracks but takes the type and context as arguments
        // and uses the fixed 99 loaders; a null or unmatched type returns null.
        FilteredCursor cursor = null;

        //  Top tracks
        if (playlist == ListType.TopTracks) {
            cursor = loadTopTracks(Context);
        }
        //  Recently played
        else if (playlist == ListType.RecentSongs) {
            cursor = queryIdsSorted(Context);
        }

        //  Remove id's from the database for missing media
        if (cursor != null) {
            ArrayList<Long> missingIds = cursor.getMissingIds();

            if (missingIds != null && missingIds.size() > 0) {
                for (long id : missingIds) {

                    if (playlist == ListType.TopTracks) {
                        PlayCountDb.getInstance(Context).removeItem(id);
                    } else if (playlist == ListType.RecentSongs) {
                        FavouriteDb.getInstance(Context).removeItem(id);
                    }
                }
            }
        }

        return cursor;
    }

    /**
     * Builds a selection formatted as "_id IN (x, y, z...)" from the id column and
     * queries it with {@link MediaQueries#queryAudio}
     *
     * @return The cursor wrapped with the id list, or null
     */
    public static final FilteredCursor buildRecentSongList(Context Context, Cursor cursor, int idx) {

        String selection;

        // A null or empty id cursor fails here, and the method returns null without querying the
        // media store.
        if (cursor != null && cursor.moveToFirst()) {
            StringBuilder selectionBuilder = new StringBuilder();
            selectionBuilder.append(BaseColumns._ID);
            selectionBuilder.append(" IN (");

            // list keeps the ids in id-cursor order, indexed by row position; for rows with songid
            // 5, 9 and 12 the selection becomes _id IN (5,9,12) and list becomes {5, 9, 12}.
            long[] list = new long[cursor.getCount()];
            long id = cursor.getLong(idx);
            selectionBuilder.append(id);
            list[cursor.getPosition()] = id;

            // The first id is appended before the loop, so each later id gets a leading comma and
            // no separator trails the last one.
            while (cursor.moveToNext()) {
                selectionBuilder.append(",");
                id = cursor.getLong(idx);
                list[cursor.getPosition()] = id;
                selectionBuilder.append(id);
            }
            selectionBuilder.append(")");

            selection = selectionBuilder.toString();

            // If queryAudio returns null, control falls through to the null return.
            Cursor c = queryAudio(Context, selection, null);

            if (c != null) {
                return new FilteredCursor(c, list, BaseColumns._ID, null);
            }
        }
        return null;
    }

    public static final FilteredCursor loadRecentByFlag(Context Context, boolean all) {
        // true maps to "1" and false to "99", and the result is passed to queryRecentIds as the
        // week count.
        String numWeeks = all ? String.valueOf(1) : String.valueOf(99);
        FavouriteDb db = FavouriteDb.getInstance(Context);

        Cursor cursor = db.queryRecentIds(numWeeks);
        // The id cursor is closed in finally whether building succeeds or throws; the returned
        // cursor comes from a separate media query, so closing this one leaves it open.
        try {
            return buildRecentSongList(Context, cursor, cursor.getColumnIndex("songid"));
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Builds a selection formatted as "_id IN (x, y, z...)" from the id column and
     * queries it with {@link MediaQueries#querySongsByFilter}
     *
     * @return The cursor wrapped with the id list, or null
     */
    public static final FilteredCursor buildTopSongList(Context Context, Cursor cursor, int idx) {

        // Works the same as buildRecentSongList, except that the selection goes to
        // querySongsByFilter instead of queryAudio.
        String selection;

        if (cursor != null && cursor.moveToFirst()) {
            StringBuilder selectionBuilder = new StringBuilder();
            selectionBuilder.append(BaseColumns._ID);
            selectionBuilder.append(" IN (");

            long[] list = new long[cursor.getCount()];
            long id = cursor.getLong(idx);
            selectionBuilder.append(id);
            list[cursor.getPosition()] = id;

            while (cursor.moveToNext()) {
                selectionBuilder.append(",");
                id = cursor.getLong(idx);
                list[cursor.getPosition()] = id;
                selectionBuilder.append(id);
            }
            selectionBuilder.append(")");

            selection = selectionBuilder.toString();

            Cursor c = querySongsByFilter(Context, selection);
            if (c != null) {
                return new FilteredCursor(c, list, BaseColumns._ID, null);
            }
        }
        return null;
    }

    public static final FilteredCursor loadTopByFlag(Context Context, boolean all) {

        // true requests 1 top id and false requests 99; the ids go through buildRecentSongList, so
        // the media store is queried with queryAudio.
        int numberOfSongs = all ? 1 : 99;
        PlayCountDb db = PlayCountDb.getInstance(Context);

        Cursor cursor = db.queryTopIds(numberOfSongs);
        try {
            return buildRecentSongList(Context, cursor, cursor.getColumnIndex("songid"));
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public static ArrayList<String> getSongPaths(Context Context, SmartPlaylists.ListType playlist) {

        // Returns an empty list, never null, when the playlist yields no cursor or no rows.
        ArrayList<String> songs = new ArrayList<>();
        // Grab the appropriate cursor for the data from type.
        Cursor cursor = SmartPlaylists.queryTracks(Context, playlist);

        if (cursor != null) {
            //  Create a list of song paths
            if (cursor.moveToFirst()) {
                do {
                    // Reads each row's DATA column in the order the returned cursor presents its
                    // rows.
                    songs.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)));

                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return songs;
    }

    /**
     * Passes "99" to FavouriteDb.queryRecentIds and builds the list through buildTopSongList;
     * queryTracks uses this for RecentSongs.
     */
    public static final FilteredCursor queryIdsSorted(Context Context) {

        int numberOfSongs = 99;
        FavouriteDb db = FavouriteDb.getInstance(Context);

        Cursor cursor = db.queryRecentIds(String.valueOf(numberOfSongs));
        try {
            return buildTopSongList(Context, cursor, cursor.getColumnIndex("songid"));
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Asks PlayCountDb for 99 ids and builds the list through buildTopSongList; queryTracks uses
     * this for TopTracks.
     */
    public static final FilteredCursor loadTopTracks(Context Context) {

        int numberOfSongs = 99;
        PlayCountDb db = PlayCountDb.getInstance(Context);

        Cursor cursor = db.queryTopIds(numberOfSongs);
        try {
            return buildTopSongList(Context, cursor, cursor.getColumnIndex("songid"));
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
