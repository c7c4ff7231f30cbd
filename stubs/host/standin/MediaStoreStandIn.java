// Stand-in for the device's media store (authority "media"): the audio and image tables over SQLite.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;

/**
 * Serves content://media/external/audio/{media, albums, artists, genres[/#/members],
 * playlists[/#/members]} and content://media/external/images/media; a row's file opens through
 * its uri. Albums and artists are derived from the songs; a song's album and artist ids follow its
 * album and artist names, as the real store keys them.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // With no file name the helper opens an in-memory database, so every row is gone once the
        // provider is created again, unlike the device's media store, which keeps its rows.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, title TEXT,"
                        + " title_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT, album TEXT, album_id INTEGER, album_key TEXT,"
                        + " duration INTEGER, track INTEGER, year INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                        + " mime_type TEXT, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
                        + " is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, composer TEXT)");
                d.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, title TEXT,"
                        + " mime_type TEXT, _size INTEGER, date_added INTEGER)");
                d.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
                d.execSQL("CREATE TABLE audio_genres_map (audio_id INTEGER, genre_id INTEGER)");
                d.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT, date_added INTEGER, date_modified INTEGER)");
                d.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
                d.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album_key, artist, artist_id, COUNT(*) AS numsongs,"
                        + " MIN(year) AS minyear, MAX(year) AS maxyear FROM audio GROUP BY album_id");
                d.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key, COUNT(DISTINCT album_id) AS number_of_albums,"
                        + " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
                d.execSQL("CREATE VIEW genre_members AS SELECT audio.*, audio._id AS audio_id, audio_genres_map.genre_id AS genre_id"
                        + " FROM audio JOIN audio_genres_map ON audio._id = audio_genres_map.audio_id");
                d.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id, m.playlist_id, m.play_order, a.title, a.title_key,"
                        + " a.artist, a.artist_id, a.album, a.album_id, a.duration, a.track, a._data, a.date_added, a._size, a.year"
                        + " FROM audio_playlists_map m JOIN audio a ON a._id = m.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** Table or view, row filter and parent id of an audio or image uri ({volume}/audio/{kind}[/id[/members]], {volume}/images/media[/id]). */
    private static final class Target {
        String table, where;
        long parentId = -1;
    }

    private static Target target(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.size() < 3) throw new IllegalArgumentException("Unknown uri " + uri);
        Target t = new Target();
        String id = s.size() > 3 ? s.get(3) : null;
        boolean members = s.size() > 4 && s.get(4).equals("members");
        // The first path segment, the volume, is never read, so internal and external uris reach
        // the same tables, whereas the real store keeps each volume apart.
        switch (s.get(1).equals("audio") ? s.get(2) : s.get(1) + "/" + s.get(2)) {
            case "images/media":
                t.table = "images";
                break;
            case "media":
                t.table = "audio";
                break;
            case "albums":
                t.table = "albums";
                break;
            case "artists":
                t.table = "artists";
                break;
            case "genres":
                t.table = members ? "genre_members" : "genres";
                break;
            case "playlists":
                t.table = members ? "playlist_members" : "playlists";
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        if (id != null) {
            if (members) {
                t.parentId = Long.parseLong(id);
                t.where = (t.table.equals("genre_members") ? "genre_id=" : "playlist_id=") + t.parentId;
                if (s.size() > 5) t.where += " AND _id=" + Long.parseLong(s.get(5));
            } else {
                t.where = "_id=" + Long.parseLong(id);
            }
        }
        return t;
    }

    private static String and(String a, String b) {
        if (a == null || a.isEmpty()) return b;
        if (b == null || b.isEmpty()) return a;
        return "(" + a + ") AND (" + b + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // No storage or media permission is checked here or in the other operations; the real
        // store refuses callers that lack them.
        Target t = target(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(t.table);
        Cursor cursor = builder.query(db, projection, and(t.where, selection), args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** The id already used for a name in the column, or the next free one. */
    private long idFor(String nameColumn, String idColumn, String name) {
        try (Cursor c = db.rawQuery("SELECT " + idColumn + " FROM audio WHERE " + nameColumn + "=? LIMIT 1", new String[]{name})) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        try (Cursor c = db.rawQuery("SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static String key(String name) {
        // Keys here are only the lowercased name; the real store's keys (MediaStore.Audio.keyFor)
        // also drop a leading "the", "a" or "an" and punctuation, so sorting on a key column can
        // order rows differently.
        return name == null ? null : name.toLowerCase(Locale.ROOT);
    }

    /** Album and artist ids, the sort keys and the album name follow the names in the values. */
    private void deriveColumns(ContentValues v) {
        if (v.containsKey("album") && !v.containsKey("album_id")) v.put("album_id", idFor("album", "album_id", v.getAsString("album")));
        if (v.containsKey("album_id") && !v.containsKey("album")) {
            try (Cursor c = db.rawQuery("SELECT album FROM audio WHERE album_id=? LIMIT 1", new String[]{v.getAsString("album_id")})) {
                if (c.moveToFirst()) v.put("album", c.getString(0));
            }
        }
        if (v.containsKey("artist") && !v.containsKey("artist_id")) v.put("artist_id", idFor("artist", "artist_id", v.getAsString("artist")));
        if (v.containsKey("title")) v.put("title_key", key(v.getAsString("title")));
        if (v.containsKey("album")) v.put("album_key", key(v.getAsString("album")));
        if (v.containsKey("artist")) v.put("artist_key", key(v.getAsString("artist")));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri);
        ContentValues v = new ContentValues(values);
        long id;
        switch (t.table) {
            case "audio":
                String genre = v.getAsString("genre");
                v.remove("genre");
                if (!v.containsKey("album")) v.put("album", "<unknown>");
                if (!v.containsKey("artist")) v.put("artist", "<unknown>");
                if (!v.containsKey("date_added")) v.put("date_added", System.currentTimeMillis() / 1000);
                String data = v.getAsString("_data");
                if (data != null && !v.containsKey("_display_name")) v.put("_display_name", data.substring(data.lastIndexOf('/') + 1));
                deriveColumns(v);
                id = db.insertOrThrow("audio", null, v);
                if (genre != null) {
                    db.execSQL("INSERT OR IGNORE INTO genres (name) VALUES (?)", new Object[]{genre});
                    db.execSQL("INSERT INTO audio_genres_map (audio_id, genre_id) SELECT ?, _id FROM genres WHERE name=?", new Object[]{id, genre});
                }
                break;
            case "images":
                // a new picture gets its file under Pictures, where the inserting app then writes it
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                pictures.mkdirs();
                if (!v.containsKey("_data")) v.put("_data", new File(pictures, System.currentTimeMillis() + ".jpg").getPath());
                id = db.insertOrThrow("images", null, v);
                break;
            case "playlist_members":
                v.put("playlist_id", t.parentId);
                id = db.insertOrThrow("audio_playlists_map", null, v);
                break;
            case "genres":
            case "playlists":
                id = db.insertOrThrow(t.table, null, v);
                break;
            default:
                throw new UnsupportedOperationException("Insert into " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        Target t = target(uri);
        ContentValues v = new ContentValues(values);
        String table = t.table;
        if (table.equals("audio")) deriveColumns(v);
        else if (table.equals("playlist_members")) table = "audio_playlists_map";
        else if (!table.equals("playlists") && !table.equals("genres")) throw new UnsupportedOperationException("Update of " + uri);
        int count = db.update(table, v, and(t.where, selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        Target t = target(uri);
        String where = and(t.where, selection);
        int count;
        switch (t.table) {
            case "audio":
                String ids = "SELECT _id FROM audio" + (where == null ? "" : " WHERE " + where);
                db.execSQL("DELETE FROM audio_genres_map WHERE audio_id IN (" + ids + ")", args == null ? new Object[0] : args);
                db.execSQL("DELETE FROM audio_playlists_map WHERE audio_id IN (" + ids + ")", args == null ? new Object[0] : args);
                // Only rows are removed; the file named by _data stays on disk, whereas the real
                // store deletes a media file together with its row.
                count = db.delete("audio", where, args);
                break;
            case "playlist_members":
                count = db.delete("audio_playlists_map", where, args);
                break;
            case "playlists":
            case "genres":
                count = db.delete(t.table, where, args);
                break;
            default:
                throw new UnsupportedOperationException("Delete from " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** A row's file (its _data), opened in the mode asked. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Target t = target(uri);
        try (Cursor c = db.query(t.table, new String[]{"_data"}, t.where, null, null, null, null)) {
            if (t.where == null || !c.moveToFirst() || c.getString(0) == null) throw new FileNotFoundException("No file for " + uri);
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        Target t = target(uri);
        // Only a single audio row gets a type; image rows and directory uris give null here, while
        // the real store answers them too, directory uris with a vnd.android.cursor.dir type.
        if (!t.table.equals("audio") || t.where == null) return null;
        try (Cursor c = db.rawQuery("SELECT mime_type FROM audio WHERE " + t.where, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
