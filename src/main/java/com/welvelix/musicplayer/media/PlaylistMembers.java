/*
 * Reads the members of a MediaStore playlist and, when their play order looks inconsistent,
 * rewrites it before returning the audio ids. getPlaylistSongIds compares an unfiltered member
 * count with a filtered member query. If the counts differ, or two neighbouring rows share a
 * PLAY_ORDER, rewritePlaylistOrder deletes every member and reinserts the filtered rows with play
 * orders 0 to n-1, and the query is then repeated. The last context, playlist id and cursor are
 * held in static fields, which getPlaylistSongIds sets, shares across its steps, and clears the
 * cursor of before returning.
 */
package com.welvelix.musicplayer.media;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.models.Song;

import java.util.ArrayList;

public class PlaylistMembers {
    /**
     * Set at the start of getPlaylistSongIds and read by its later steps; being static, each holds
     * one value for the whole process.
     */
    private static long playlistId;
    private static Cursor cursor;
    private static Context context;

    /**
     * Counts all members of the playlist with no title, duration or path filter, so the result can
     * be compared with queryPlaylistMembers. A null cursor counts as 0, and the cursor is closed
     * in finally even if getCount throws.
     */
    private static int countPlaylistMembers(final Context context,
                                            final long playlistId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Playlists.Members.getContentUri(
                            "external", playlistId),
                    new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID},
                    null, null, MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
            if (cursor == null) {
                return 0;
            }
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Queries the playlist's members with three filters: the title must be non-empty, the duration
     * must exceed at most one threshold taken from AppPreferences, and DATA must not contain
     * StoragePaths.ringtoneDir. Rows come in the preference sort order. The caller owns and must
     * close the returned cursor, which may be null.
     */
    public static final Cursor queryPlaylistMembers(final Context context,
                                                   final Long playlistId, boolean getTopElement) {

        final StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Media.TITLE + " != ''");
        // Only the first enabled option applies, checked in the order 30, 60, then 90 seconds.
        // With both 30 and 90 set, the clause is DURATION > 30000, since DURATION is in
        // milliseconds.
        if (AppPreferences.getInstance(context).isIgnoreLess30Sec()) {
            where.append(" AND " + MediaStore.Audio.Media.DURATION + " > 30000");
        } else if (AppPreferences.getInstance(context).isIgnoreLess60Sec()) {
            where.append(" AND " + MediaStore.Audio.Media.DURATION + " > 60000");
        } else if (AppPreferences.getInstance(context).isIgnoreLess90Sec()) {
            where.append(" AND " + MediaStore.Audio.Media.DURATION + " > 90000");
        }
        where.append(" AND " + MediaStore.Audio.Media.DATA + " NOT LIKE \"%" + StoragePaths.ringtoneDir + "%\" ");
        String sortOrder = AppPreferences.getInstance(context).getPlaylistSongSortOrder();
        // LIMIT 1 is appended to the sort text, so the provider returns only the first row in that
        // order.
        if (getTopElement) {
            sortOrder += " LIMIT 1";
        }

