/*
 * Keeps a play count and last-played time per song in a one-table SQLite database, reached through
 * a single shared helper. Callers get the helper from getInstance, then call bumpSongCount to
 * count a play, removeItem to drop a song, or queryTopIds to read song ids ranked by count.
 */
package com.welvelix.musicplayer.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Play counts behind the "Top tracks" list.
 */
public class PlayCountDb extends SQLiteOpenHelper {
    private static PlayCountDb instance;

    private PlayCountDb(Context context) {
        super(context, "songplaycount.db", null, 1);
    }

    /**
     * The method is synchronized and checks for null first, so concurrent first calls still create
     * only one helper; it keeps the application context, not the context passed in.
     */
    public static synchronized PlayCountDb getInstance(Context context) {
        if (instance == null) instance = new PlayCountDb(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE songplaycount (songid INTEGER PRIMARY KEY, playcount INTEGER NOT NULL, lastplayed INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds one play to the song's count. */
    public void bumpSongCount(long songId) {
        SQLiteDatabase db = getWritableDatabase();
        Object[] args = {songId, System.currentTimeMillis()};
        // The insert adds a row with count 0 only when the song is new, and the update then always
        // adds one. A first play ends at 1; a song at 2 goes to 3. Both statements write the same
        // timestamp, args[1].
        db.execSQL("INSERT OR IGNORE INTO songplaycount (songid, playcount, lastplayed) VALUES (?, 0, ?)", args);
        db.execSQL("UPDATE songplaycount SET playcount = playcount + 1, lastplayed = ? WHERE songid = ?", new Object[]{args[1], songId});
    }

    public void removeItem(long songId) {
        getWritableDatabase().delete("songplaycount", "songid=?", new String[]{String.valueOf(songId)});
    }

    /** Column "songid", most played first, at most limit rows. */
    public Cursor queryTopIds(int limit) {
        // Songs with a count of 0 are left out. Ties in count go to the song played most recently.
        return getReadableDatabase().query("songplaycount", new String[]{"songid"}, "playcount > 0", null, null, null,
                "playcount DESC, lastplayed DESC", String.valueOf(limit));
    }
}
