/*
 * Presents the playback queue as a cursor: rows follow the order of
 * PlaybackController.getQueueIds, while the values come from one MediaStore query on those ids.
 * loadIds builds that query, records the returned ids sorted by _ID, and removes from the queue
 * any id that MediaStore no longer has. onMove then maps each queue position to the matching
 * MediaStore row by binary search, and requery repeats loadIds.
 */
package com.welvelix.musicplayer.media;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.welvelix.musicplayer.services.PlaybackController;

import java.util.Arrays;

public class SongIdCursor extends AbstractCursor {
    private static final String[] columns = new String[]{
            BaseColumns._ID,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.TRACK,
            MediaStore.Audio.AudioColumns.ARTIST_ID,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.DATE_ADDED,
    };
    private final Context context;
    private Cursor cursor;
    /**
     * Queue ids in play order; this cursor's positions index into this array.
     */
    private long[] songIds;
    /**
     * Ids of the MediaStore rows, ascending because the query sorts by _ID; Arrays.binarySearch in
     * loadIds and onMove relies on that order.
     */
    private long[] cursorIds;
    /**
     * The number of queue entries, not of MediaStore rows: with one id queued twice, the count is
     * 2 while the query returns one row.
     */
    private int count;
    public SongIdCursor(final Context context) {
        this.context = context;
        loadIds();
    }

    /**
     * Any earlier cursor is closed first, so requery does not leave one open.
     */
    private void loadIds() {
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
        songIds = PlaybackController.getQueueIds();
        String value = songIds.toString() + "   " + songIds.length;
        count = songIds.length;
        if (count == 0) {
            return;
        }
        final StringBuilder ids = new StringBuilder();
        // Builds a selection such as _ID IN (7,3,9) from the queue ids, with a comma between ids
        // but none after the last.
        ids.append(MediaStore.Audio.Media._ID).append(" IN (");
        for (int i = 0; i < count; i++) {
            ids.append(songIds[i]);
            if (i < count - 1) {
                ids.append(",");
            }
        }
        ids.append(")");
        cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                ids.toString(), null, MediaStore.Audio.Media._ID);
        if (cursor == null) {
            count = 0;
            return;
        }

        final int cursorCount = cursor.getCount();
        cursorIds = new long[cursorCount];
        cursor.moveToFirst();
        int colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        for (int i = 0; i < cursorCount; i++) {
            cursorIds[i] = cursor.getLong(colidx);
            cursor.moveToNext();
        }
        cursor.moveToFirst();
        int removed = 0;
        // Queue ids missing from the result are removed from the queue. Example: queue [7, 3, 9]
        // with rows for 3 and 7 gives cursorIds [3, 7]; id 9 is removed and songIds becomes [7,
        // 3].
        for (int i = songIds.length - 1; i >= 0; i--) {
            final long id = songIds[i];
            if (Arrays.binarySearch(cursorIds, id) < 0) {
                removed += PlaybackController.removeQueueEntries(id);
            }
        }
        // The queue is re-read only when something was removed, so count matches the updated
        // queue.
        if (removed > 0) {
            songIds = PlaybackController.getQueueIds();
            count = songIds.length;
            if (count == 0) {
                cursorIds = null;
            }
        }

    }

    @Override
    public void close() {
        try {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {

        }
        super.close();
    }

    @Override
    public void deactivate() {
        if (cursor != null) {
            cursor.deactivate();
        }
    }

    @Override
    public String[] getColumnNames() {
        return columns;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public double getDouble(final int column) {
        return cursor.getDouble(column);
    }

    @Override
    public float getFloat(final int column) {
        return cursor.getFloat(column);
    }

    @Override
    public int getInt(final int column) {
        // A failed read calls onChange(true) and returns 0, so callers get a default value instead
        // of an exception.
        try {
            return cursor.getInt(column);
        } catch (final Exception ex) {
            onChange(true);
            return 0;
        }
    }

    @Override
    public long getLong(final int column) {
        try {
            return cursor.getLong(column);
        } catch (final Exception ex) {
            onChange(true);
            return 0;
        }
    }

    @Override
    public short getShort(final int column) {
        return cursor.getShort(column);
    }

    @Override
    public String getString(final int column) {
        // On failure, onChange(true) is called as in getInt and an empty string is returned.
        try {
            return cursor.getString(column);
        } catch (final Exception ex) {
            onChange(true);
            return "";
        }
    }
    @Override
    public int getType(final int column) {
        return cursor.getType(column);
    }

    @Override
    public boolean isNull(final int column) {
        return cursor.isNull(column);
    }

    /**
     * Maps a queue position to its MediaStore row. For queue [7, 3], position 0 is id 7, found at
     * index 1 of cursorIds [3, 7], so the inner cursor moves to row 1. Returns false when the ids
     * are not loaded or the position is past the end of the queue.
     */
    @Override
    public boolean onMove(final int oldPosition, final int newPosition) {
        if (oldPosition == newPosition) {
            return true;
        }

        if (songIds == null || cursorIds == null || newPosition >= songIds.length) {
            return false;
        }

        final long id = songIds[newPosition];
        final int cursorpos = Arrays.binarySearch(cursorIds, id);
        cursor.moveToPosition(cursorpos);
        return true;
    }

    @Override
    public boolean requery() {
        loadIds();
        return true;
    }
}
