/*
 * Builds an index from the wrapped cursor once in the constructor, then keeps its own position and
 * maps every move onto the matching row of the wrapped cursor.
 */
package com.welvelix.musicplayer.media;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the rows of a cursor in the order of an id list. Ids with no row are skipped and
 * reported by {@link #getMissingIds()}.
 */
public class FilteredCursor extends CursorWrapper {
    private final ArrayList<Integer> order = new ArrayList<>();
    private final ArrayList<Long> missingIds = new ArrayList<>();
    /**
     * Index into order: -1 before the first row, order.size() after the last.
     */
    private int position = -1;

    /**
     * @param extraData values belonging to each id (unused by the smart playlists, which pass null)
     */
    public FilteredCursor(Cursor cursor, long[] ids, String idColumn, ArrayList<Object> extraData) {
        super(cursor);
        HashMap<Long, Integer> rows = new HashMap<>();
        int column = cursor.getColumnIndexOrThrow(idColumn);
        // Maps each id to its row; if two rows share an id, the later one wins. Example: rows with
        // id 2 at 0 and id 5 at 1, with ids {5, 9, 2}, give order [1, 0] and missing [9].
        for (cursor.moveToPosition(-1); cursor.moveToNext(); ) rows.put(cursor.getLong(column), cursor.getPosition());
        // An id listed twice shows the same row twice.
        for (long id : ids) {
            Integer row = rows.get(id);
            if (row != null) order.add(row);
            else missingIds.add(id);
        }
    }

    public ArrayList<Long> getMissingIds() {
        return missingIds;
    }

    @Override
    public int getCount() {
        return order.size();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean moveToPosition(int newPosition) {
        // Out-of-range targets park the position at -1 or at the count and return false, which
        // ends moveToNext loops.
        if (newPosition < 0 || newPosition >= order.size()) {
            position = newPosition < 0 ? -1 : order.size();
            return false;
        }
        position = newPosition;
        return super.moveToPosition(order.get(newPosition));
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(position + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(order.size() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    @Override
    public boolean isFirst() {
        return position == 0 && !order.isEmpty();
    }

    @Override
    public boolean isLast() {
        return position == order.size() - 1 && !order.isEmpty();
    }

    @Override
    public boolean isBeforeFirst() {
        // An empty result is both before the first and after the last row.
        return order.isEmpty() || position == -1;
    }

    @Override
    public boolean isAfterLast() {
        return order.isEmpty() || position == order.size();
    }
}
