/*
 * Exposes the app's playlist SQLite database through URIs under CONTENT_URI, where the URI path
 * names the table. Each of query, insert, update and delete follows the same steps: derive and
 * quote the table name, retry database setup, open the database, and act only if it reports ready.
 * Failures come back as -1 for counts and null for cursors and URIs. The exception is insert,
 * which lets SQL errors other than disk I/O and full-storage errors reach the caller.
 */
package com.welvelix.musicplayer.playlistdb;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;

public class ContentProviderPlayListDB extends ContentProvider{

    public static final Uri CONTENT_URI =
            Uri.parse("content://com.welvelix.musicplayer.playlistdb.provider");

    PlaylistDatabase database;

    /**
     * Removes every slash from the URI path, so /playlists gives playlists and /a/b gives ab.
     */
    public static String getTableName(Uri uri) {
        return uri.getPath().replace("/","");
    }

    /**
     * Wraps the name in double quotes and doubles any quote inside it, so a"b becomes "a""b". The
     * URI path is then passed to SQLite only as a quoted identifier.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * The database is set only when a context exists and the check on WRITE_EXTERNAL_STORAGE
     * returns PERMISSION_GRANTED; otherwise it stays unset. Each call retries, since the provider
     * starts before the permission is granted on first run.
     */
    private void initDatabase() {
        if (getContext() != null && androidx.core.content.ContextCompat.checkSelfPermission (
                getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (database == null) {
                database = PlaylistDatabase.getInstance(getContext());
            }
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        String tableName = quoteIdentifier(getTableName(uri));
        initDatabase ();
        // -1 reports that initDatabase could not set the database on this call.
        if (database == null) return -1;
        try {
            // openDatabase runs on every request. The delete happens only if databaseReady is true
            // afterwards; otherwise the method falls through to -1.
            database.openDatabase ();
            if (database.databaseReady) {
                return database.database.delete (tableName, where, selectionArgs);
            }
        } catch (SQLException e) {
            e.printStackTrace ();
            return -1;
        }

        return -1;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri,ContentValues values) {
        String tableName = quoteIdentifier(getTableName(uri));
        initDatabase ();
        if (database == null) return null;
        try {
            database.openDatabase ();
            if (database.databaseReady) {
                // SQLiteDatabase.insert returns -1 when no row is added, and the returned URI then
                // ends in -1.
                long id = database.database.insert (tableName, null, values);
                return Uri.withAppendedPath (CONTENT_URI, String.valueOf (id));
            }
        } catch(SQLiteDiskIOException se) {
            se.printStackTrace ();
        } catch(SQLiteFullException sf) {
            sf.printStackTrace ();
        }

        return null;
    }

    @Override
    public boolean onCreate() {
        // Returns true even when the database could not be set, because every request calls
        // initDatabase again.
        initDatabase ();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        String tableName = quoteIdentifier(getTableName(uri));
        initDatabase ();
        if (database == null) return null;
        try {
            database.openDatabase ();
            if (database.databaseReady) {
                // No grouping or having clause is applied. The caller receives the cursor and must
                // close it.
                return database.database.query (tableName, projection, selection, selectionArgs, null, null, sortOrder);
            }
        } catch(SQLException e) {
            e.printStackTrace ();
            return null;
        }

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values,String where, String[] selectionArgs) {
        String tableName = quoteIdentifier(getTableName(uri));
        initDatabase ();
        if (database == null) return -1;
        try {
            database.openDatabase ();
            if (database.databaseReady) {
               // Returns the number of rows changed; every failure path returns -1.
               return database.database.update(tableName, values, where, selectionArgs);
            }
        } catch(SQLException e) {
            e.printStackTrace ();
            return -1;
        }

        return -1;
    }
}
