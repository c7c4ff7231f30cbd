package com.welvelix.musicplayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Play history behind the "Recently played" list: one row per song with the time it was last
 * played, newest first.
 */
public class FavouriteDb extends SQLiteOpenHelper {
    private static FavouriteDb instance;

    private FavouriteDb(Context context) {
        super(context, "recenthistory.db", null, 1);
    }

    public static synchronized FavouriteDb getInstance(Context context) {
        if (instance == null) instance = new FavouriteDb(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recenthistory (songid INTEGER PRIMARY KEY, timeplayed INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records that the song was played now. */
    public void addSongId(long songId) {
        ContentValues values = new ContentValues();
        values.put("songid", songId);
        values.put("timeplayed", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict("recenthistory", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeItem(long songId) {
        getWritableDatabase().delete("recenthistory", "songid=?", new String[]{String.valueOf(songId)});
    }

    /** Column "songid", most recently played first, at most limit rows. */
    public Cursor queryRecentIds(String limit) {
        return getReadableDatabase().query("recenthistory", new String[]{"songid"}, null, null, null, null, "timeplayed DESC, rowid DESC", limit);
    }
}