        return context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external",
                        playlistId), new String[]{
                        MediaStore.Audio.Playlists.Members._ID,//0
                        MediaStore.Audio.Playlists.Members.AUDIO_ID,//1
                        MediaStore.Audio.Media.TITLE,//2
                        MediaStore.Audio.Media.ARTIST,//3
                        MediaStore.Audio.Media.ALBUM_ID,//4
                        MediaStore.Audio.Media.ARTIST_ID,//5
                        MediaStore.Audio.Media.ALBUM,//6
                        MediaStore.Audio.Media.DURATION,//7
                        MediaStore.Audio.Media.TRACK,//8
                        MediaStore.Audio.Media.DATA,//9
                        MediaStore.Audio.Media.DATE_ADDED,//10
                        MediaStore.Audio.Playlists.Members.PLAY_ORDER},//11
                where.toString(),
                null,
                sortOrder);
    }

    /**
     * Replaces all members of the playlist with the rows of oldCursor in one batch: a delete of
     * the whole members URI, then one insert per row with PLAY_ORDER set to the row's cursor
     * position. A cursor of 4 rows therefore yields orders 0, 1, 2, 3. Members that are not in
     * oldCursor, such as ones its query filtered out, are not reinserted.
     */
    private static void rewritePlaylistOrder(Context context, long playlistId, Cursor oldCursor) {

        int audioidcol = oldCursor
                .getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
        final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(
                "external", playlistId);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // The delete is first in the list, so the inserts that follow land in an emptied playlist.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        // oldCursor is rewound to its first row before reading and ends past its last row; the
        // caller closes it right afterwards.
        if (oldCursor.moveToFirst() && oldCursor.getCount() > 0) {
            do {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(uri)
                        .withValue(MediaStore.Audio.Playlists.Members.PLAY_ORDER,
                                oldCursor.getPosition())
                        .withValue(MediaStore.Audio.Playlists.Members.AUDIO_ID,
                                oldCursor.getLong(audioidcol));
                // let the batch yield every 100 operations
                if ((oldCursor.getPosition() + 1) % 100 == 0) {
                    // Yield points fall after positions 99, 199 and so on, that is at every
                    // hundredth insert.
                    builder.withYieldAllowed(true);
                }
                operations.add(builder.build());
            } while (oldCursor.moveToNext());
        }
        // RemoteException and OperationApplicationException are caught with no action, so the
        // method returns normally whether or not the batch was applied.
        try {
            context.getContentResolver().applyBatch(MediaStore.AUTHORITY,
                    operations);
        } catch (final RemoteException ex) {

        } catch (final OperationApplicationException ex) {

        }
    }

    /**
     * Returns the playlist's audio ids in the preference sort order, keeping only members that
     * pass queryPlaylistMembers' filters. It returns null rather than an empty array when the
     * query yields no rows or null, and it may rewrite the playlist in MediaStore as a side
     * effect.
     */
    public static long[] getPlaylistSongIds(Context context, long playlistId) {
        PlaylistMembers.context = context;
        PlaylistMembers.playlistId = playlistId;

        int previousCount = PlaylistMembers.countPlaylistMembers(PlaylistMembers.context, PlaylistMembers.playlistId);
        cursor = queryPlaylistMembers(PlaylistMembers.context, PlaylistMembers.playlistId, false);
        if (cursor != null) {
            // A count mismatch means some members fail the filters; for example, 10 members with 8
            // passing sets removed to true.
            boolean removed = cursor.getCount() != previousCount;
            if (!removed) {
                int lastid = -1;
                if (cursor.moveToFirst()) {
                    final int playOrderCol = cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.PLAY_ORDER);
                    // Only adjacent rows are compared, so equal PLAY_ORDER values are caught only
                    // when the sort order places them next to each other. The loop stops at the
                    // first match or after the last row.
                    while (true) {
                        int id = cursor.getInt(playOrderCol);
                        if (id == lastid) {
                            removed = true;
                            break;
                        }
                        lastid = id;
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            }
            if (removed) {
                // The rewrite reads this cursor from its first row. The cursor is then closed and
                // queried again because the member rows it came from have been replaced.
                rewritePlaylistOrder(PlaylistMembers.context, PlaylistMembers.playlistId, cursor);
                cursor.close();
                cursor = queryPlaylistMembers(PlaylistMembers.context, PlaylistMembers.playlistId, false);
            }
        }
        long[] ids = null;
        if (cursor != null && cursor.moveToFirst()) {
            int index = 0;
            // The array is sized from the row count, and each row fills one slot with its
            // AUDIO_ID, in cursor order.
            ids = new long[cursor.getCount()];
            do {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
                long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));
                long artistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST_ID));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
                int duration = (int) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)) / 1000;
                int trackNumber = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TRACK));
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATE_ADDED));
                new Song(id, albumId, artistId, title,
                        artist, album, duration, trackNumber, data, dateAdded);
                ids[index++] = id;
            } while (cursor.moveToNext());
        }
        // Closing and clearing the static cursor means no cursor stays open between calls.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        return ids;
    }

}
