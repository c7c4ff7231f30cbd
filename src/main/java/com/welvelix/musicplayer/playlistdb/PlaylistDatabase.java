/*
 * Stores the music player's playlists, playlist song lists, equalizer presets, blacklisted and
 * pinned folders, audio book progress, share users, recent shares and key/value settings in one
 * SQLite database, and mirrors many of them into the PlayListPrefs cache. Nearly every public
 * method first calls openDatabase, which sets the shared database field and the databaseReady
 * flag. When that flag is false or a SQLException is caught, many reads return PlayListPrefs data
 * instead of table rows. Writes change the table first and then refresh the matching cache entry.
 * syncToCache copies the tables into the cache and calls setDbMigrated(true), and openDatabase
 * checks isDbMigrated before it drops the singleton on an unopenable or corrupt file.
 */
package com.welvelix.musicplayer.playlistdb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.PlaylistMembers;
import com.welvelix.musicplayer.models.AudioBook;
import com.welvelix.musicplayer.models.EqualizerPreset;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.models.RecentShare;
import com.welvelix.musicplayer.sharing.models.ShareUsers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Extends PlayerDatabaseHelper, whose openWritableDatabase is the only way this class obtains a
 * handle. One object is shared through getInstance. closeDatabase, or a failed open in
 * openDatabase, can clear that object so that the next getInstance call builds a new one.
 */
public class PlaylistDatabase extends PlayerDatabaseHelper {

    /**
     * The lint warning about a static field holding a Context is suppressed; getInstance passes
     * only the application context into the constructor. closeDatabase and the failure path of
     * openDatabase reset this field to null.
     */
    @SuppressLint("StaticFieldLeak")
    private static PlaylistDatabase instance;
    /**
     * Public handle shared by every method. It is null until openDatabase succeeds and null again
     * after closeDatabase. hasAudioBook, hasEqualizerPresetNamed and the mark methods use it
     * directly, so they depend on an earlier successful openDatabase call.
     */
    public SQLiteDatabase database;
    /**
     * Written only by the constructor and openDatabase: true after a successful open, false after
     * a failed one. closeDatabase does not reset it, so after a close the flag keeps its old value
     * until openDatabase runs again.
     */
    public boolean databaseReady;

    /**
     * Application context used for every PlayListPrefs, AppPreferences and MediaQueries call and
     * for the cast to the application class in getAudioBookSongs.
     */
    private Context context;

    private PlaylistDatabase(Context context) {
        super(context, "inMusicPlayer.db", null, 1);

        // Starts false, so a method that reads databaseReady without calling openDatabase first,
        // such as hasAudioBook, takes its cache branch until some other call has opened the
        // database.
        this.databaseReady = false;
        this.context = context;
    }

    /**
     *
     * @param context the context to connect with
     * @return an instance of the database class
     */
    public static synchronized PlaylistDatabase getInstance(Context context) {
        // Because the method is synchronized, the null check and the construction happen as one
        // step, so concurrent first callers get the same object. Only
        // context.getApplicationContext() is stored, so an Activity passed in is not held by the
        // static field.
        if (instance == null)
            instance = new PlaylistDatabase(context.getApplicationContext());

        return instance;
    }

    /**
     * Mirrors app settings (ad dates, purchase) into the main prefs
     * when setPreference writes them to the DB
     */
    private void writeAppSetting(String keyName, String value) {
        // Mirrors only IsPurchase, InitialAdDate and ShowAdDate into AppPreferences; any other key
        // falls through the switch and is ignored. setPreference calls it only after the
        // AppPrefsNew row was actually updated, so the mirror never gets a value the table
        // rejected.
        switch (keyName) {
            case "IsPurchase":
                AppPreferences.getInstance(context).setIsPurchase(value);
                break;
            case "InitialAdDate":
                AppPreferences.getInstance(context).setInitialAdDate(value);
                break;
            case "ShowAdDate":
                AppPreferences.getInstance(context).setShowAdDate(value);
                break;
        }
    }

    /**
     * Reads an app setting from the main prefs cache (fallback when DB is unavailable)
     */
    private String readAppSetting(String keyName) {
        String value;
        // Counterpart of writeAppSetting, used by getPreferenceOrDefault when the database cannot
        // be opened or throws. Any key other than the three mirrored ones yields the empty string
        // here.
        switch (keyName) {
            case "IsPurchase":
                value = AppPreferences.getInstance(context).getIsPurchase();
                break;
            case "InitialAdDate":
                value = AppPreferences.getInstance(context).getInitialAdDate();
                break;
            case "ShowAdDate":
                value = AppPreferences.getInstance(context).getShowAdDate();
                break;
            default:
                value = "";
                break;
        }

        return value;
    }

    /**
     *
     * @return the instance of the database class or null if the class hasn't been initialized
     */
    public static PlaylistDatabase peekInstance() {
        // Unlike getInstance it never constructs anything. It returns null before the first
        // getInstance call and after closeDatabase or openDatabase's failure path has cleared the
        // singleton.
        return instance;
    }

    /**
     *
     * @param name the new name of the playlist
     * @param playlistId the id of the playlist
     * @return the number of affected rows
     */
    public int renamePlaylist(String name, long playlistId) {
        // -1 means the database was not ready or a disk I/O or disk-full exception was caught; 0
        // means no PlayList row has that id. Other SQLException subtypes are not caught here and
        // propagate to the caller.
        int rowsAffected = -1;
        try {
            openDatabase();
            if (databaseReady) {
                ContentValues cv = new ContentValues();
                cv.put("name", name);
                rowsAffected = database.update("PlayList", cv, "_id=?", new String[] {String.valueOf(playlistId)});
                if (rowsAffected > 0) {
                    // The cache is touched only after the table reported a changed row, so a
                    // rename for an id the table lacks leaves the cache alone.
                    ArrayList<Playlist> playlistList = PlayListPrefs.getInstance(context).getPlaylists();
                    if (playlistList != null) {
                        // Works on a copy of the cached list. savePlaylists is called only when an
                        // entry with the same id is found, and the loop stops at the first match,
                        // so a duplicated id in the cache keeps its old name in later entries.
                        ArrayList<Playlist> newList = new ArrayList<>(playlistList);
                        for (int i = 0; i < newList.size(); i++) {
                            Playlist playlist = newList.get(i);
                            if (playlist.id == playlistId) {
                                playlist.name = name;
                                PlayListPrefs.getInstance(context).savePlaylists(newList);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        } catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }
        return rowsAffected;
    }

    /**
     *
     * @param playlistId the id of the playlist
     * @param playlistData the string that contains the ids of the files separated by commas
     * @return the row id of the inserted record or -1 if the record wasn't saved
     */
    public long insertPlaylistSongs(long playlistId, String playlistData) {
        // -1 is kept when the database is not ready, insert reports failure, or a disk exception
        // is caught. The detail row uses the playlist id as its _id, so the song list is tied to
        // PlayList by that id.
        long id = -1;

        try {
            openDatabase();

            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("_id", playlistId);
                values.put("songList", playlistData);

                id = database.insert("PlayListDetail", null, values);

                // Only a positive row id appends to the cache. A new {_id, songList} object is
                // added without looking for an existing entry with the same _id, so
                // updatePlaylistSongs later changes only the first such entry.
                if (id > 0) {
                    JsonArray detail = PlayListPrefs.getInstance(context).getPlaylistDetail();
                    if (detail == null) detail = new JsonArray();
                    JsonObject item = new JsonObject();
                    item.addProperty("_id", playlistId);
                    item.addProperty("songList", playlistData);
                    detail.add(item);
                    PlayListPrefs.getInstance(context).savePlaylistDetail(detail);
                }
            }
        } catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        } catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return id;
    }

    /**
     * Writes through the SQLiteDatabase the caller passes rather than the shared field. It neither
     * calls openDatabase nor touches the PlayListPrefs cache, so the row reaches the cache only
     * through a later syncToCache or another cache rebuild.
     */
    public long insertEqualizerPreset(SQLiteDatabase db, EqualizerPreset preset) {
        long id = -1;

        try {
            // These column names must match the names read back by getEqualizerPresets,
            // getDefaultEqualizerPresets and importLegacyData, including the spelling
            // "vertualizer".
            ContentValues values = new ContentValues();
            values.put("name", preset.getName());
            values.put("band1", preset.getBand1());
            values.put("band2", preset.getBand2());
            values.put("band3", preset.getBand3());
            values.put("band4", preset.getBand4());
            values.put("band5", preset.getBand5());
            values.put("bass", preset.getBass());
            values.put("preset", preset.getPreset());
            values.put("presetVerb", preset.getPresetVerb());
            values.put("vertualizer", preset.getVertualizer());

            id = db.insert("Equalizer", null, values);
        } catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        } catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return id;
    }

    /**
     *
     * @param preset the preset to add
     * @return the id of the newly inserted preset or -1 if insert fails
     */
    public long addEqualizerPreset(EqualizerPreset preset) {
        // Inserts through the shared database field right after openDatabase, without the
        // databaseReady check that most other writers use, so it relies on the open having
        // succeeded.
        long id = -1;

        try {
            openDatabase();

            ContentValues values = new ContentValues();
            values.put("name", preset.getName());
            values.put("band1", preset.getBand1());
            values.put("band2", preset.getBand2());
            values.put("band3", preset.getBand3());
            values.put("band4", preset.getBand4());
            values.put("band5", preset.getBand5());
            values.put("bass", preset.getBass());
            values.put("preset", preset.getPreset());
            values.put("presetVerb", preset.getPresetVerb());
            values.put("vertualizer", preset.getVertualizer());

            id = database.insert("Equalizer", null, values);
            if (id > 0) {
                // Copies the cached preset list before changing it. set_id writes the new row id
                // into the caller's preset object before that object is appended, so
                // deleteEqualizerPreset and updateEqualizerPreset can find the cached entry by
                // get_id later.
                ArrayList<EqualizerPreset> allPresets = new ArrayList<>(PlayListPrefs.getInstance(context).getEqualizerPresets());
                preset.set_id(id);
                allPresets.add(preset);
                PlayListPrefs.getInstance(context).saveEqualizerPresets(allPresets);
            }

        } catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        } catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return id;
    }

    /**
     *
     * @param name the name of the playlist to be created
     * @return the id of the playlist
     */
    public long createPlaylist(String name) {
        // Returns the new PlayList row id, or -1 when the database is not ready, insert fails, or
        // a disk exception is caught; the cache gets a new Playlist only for a positive id.
        long id = -1;

        try {
            openDatabase();
            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("name", name);
                id = database.insert("PlayList", null, values);

                if (id > 0) {
                    ArrayList<Playlist> playlistList = PlayListPrefs.getInstance(context).getPlaylists();
                    // A missing cached list starts empty, so the first successful create also
                    // creates the cached list.
                    if (playlistList == null) playlistList = new ArrayList<>();
                    playlistList.add(new Playlist(id, name));
                    PlayListPrefs.getInstance(context).savePlaylists(playlistList);
                }
            }
        } catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        } catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return id;
    }

    /**
     * Imports legacy data from a source database into the current database.
     */
    public synchronized void importLegacyData(SQLiteDatabase sourceDatabase) {

        String placeholder;
        Cursor cursor;

        // Copies three AppPrefsNew keys. shareName and uniqueId are copied only when this
        // database's value is null or empty. IsPurchase is copied whenever the source value is
        // non-empty, overwriting the current value. updatePreference only updates existing rows,
        // so a key with no row here is not added.
        cursor = sourceDatabase.query("AppPrefsNew", null, null, null, null, null, null);
        if (cursor != null) {
            // On an empty cursor moveToFirst leaves the position after the last row, so
            // isAfterLast ends each of these loops at once.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String keyName = cursor.getString(cursor.getColumnIndex("keyName"));
                String valueData = cursor.getString(cursor.getColumnIndex("valueData"));

                placeholder = "AppPrefsNew = " + keyName + " " + valueData;

                if (keyName.equals("shareName")) {
                    String sharedName = getPreference("shareName");
                    if (sharedName == null || sharedName.equals("")) {
                        updatePreference("shareName", valueData);
                    }
                } else if (keyName.equals("uniqueId")) {
                    String uniqueId = getPreference("uniqueId");
                    if (uniqueId == null || uniqueId.equals("")) {
                        updatePreference("uniqueId", valueData);
                    }
                } else if (keyName.equals("IsPurchase")) {
                    if (valueData != null && !valueData.isEmpty()) {
                        updatePreference("IsPurchase", valueData);
                    }
                }

                cursor.moveToNext();
            }
            cursor.close();
        }

        // The current blacklist is read once before the loop, so a folder counts as present only
        // if both name and path match an entry that existed before the import. Two identical
        // source rows would both pass this check and both be inserted.
        ArrayList<Files> blacklists = getBlackListFolders();
        cursor = sourceDatabase.query("BlackListFolder", null, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                boolean isNew = true;
                String folderName = cursor.getString(cursor.getColumnIndex("folderName"));
                String folderPath = cursor.getString(cursor.getColumnIndex("folderPath"));

                // getBlackListFolders can return null through its cache branch, and that is why
                // the null test is here; with no existing entries every source row is new.
                if (blacklists != null && !blacklists.isEmpty()) {
                    for (int x = 0; x < blacklists.size(); x++) {
                        if (blacklists.get(x).getFolderName().equals(folderName) && blacklists.get(x).getFolderPath().equals(folderPath)) {
                            isNew = false;
                            break;
                        }
                    }
                }

                if (isNew) {
                    Files newFolder = new Files();
                    newFolder.setFolderName(folderName);
                    newFolder.setFolderPath(folderPath);
                    newFolder.setFolder(true);
                    addBlackListFolder(newFolder);
                }

                placeholder = "BlackListFolder = " + folderName + " " + folderPath;

                cursor.moveToNext();
            }
            cursor.close();
        }

        // The same name-and-path duplicate check as the blacklist, applied to PinnedFolder through
        // addPinnedFolder, which also appends each new folder to the pinned cache.
        ArrayList<Files> pinnedFiles = getPinnedFolders();
        cursor = sourceDatabase.query("PinnedFolder", null, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                boolean isNew = true;
                String folderName = cursor.getString(cursor.getColumnIndex("folderName"));
                String folderPath = cursor.getString(cursor.getColumnIndex("folderPath"));

                if (pinnedFiles != null && !pinnedFiles.isEmpty()) {
                    for (int x = 0; x < pinnedFiles.size(); x++) {
                        if (pinnedFiles.get(x).getFolderName().equals(folderName) && pinnedFiles.get(x).getFolderPath().equals(folderPath)) {
                            isNew = false;
                            break;
                        }
                    }
                }

                if (isNew) {
                    Files newFolder = new Files();
                    newFolder.setFolderName(folderName);
                    newFolder.setFolderPath(folderPath);
                    newFolder.setFolder(true);
                    addPinnedFolder(newFolder);
                }

                placeholder = "PinnedFolder = " + folderName + " " + folderPath;

                cursor.moveToNext();
            }
            cursor.close();
        }

        // Presets are matched by name only. A source preset whose name already exists here is
        // skipped even if its band values differ. Otherwise addEqualizerPreset inserts a new row,
        // which gets a fresh _id and is appended to the cache. The source _id is read but not
        // reused.
        cursor = sourceDatabase.query("Equalizer", null, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long _id = cursor.getLong(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                short band1 = cursor.getShort(cursor.getColumnIndex("band1"));
                short band2 = cursor.getShort(cursor.getColumnIndex("band2"));
                short band3 = cursor.getShort(cursor.getColumnIndex("band3"));
                short band4 = cursor.getShort(cursor.getColumnIndex("band4"));
                short band5 = cursor.getShort(cursor.getColumnIndex("band5"));
                short bass = cursor.getShort(cursor.getColumnIndex("bass"));
                short preset = cursor.getShort(cursor.getColumnIndex("preset"));
                short presetVerb = cursor.getShort(cursor.getColumnIndex("presetVerb"));
                short vertualizer = cursor.getShort(cursor.getColumnIndex("vertualizer"));

                if (!hasEqualizerPresetNamed(name)) {
                    EqualizerPreset equalizerPreset = new EqualizerPreset();
                    equalizerPreset.setName(name);
                    equalizerPreset.setBand1(band1);
                    equalizerPreset.setBand2(band2);
                    equalizerPreset.setBand3(band3);
                    equalizerPreset.setBand4(band4);
                    equalizerPreset.setBand5(band5);
                    equalizerPreset.setBass((short) bass);
                    equalizerPreset.setPreset((short) preset);
                    equalizerPreset.setPresetVerb((short) presetVerb);
                    equalizerPreset.setVertualizer((short) vertualizer);

                    addEqualizerPreset(equalizerPreset);
                }

                placeholder = "Equalizer = " + _id + " " + name + " " + band1 + " " + band2 + " " + band3 + " " + band4 + " " + band5 + " " + bass + " " + preset + " " + presetVerb + " " + vertualizer;

                cursor.moveToNext();
            }
            cursor.close();
        }

        // Each source playlist is matched to a local one by name, not by id, through
        // getPlaylistIdByName. A known name merges song lists. An unknown name creates a playlist
        // and copies the source list unchanged.
        cursor = sourceDatabase.query("PlayList", null, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long _id = cursor.getLong(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));

                placeholder = "PlayList = " + _id + " " + name;

                String songList = null;

                // Each source detail row with this _id overwrites songList, so with several rows
                // the last one read is used.
                Cursor cursor2 = sourceDatabase.query("PlayListDetail", null, "_id =?", new String[]{String.valueOf(_id)}, null, null, null);
                if (cursor2 != null) {
                    cursor2.moveToFirst();
                    while (!cursor2.isAfterLast()) {
                        songList = cursor2.getString(cursor2.getColumnIndex("songList"));

                        cursor2.moveToNext();
                    }
                    cursor2.close();
                }

                long playlistId = getPlaylistIdByName(name);
                if (playlistId > 0) {

                    if (songList != null && !songList.isEmpty()) {

                        String songs = getPlaylistSongList(playlistId);
                        if (songs != null && !songs.isEmpty()) {
                            // Identical strings skip the merge, so no update is written.
                            if (!songs.equals(songList)) {
                                String[] existingArray = songs.split(",");
                                String[] newArray = songList.split(",");

                                // Ids are compared as exact strings after splitting on commas, so
                                // " 5" and "5" count as different. Example: local "3,5" and source
                                // "5,7,9", where only 7 still exists on the device, gives "3,5,7",
                                // which is then written with updatePlaylistSongs.
                                StringBuilder builder = new StringBuilder(songs);

                                for (int i = 0; i < newArray.length; i++) {
                                    boolean isUnique = true;
                                    for (int j = 0; j < existingArray.length; j++) {
                                        if (newArray[i].equals(existingArray[j])) {
                                            isUnique = false;
                                            break;
                                        }
                                    }

                                    // append songs that aren't in the list yet and still exist on the device
                                    if (isUnique) {
                                        if (MediaQueries.songExists(context, newArray[i])) {
                                            builder.append(",").append(newArray[i]);
                                        }
                                    }
                                }

                                songList = builder.toString();

                                updatePlaylistSongs(playlistId, songList);
                            }
                        } else {
                            // With no local list the source list is inserted as it is, without the
                            // songExists filter used in the merge branch.
                            insertPlaylistSongs(playlistId, songList);
                        }
                    }
                }else {
                    // A new playlist gets its songs only if createPlaylist returned a positive id;
                    // an empty source list still creates the empty playlist.
                    long newPlaylistId = createPlaylist(name);
                    if (songList != null && !songList.isEmpty()) {
                        if (newPlaylistId > 0) {
                            insertPlaylistSongs(newPlaylistId, songList);
                        }
                    }
                }

                cursor.moveToNext();
            }
            cursor.close();
        }

        // song list of the playlist with id -4
        String favoritesSongList = null;

        // The detail row with _id -4 is merged here on its own, apart from the name-matched
        // playlists above, with the same rules: new ids are appended after a songExists check, or
        // the whole list is inserted when none is stored locally.
        Cursor favoriteCursor = sourceDatabase.query("PlayListDetail", null, "_id =?", new String[]{String.valueOf(-4)}, null, null, null);
        if (favoriteCursor != null) {
            favoriteCursor.moveToFirst();
            while (!favoriteCursor.isAfterLast()) {
                favoritesSongList = favoriteCursor.getString(favoriteCursor.getColumnIndex("songList"));

                favoriteCursor.moveToNext();
            }
            favoriteCursor.close();
        }

        if (favoritesSongList != null && !favoritesSongList.isEmpty()) {
            // getPlaylistSongList returns "" when no row exists, and an empty result leads to the
            // insert branch below.
            String songs = getPlaylistSongList(-4);
            if (songs != null && !songs.isEmpty()) {
                if (!songs.equals(favoritesSongList)) {
                    String[] existingArray = songs.split(",");
                    String[] newArray = favoritesSongList.split(",");

                    StringBuilder builder = new StringBuilder(songs);

                    for (int i = 0; i < newArray.length; i++) {
                        boolean isUnique = true;
                        for (int j = 0; j < existingArray.length; j++) {
                            if (newArray[i].equals(existingArray[j])) {
                                isUnique = false;
                                break;
                            }
                        }

                        // append songs that aren't in the list yet and still exist on the device
                        if (isUnique) {
                            if (MediaQueries.songExists(context, newArray[i])) {
                                builder.append(",").append(newArray[i]);
                            }
                        }
                    }

                    String newSongList = builder.toString();
                    updatePlaylistSongs(-4, newSongList);
                }
            }else {
                insertPlaylistSongs(-4, favoritesSongList);
            }
        }

        // AudioBook rows are read by column position: 1 as track_id, 2 as seekPos and 3 as status,
        // the same order queryAudioBooks assumes. An existing track id gets status and seekPos
        // overwritten from the source; a new one is inserted with all three values.
        cursor = sourceDatabase.query("AudioBook", null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                try {
                    // openDatabase is needed here because hasAudioBook only reads databaseReady
                    // and the database field without opening anything itself. Inserts and updates
                    // in this loop are not wrapped in a transaction and do not refresh the audio
                    // book cache.
                    openDatabase();
                    if (databaseReady) {
                        while (!cursor.isAfterLast()) {

                            long track_id = cursor.getLong(1);
                            long seekPos = cursor.getLong(2);
                            int status = cursor.getInt(3);

                            ContentValues values = new ContentValues();
                            values.put("status", status);
                            values.put("seekPos", seekPos);

                            if (hasAudioBook(track_id)) {
                                database.update("AudioBook", values, "track_id=?", new String[] {String.valueOf(track_id)});
                            }else {
                                values.put("track_id", track_id);
                                database.insert("AudioBook", null, values);
                            }

                            cursor.moveToNext();
                        }
                    }
                }catch (SQLException exception) {
                    exception.printStackTrace();
                }
            }
            cursor.close();
        }
    }

    /**
     * Updates the media ids of recent shares, matched by their media path.
     * Stops at the first path that matches no row.
     * @param mediaIds a sparse array that contains the new ids of the files and their paths
     */
    public void updateRecentShareIds(LongSparseArray<String> mediaIds) {
        // Each key of mediaIds is a new media id and each value a path; every RecentShare row
        // whose mediaPath equals that path gets the new mediaId. The PlayListPrefs share history
        // is not refreshed here, unlike in addRecentShare and deleteRecentShares.
        try {
            openDatabase();
            if (databaseReady) {
                // Example: entries A, B and C where B's path matches no row. A's rows are updated,
                // the loop stops at B, and C is never tried.
                for (int i = 0; i < mediaIds.size(); i++) {
                    long newId = mediaIds.keyAt(i);
                    // Keys of a LongSparseArray are unique, so get(keyAt(i)) returns the value
                    // stored at index i.
                    String mediaPath = mediaIds.get(newId);
                    ContentValues values = new ContentValues();
                    values.put("mediaId", newId);

                    int rowsAffected = database.update("RecentShare", values, "mediaPath = ?", new String[] {String.valueOf(mediaPath)});
                    boolean updateSuccess = rowsAffected > 0;
                    if (!updateSuccess) {
                        break;
                    }
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }
    }

    /**
     *
     * @param playlists list of playlist info
     * @param activity context to connect with
     * save the tracks of the playlist to detail table
     */
    public void savePlaylistTracks(ArrayList<Playlist> playlists, Activity activity) {
        // Adds one PlayListDetail row for each playlist whose song ids PlaylistMembers returns
        // through the activity; a null result skips that playlist. AppUtils.joinLongs turns the
        // ids into the stored string, and the cache is not updated.
        try {
            openDatabase();
            if(databaseReady) {
                // One transaction covers all inserts: setTransactionSuccessful is reached only if
                // the loop finishes, and endTransaction in finally then commits or rolls back, so
                // an exception thrown midway discards every row. SQLiteDatabase.insert reports a
                // failed row by returning -1 rather than throwing, so such a row does not roll
                // back the others.
                database.beginTransaction();
                try {

                for (int i = 0; i < playlists.size(); i++) {
                    long playlistId = playlists.get(i).id;
                    long[] songs = PlaylistMembers.getPlaylistSongIds(activity, playlistId);
                    if (songs != null) {
                        ContentValues values = new ContentValues(2);
                        values.put("_id", playlistId);
                        values.put("songList", AppUtils.joinLongs(songs));
                        database.insert("PlayListDetail", null, values);
                    }
                }

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }
    }

    /**
     *
     * @param playlists list of playlist info
     * save simple playlist info into playlist table
     */
    public void savePlaylists(List<Playlist> playlists) {
        // Inserts PlayList rows with the ids given rather than letting the table assign them, so
        // PlayListDetail rows stored under the same ids by savePlaylistTracks refer to them. No
        // cache update happens here.
        try {
            openDatabase();
            if(databaseReady) {
                // Same transaction pattern as savePlaylistTracks: all rows commit together, or
                // none do if something throws before setTransactionSuccessful.
                database.beginTransaction();
                try {
                for (int i = 0; i < playlists.size(); i++) {
                    ContentValues values = new ContentValues(2);
                    values.put("_id", playlists.get(i).id);
                    values.put("name", playlists.get(i).name);
                    database.insert("PlayList", null, values);
                }

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }
    }

    /**
     *
     * @param trackId the id of the song or audio book
     * @return true if the track is stored as an audio book with status 1, false otherwise.
     */
    public boolean isAudioBook(long trackId) {
        // Reads only the first matching row. addAudioBooks writes status 1, and removeAudioBook
        // and removeAudioBooks write 0 but keep the row. A removed book is therefore false here
        // while hasAudioBook still finds it. The cache branch asks
        // PlayListPrefs.isAudioBookInProgress instead.
        boolean isBook = false;

        try {
            openDatabase();

            if (databaseReady) {
                Cursor cursor = database.query("AudioBook", null, "track_id=?", new String[] {String.valueOf(trackId)}, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        int _status = cursor.getInt(cursor.getColumnIndex("status"));
                        if (_status == 1) {
                            isBook = true;
                        }
                    }
                    cursor.close();
                }
            }else {
                isBook = PlayListPrefs.getInstance(context).isAudioBookInProgress(trackId);

            }
        }catch (SQLException exception) {
            exception.printStackTrace();
            isBook = PlayListPrefs.getInstance(context).isAudioBookInProgress(trackId);
        }

        return isBook;
    }

    /**
     *
     * @param folder the folder instance containing the folder info
     * @return true if the folder was blacklisted successfully and false if otherwise
     */
    public boolean addBlackListFolder(Files folder) {
        // There is no duplicate check here; importLegacyData compares name and path itself before
        // calling. True only when insert returned a positive row id.
        boolean result = false;
        long _id;

        try {
            openDatabase();
            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("folderName", folder.getFolderName());
                values.put("folderPath", folder.getFolderPath());
                _id = database.insert("BlackListFolder", null, values);
                if (_id > 0) result = true;

                if (result) {

                    ArrayList<Files> blackListedFolders = PlayListPrefs.getInstance(context).getBlacklist();
                    if (blackListedFolders == null) blackListedFolders = new ArrayList<>();

                    // The row id is written into the caller's Files object before it is cached, so
                    // removeBlackListFolder can find the cached entry by the same _id.
                    folder._id = _id;
                    blackListedFolders.add(folder);
                    PlayListPrefs.getInstance(context).saveBlacklist(blackListedFolders);
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return result;
    }

    /**
     *
     * @param uniqueId the unique id of the user
     * @param sharedName the name of the user
     * @return if the share user was added successfully
     */
    public boolean addShareUser(String uniqueId, String sharedName) {
        // updateDate is set to the current time in AppState.dateTimeFormat, the format
        // getShareUsers parses when it sorts users newest first. No cache is kept for share users,
        // so nothing else changes.
        boolean result = false;
        try {
            openDatabase();
            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("uniqueId", uniqueId);
                values.put("shareName", sharedName);

                Date dateTime = Calendar.getInstance().getTime();
                String currentDateTime = AppState.dateTimeFormat.format(dateTime);

                values.put("updateDate", currentDateTime);

                long _id = database.insert("ShareUsers", null, values);
                if (_id > 0) result = true;
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     *
     * @param shareType type of the share
     * @param sendReceiveId the unique id stored with the share
     * @param mediaName name of the file
     * @param mediaPath path of the file
     * @param mediaType type of the media
     * @param mediaId the id of the media
     * @return if the share has been added to the history successfully
     */
    public boolean addRecentShare(String shareType, String sendReceiveId, String mediaName, String mediaPath, int mediaType, long mediaId) {

        // True only when the insert returned a positive row id; the database not being ready, a
        // failed insert or a caught disk exception all leave false.
        boolean result = false;

        try {
            openDatabase();

            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("shareType", shareType);
                // sendReceiveId goes into the uniqueId column, the column that
                // getRecentSharesByUser and getRecentSharesByUserAndType filter on.
                values.put("uniqueId", sendReceiveId);

                Date dateTime = Calendar.getInstance().getTime();
                String currentDateTime = AppState.dateTimeFormat.format(dateTime);

                values.put("dateTime", currentDateTime);
                values.put("mediaId", mediaId);
                values.put("mediaName", mediaName);
                values.put("mediaPath", mediaPath);
                values.put("mediaType", mediaType);

                long _id = database.insert("RecentShare", null, values);
                if (_id > 0) result = true;

                if (result) {
                    // After a successful insert the whole RecentShare table is read again through
                    // getAllRecentShares and handed to saveShareHistory, so the cache reflects
                    // every row and not just the new one.
                    PlayListPrefs.getInstance(context).saveShareHistory(context, getAllRecentShares());
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return result;
    }

    /**
     *
     * @param recentShareIds the list of recent shares to delete
     * @return true if the recent shares were successfully deleted, false otherwise
     */
    public boolean deleteRecentShares(ArrayList<Integer> recentShareIds) {

        boolean result = false;

        try {
            openDatabase();
            if (databaseReady) {
                // The ids are joined into the SQL text: [2, 5, 9] becomes "_id IN (2,5,9)". An
                // empty list gives "_id IN ()", which SQLite accepts and which matches no rows, so
                // false is returned and the cache stays unchanged.
                int affectedRows = database.delete("RecentShare", "_id IN (" + TextUtils.join(",", recentShareIds) + ")", null);
                if (affectedRows > 0) result = true;
                if (result) {
                    PlayListPrefs.getInstance(context).saveShareHistory(context, getAllRecentShares());
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return result;
    }

    /**
     *
     * @param audio_id array of audio book ids to add
     * @return true if the audio books were added successfully, otherwise false
     */
    public boolean addAudioBooks(long... audio_id) {
        // result starts true so the first id is always tried. After any id fails, the next pass
        // stops the loop, and ids already written stay written. Example: for ids 4, 8 and 15 where
        // the write for 8 fails, 4 is stored, 15 is never tried, and false is returned. With no
        // ids at all, result stays true and the cache is refreshed.
        boolean result = true;
        try {
            openDatabase();

            if (databaseReady) {
                for (long id : audio_id) {
                    if (!result) {
                        break;
                    }

                    ContentValues values = new ContentValues();
                    values.put("status", 1);

                    // An existing row, even one set to status 0 by a removal, is switched back to
                    // status 1 and keeps its seekPos. A new row starts at seekPos 0.
                    if (hasAudioBook(id)) {
                        int rowsAffected = database.update("AudioBook", values, "track_id=?", new String[]{String.valueOf(id)});
                        if (rowsAffected > 0) result = true;
                        else result = false;
                    } else {
                        values.put("track_id", id);
                        values.put("seekPos", 0);
                        long _id = database.insert("AudioBook", null, values);
                        if (_id > 0) result = true;
                        else result = false;
                    }
                }

                // The cache is replaced by a full read of the table through queryAudioBooks rather
                // than by appending the ids just written.
                if (result) {
                    ArrayList<AudioBook> audioBooks = queryAudioBooks();
                    PlayListPrefs.getInstance(context).saveAudioBooks(audioBooks);
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return result;
    }

    /**
     *
     * @param playListId id of the playlist
     * @param playlistData the new list of the playlist
     * @return the number of affected rows
     */
    public long updatePlaylistSongs(long playListId, String playlistData) {
        // Returns -1 when the database was unavailable or a disk exception was caught, and 0 when
        // no detail row has that id. In both cases the cache is left unchanged, and no row is
        // created.
        long rowsAffected = -1;

        try {
            openDatabase();
            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("songList", playlistData);
                rowsAffected = database.update("PlayListDetail", values, "_id=?", new String[]{String.valueOf(playListId)});

                if (rowsAffected > 0) {
                    JsonArray detail = PlayListPrefs.getInstance(context).getPlaylistDetail();
                    if (detail != null) {
                        // Only the first cached entry whose _id matches has its songList replaced,
                        // and savePlaylistDetail runs only if such an entry exists. Each entry
                        // must carry a numeric _id, or getAsLong throws.
                        for (int i = 0; i < detail.size(); i++) {
                            long id = detail.get(i).getAsJsonObject().get("_id").getAsLong();
                            if (id == playListId) {
                                detail.get(i).getAsJsonObject().remove("songList");
                                detail.get(i).getAsJsonObject().addProperty("songList", playlistData);
                                PlayListPrefs.getInstance(context).savePlaylistDetail(detail);
                                break;
                            }
                        }
                    }
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return rowsAffected;
    }

    /**
     *
     * @param uniqueId the id of the receiver or sender
     * @param shareType type of share
     * @return an array list of shares sorted by time of share, newest first
     */
    public ArrayList<RecentShare> getRecentSharesByUserAndType(String uniqueId, String shareType) {

        // The cache branch and the catch branch both fall back to
        // PlayListPrefs.getShareHistoryByIdAndType, so the same sort is applied wherever the rows
        // came from.
        ArrayList<RecentShare> recentShares = new ArrayList<>();

        try {
            openDatabase();

            if (databaseReady) {
                Cursor cursor = database.query("RecentShare", null, "uniqueId=? AND shareType=?", new String[] {String.valueOf(uniqueId), String.valueOf(shareType)}, null, null, null);
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // adds nothing and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecentShare recentShare = new RecentShare();
                    recentShare.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    recentShare.setShareType(cursor.getString(cursor.getColumnIndex("shareType")));
                    recentShare.setUniqueId(cursor.getString(cursor.getColumnIndex("uniqueId")));
                    recentShare.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
                    recentShare.setMediaId(cursor.getLong(cursor.getColumnIndex("mediaId")));
                    recentShare.setMediaName(cursor.getString(cursor.getColumnIndex("mediaName")));
                    recentShare.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaPath")));
                    recentShare.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));

                    recentShares.add(recentShare);

                    cursor.moveToNext();
                }
                cursor.close();
            }else {
                ArrayList<RecentShare> shareByIdAndType = PlayListPrefs.getInstance(context).getShareHistoryByIdAndType(uniqueId, shareType);
                recentShares.addAll(shareByIdAndType);
            }
        }catch (SQLException exception) {
            exception.printStackTrace();

            ArrayList<RecentShare> shareByIdAndType = PlayListPrefs.getInstance(context).getShareHistoryByIdAndType(uniqueId, shareType);
            recentShares.addAll(shareByIdAndType);
        }

        if (!recentShares.isEmpty()) {
            // Each comparison parses both dateTime strings with AppState.dateTimeFormat and
            // compares the second date to the first, which orders the newest share first. A pair
            // where either string fails to parse compares as equal and keeps no defined order.
            Collections.sort(recentShares, new Comparator<RecentShare>() {
                @Override
                public int compare(RecentShare o1, RecentShare o2) {
                    int formatted = 0;

                    try {
                        Date date1 = AppState.dateTimeFormat.parse(o1.getDateTime());
                        Date date2 = AppState.dateTimeFormat.parse(o2.getDateTime());

                        formatted = date2.compareTo(date1);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    return formatted;
                }
            });
        }

        return recentShares;
    }

    /**
     *
     * @param trackId the id of the audio book
     * @return true if it exists in the database table, otherwise false
     */
    public boolean hasAudioBook(long trackId) {
        // Does not call openDatabase. It relies on databaseReady and database as an earlier call
        // left them, which is why addAudioBooks and importLegacyData open first. Any row for the
        // track counts, whatever its status.
        boolean result = false;

        try {
            if (databaseReady) {
                Cursor cursor = database.query("AudioBook", null, "track_id=?", new String[] {String.valueOf(trackId)}, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        result = true;
                    }
                    cursor.close();
                }
            }else {
                result = PlayListPrefs.getInstance(context).isAudioBookTrack(trackId);
            }
        }catch (SQLException ex) {
            ex.printStackTrace();
            result = PlayListPrefs.getInstance(context).isAudioBookTrack(trackId);
        }

        return result;
    }

    /**
     *
     * @param preset the equalizer preset to delete
     * @return true if the preset is deleted successfully, otherwise false
     */
    public boolean deleteEqualizerPreset(EqualizerPreset preset) {
        // True only when a row with the preset's _id was deleted. The preset must carry the
        // table's _id, as addEqualizerPreset and getEqualizerPresets set it.
        boolean result = false;
        try {
            openDatabase();
            if (databaseReady) {
                int rowsAffected = database.delete("Equalizer", "_id =? ", new String[] { String.valueOf(preset.get_id()) });
                boolean success = rowsAffected > 0;
                if (success) {
                    result = true;

                    // update prefs
                    ArrayList<EqualizerPreset> eq = new ArrayList<>(PlayListPrefs.getInstance(context).getBuiltInEqualizerPresets());
                    // addAll at index 0 puts user presets in front of built-in ones. The first
                    // entry with the deleted id is removed and the whole rebuilt list is saved, so
                    // the cache order is always user presets first.
                    eq.addAll(0, PlayListPrefs.getInstance(context).getUserEqualizerPresets());
                    for (int i = 0; i < eq.size(); i++) {
                        if (eq.get(i).get_id() == preset.get_id()) {
                            eq.remove(i);
                            break;
                        }
                    }
                    PlayListPrefs.getInstance(context).saveEqualizerPresets(eq);
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }
        return result;
    }

    /**
     *
     * @param folder the folder instance containing info of the pinned folder
     * @return true if the pin operation was successful and false if otherwise.
     */
    public boolean addPinnedFolder(Files folder) {
        // Mirrors addBlackListFolder for the PinnedFolder table and its cache. The row id is
        // written into folder._id so removePinnedFolder can match the cached entry.
        boolean result = false;
        long _id;

        try {
            openDatabase();
            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("folderName", folder.getFolderName());
                values.put("folderPath", folder.getFolderPath());
                _id = database.insert("PinnedFolder", null, values);
                if (_id > 0) result = true;

                if (result) {

                    ArrayList<Files> pinnedFiles = PlayListPrefs.getInstance(context).getPinnedFiles();
                    if (pinnedFiles == null) pinnedFiles = new ArrayList<>();

                    folder._id = _id;
                    pinnedFiles.add(folder);
                    PlayListPrefs.getInstance(context).savePinned(pinnedFiles);
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return result;
    }

    /**
     *
     * @param playListIds parenthesised, comma separated string of playlist ids
     * @return true if the playlist was deleted successfully otherwise false.
     */
    public boolean deletePlaylists(String playListIds) {

        // playListIds must already carry its parentheses, as in "(3,7)", because it is appended
        // directly after "_id IN ".
        boolean result = false;

        try {
            openDatabase();
            if (databaseReady) {
                // Only PlayList rows are removed here; PlayListDetail rows and cached detail
                // entries for those ids remain, unlike in deletePlaylist.
                int rowsAffected = database.delete("PlayList", "_id IN " + playListIds, null);
                if (rowsAffected > 0) {
                    result = true;
                }else {
                    result = false;
                }

                if (result) {
                    // Removing the parentheses and splitting on commas turns "(3,7)" into "3" and
                    // "7", and each id removes the first cached playlist with that id. An entry
                    // with a space, such as " 7", makes Long.parseLong throw
                    // NumberFormatException, which reaches the caller after the rows were already
                    // deleted.
                    String[] idArr = playListIds.replace("(", "").replace(")", "").split(",");

                    ArrayList<Playlist> playlistList = PlayListPrefs.getInstance(context).getPlaylists();
                    if (playlistList != null) {
                        ArrayList<Playlist> newList = new ArrayList<>(playlistList);

                        for (String item : idArr) {
                            for (int i = 0; i < newList.size(); i++) {
                                if (newList.get(i).id == Long.parseLong(item)) {
                                    newList.remove(i);
                                    break;
                                }
                            }
                        }

                        PlayListPrefs.getInstance(context).savePlaylists(newList);
                    }
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return result;
    }

    /**
     *
     * @param sortOrder the order in which the playlists should be sorted
     * @return a list of playlists
     */
    public List<Playlist> getPlaylists(String sortOrder) {
        // sortOrder is appended after ORDER BY as raw SQL, so it must be a valid ordering clause
        // such as "name ASC".
        List<Playlist> playlists = new ArrayList<>();

        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.rawQuery("SELECT * FROM PlayList ORDER BY " + sortOrder, null);
                // An empty PlayList table also falls back to the cached playlists, so the cache
                // can supply playlists the table does not hold.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        long id = cursor.getLong(cursor.getColumnIndex("_id"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));

                        Playlist playlist = new Playlist(id, name);
                        playlists.add(playlist);
                        cursor.moveToNext();
                    }
                }else {
                    ArrayList<Playlist> playlistsCache = PlayListPrefs.getInstance(context).getPlaylists();
                    if (playlistsCache != null) {
                        playlists.addAll(playlistsCache);
                    }
                }

                cursor.close();
            }else {
                ArrayList<Playlist> playlistsCache = PlayListPrefs.getInstance(context).getPlaylists();
                if (playlistsCache != null) {
                    playlists.addAll(playlistsCache);
                }
            }
        }catch (SQLException ex) {
            ex.printStackTrace();
            ArrayList<Playlist> playlistsCache = PlayListPrefs.getInstance(context).getPlaylists();
            if (playlistsCache != null) {
                playlists.addAll(playlistsCache);
            }
        }

        return playlists;
    }

    /**
     * Closes the database and kills access to it
     */
    public void closeDatabase() {

        // Clearing instance makes the next getInstance build a new object. databaseReady keeps its
        // value on this object, and any later openDatabase call reopens because database is now
        // null.
        if (database != null)
            database.close();

        database = null;
        instance = null;
    }

    public boolean removeBlackListFolder(long _id) {

        // Returns true only when a row was deleted. The cached blacklist is then searched for the
        // same _id, and the list is saved without the first match. A cached entry with a different
        // _id stays.
        boolean result = false;

        try {
            openDatabase();
            if (databaseReady) {
                int rowsAffected = database.delete("BlackListFolder", "_id =? ", new String[] { String.valueOf(_id) });
                result = rowsAffected > 0;

                if (result) {
                    ArrayList<Files> blackListedFolders = PlayListPrefs.getInstance(context).getBlacklist();
                    if (blackListedFolders != null) {
                        for (int i = 0; i < blackListedFolders.size(); i++) {
                            if (blackListedFolders.get(i)._id == _id) {
                                blackListedFolders.remove(i);
                                PlayListPrefs.getInstance(context).saveBlacklist(blackListedFolders);
                                break;
                            }
                        }
                    }
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return result;
    }

    public boolean updateEqualizerPreset(EqualizerPreset preset) {

        // The preset must carry the row _id. On success the cache is rebuilt as user presets
        // followed by built-in presets, and the first entry with that id is replaced by the
        // caller's own preset object.
        boolean result = false;

        try {
            openDatabase();

            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("name", preset.getName());
                values.put("band1", preset.getBand1());
                values.put("band2", preset.getBand2());
                values.put("band3", preset.getBand3());
                values.put("band4", preset.getBand4());
                values.put("band5", preset.getBand5());
                values.put("bass", preset.getBass());
                values.put("preset", preset.getPreset());
                values.put("presetVerb", preset.getPresetVerb());
                values.put("vertualizer", preset.getVertualizer());

                int rowsAffected = database.update("Equalizer", values, "_id =? ", new String[]{String.valueOf(preset.get_id())});
                boolean success = rowsAffected > 0;
                if (success) {
                    result = true;

                    // update prefs
                    ArrayList<EqualizerPreset> eq = new ArrayList<>(PlayListPrefs.getInstance(context).getBuiltInEqualizerPresets());
                    // As in deleteEqualizerPreset, inserting the user list at index 0 keeps user
                    // presets before built-in ones in the saved cache.
                    eq.addAll(0, PlayListPrefs.getInstance(context).getUserEqualizerPresets());
                    for (int i = 0; i < eq.size(); i++) {
                        if (eq.get(i).get_id() == preset.get_id()) {
                            eq.set(i, preset);
                            break;
                        }
                    }
                    PlayListPrefs.getInstance(context).saveEqualizerPresets(eq);
                }
            }

        }catch (SQLiteDiskIOException ex) {
            ex.printStackTrace();
        }catch (SQLiteFullException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Only changes existing AppPrefsNew rows: a key with no row returns false and nothing is
     * inserted. Unlike setPreference it does not mirror the value into AppPreferences, so
     * getPreferenceOrDefault's fallback can still return an older value.
     */
    public boolean updatePreference(String keyName, String value) {
        boolean result = false;
        try {
            openDatabase();
            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("valueData", value);

                int rowsAffected = database.update("AppPrefsNew", values, "keyName = ?", new String[] { keyName });
                if (rowsAffected > 0) result = true;
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * Same read, cache fallback and newest-first sort as getRecentSharesByUserAndType, filtered by
     * uniqueId alone; the fallback uses PlayListPrefs.getShareHistoryById.
     */
    public ArrayList<RecentShare> getRecentSharesByUser(String idFilter) {
        ArrayList<RecentShare> recentShares = new ArrayList<>();

        try {
            openDatabase();

            if (databaseReady) {
                Cursor cursor = database.query("RecentShare", null, "uniqueId=?", new String[] {String.valueOf(idFilter)}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecentShare recentShare = new RecentShare();
                    recentShare.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    recentShare.setShareType(cursor.getString(cursor.getColumnIndex("shareType")));
                    recentShare.setUniqueId(cursor.getString(cursor.getColumnIndex("uniqueId")));
                    recentShare.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
                    recentShare.setMediaId(cursor.getLong(cursor.getColumnIndex("mediaId")));
                    recentShare.setMediaName(cursor.getString(cursor.getColumnIndex("mediaName")));
                    recentShare.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaPath")));
                    recentShare.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));

                    recentShares.add(recentShare);

                    cursor.moveToNext();
                }
                cursor.close();
            }else {
                ArrayList<RecentShare> shareHistory = PlayListPrefs.getInstance(context).getShareHistoryById(idFilter);
                recentShares.addAll(shareHistory);
            }
        }catch (SQLException exception) {
            exception.printStackTrace();

            ArrayList<RecentShare> shareHistory = PlayListPrefs.getInstance(context).getShareHistoryById(idFilter);
            recentShares.addAll(shareHistory);
        }

        if (!recentShares.isEmpty()) {
            Collections.sort(recentShares, new Comparator<RecentShare>() {
                @Override
                public int compare(RecentShare o1, RecentShare o2) {
                    int formatted = 0;

                    try {
                        Date date1 = AppState.dateTimeFormat.parse(o1.getDateTime());
                        Date date2 = AppState.dateTimeFormat.parse(o2.getDateTime());

                        formatted = date2.compareTo(date1);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    return formatted;
                }
            });
        }

        return recentShares;
    }

    /**
     *
     * @return a map of all the app settings
     */
    public HashMap<String, String> getAllPreferences() {
        // Builds a keyName to valueData map. A repeated key keeps the value of the last row read.
        // An unavailable database or a caught SQLException gives an empty map, as there is no
        // cache fallback.
        HashMap<String, String> table = new HashMap<>();
        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("AppPrefsNew", null, null, null, null, null, null);
                if (cursor != null) {
                    // The getCount guard is needed because the do-while reads a row before it
                    // tests moveToNext; on an empty cursor that first getString would fail.
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        do {
                            table.put(cursor.getString(cursor.getColumnIndex("keyName")), cursor.getString(cursor.getColumnIndex("valueData")));
                        }while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        }catch (SQLException ex) {
            ex.printStackTrace();
        }
        return table;
    }

    /**
     * Mirrors removeBlackListFolder for PinnedFolder: true only when a row was deleted, and then
     * the first cached pinned entry with the same _id is removed and the list saved.
     */
    public boolean removePinnedFolder(long _id) {

        boolean result = false;

        try {
            openDatabase();
            if (databaseReady) {
                int rowsAffected = database.delete("PinnedFolder", "_id =? ", new String[] { String.valueOf(_id) });
                result = rowsAffected > 0;

                if (result) {
                    ArrayList<Files> pinnedFolders = PlayListPrefs.getInstance(context).getPinnedFiles();
                    if (pinnedFolders != null) {
                        for (int i = 0; i < pinnedFolders.size(); i++) {
                            if (pinnedFolders.get(i)._id == _id) {
                                pinnedFolders.remove(i);
                                PlayListPrefs.getInstance(context).savePinned(pinnedFolders);
                                break;
                            }
                        }
                    }
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return result;
    }

    /**
     * Same update as updatePreference, but a successful update is also passed to writeAppSetting.
     * For its three keys that keeps the AppPreferences copy, which getPreferenceOrDefault reads
     * when the database cannot be opened, equal to the table.
     */
    public boolean setPreference(String keyName, String value) {
        boolean result = false;
        try {
            openDatabase();
            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("valueData", value);

                int rowsAffected = database.update("AppPrefsNew", values, "keyName = ?", new String[] { keyName });
                if (rowsAffected > 0) result = true;

                if (result) {
                    writeAppSetting(keyName, value);
                }
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     *
     * @param playlistId id of playlist to be deleted
     * @return the number of affected rows
     */
    public int deletePlaylist(long playlistId) {

        // The detail row is deleted first and its count is discarded; the result is the count from
        // the PlayList delete. A playlist that has only a detail row therefore returns 0 and
        // leaves the cache as it was.
        int rowsAffected = -1;

        try {
            openDatabase();
            if (databaseReady) {
                rowsAffected = database.delete("PlayListDetail", "_id =? ", new String[] { String.valueOf(playlistId) });
                rowsAffected = database.delete("PlayList", "_id =? ", new String[] { String.valueOf(playlistId) });

                if (rowsAffected > 0) {

                    JsonArray detail = PlayListPrefs.getInstance(context).getPlaylistDetail();

                    // The cached playlist list is updated only inside this null check, so it
                    // changes only when a cached detail array exists.
                    if (detail != null) {
                        for (int i = 0; i < detail.size(); i++) {
                            long id = detail.get(i).getAsJsonObject().get("_id").getAsLong();
                            if (id == playlistId) {
                                detail.remove(i);
                                PlayListPrefs.getInstance(context).savePlaylistDetail(detail);
                                break;
                            }
                        }

                        ArrayList<Playlist> playlistList = PlayListPrefs.getInstance(context).getPlaylists();
                        if (playlistList != null) {
                            ArrayList<Playlist> newList = new ArrayList<>(playlistList);
                            for (int i = 0; i < newList.size(); i++) {
                                if (newList.get(i).id == playlistId) {
                                    newList.remove(i);
                                    PlayListPrefs.getInstance(context).savePlaylists(newList);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return rowsAffected;
    }

    /**
     *
     * @param keyName the name of the preference
     * @return the value of the preference
     */
    public String getPreference(String keyName) {
        // Returns null when the key has no row, the database is unavailable or a SQLException is
        // caught; there is no cache fallback, unlike getPreferenceOrDefault. With several rows for
        // one key the last one read wins.
        String value = null;
        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("AppPrefsNew", null, "keyName = ?", new String[] { keyName }, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        do {
                            value = cursor.getString(cursor.getColumnIndex("valueData"));
                        }while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
        }

        return value;
    }

    /**
     * Reads all share users and sorts them by updateDate, newest first, with the same
     * parse-and-compare rule as the recent share lists. There is no cache fallback, so a failure
     * gives an empty list.
     */
    public ArrayList<ShareUsers> getShareUsers() {
        ArrayList<ShareUsers> shareUsers = new ArrayList<>();
        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("ShareUsers", null, null, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        do {
                            ShareUsers user = new ShareUsers();
                            user.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                            user.setUniqueId(cursor.getString(cursor.getColumnIndex("uniqueId")));
                            user.setShareName(cursor.getString(cursor.getColumnIndex("shareName")));
                            user.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));

                            shareUsers.add(user);
                        }while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
        }

        Date dateTime = Calendar.getInstance().getTime();
        String currentDateTime = AppState.dateTimeFormat.format(dateTime);

        Collections.sort(shareUsers, new Comparator<ShareUsers>() {
            @Override
            public int compare(ShareUsers o1, ShareUsers o2) {
                int formatted = 0;

                try {
                    Date date1 = AppState.dateTimeFormat.parse(o1.getUpdateDate());
                    Date date2 = AppState.dateTimeFormat.parse(o2.getUpdateDate());

                    formatted = date2.compareTo(date1);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return formatted;
            }
        });

        return shareUsers;
    }

    /**
     *
     * @param uniqueId the unique id of the user
     * @param shareName the name of the user
     * @return if the user's shared name was updated successfully
     */
    public boolean updateShareUserName(String uniqueId, String shareName) {

        // Renaming also sets updateDate to now, which moves the user to the front of
        // getShareUsers' newest-first order. An unknown uniqueId updates nothing and returns
        // false.
        boolean result = false;

        try {
            openDatabase();
            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("shareName", shareName);

                Date dateTime = Calendar.getInstance().getTime();
                String currentDateTime = AppState.dateTimeFormat.format(dateTime);

                values.put("updateDate", currentDateTime);
                int rowsAffected = database.update("ShareUsers", values, "uniqueId = ?", new String[] { uniqueId });
                if (rowsAffected > 0) result = true;
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * Falls back to readAppSetting only when the database is unavailable or throws. A database
     * that opens but has no row for the key gives null here, which is normalised below.
     */
    public String getPreferenceOrDefault(String keyName) {
        String value = null;
        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("AppPrefsNew", null, "keyName = ?", new String[] { keyName }, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        do {
                            value = cursor.getString(cursor.getColumnIndex("valueData"));
                        }while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }else {
                value = readAppSetting(keyName);
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
            value = readAppSetting(keyName);
        }

        // The caller never gets null. IsPurchase with no value becomes "false"; any other key with
        // no value becomes "". Example: with the database open and no row for "ShowAdDate", the
        // result is "" and not the AppPreferences copy.
        if (keyName.equals("IsPurchase") && (value == null || value.equals("")))
            value = "false";
        else if (value == null)
            value = "";

        return value;
    }

    /**
     * Fills up to four keys: EqualizerStatus and PlaylistStatus from the AppPref table, where the
     * last row wins if there are several; EqualizerDataSize as the count of Equalizer rows with
     * preset >= 0; and PlaylistDataSize as the count of PlayList rows. A missing key means that
     * step was not reached.
     */
    public HashMap<String, Integer> getStatusCounts() {
        HashMap<String, Integer> table = new HashMap<>();

        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("AppPref", null, null, null, null, null, null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    do{
                        table.put("EqualizerStatus", cursor.getInt(cursor.getColumnIndex("EqualizerStatus")));
                        table.put("PlaylistStatus", cursor.getInt(cursor.getColumnIndex("PlaylistStatus")));
                    }while (cursor.moveToNext());
                }
                cursor.close();

                // preset >= 0 is the filter getEqualizerPresets uses, so this count leaves out the
                // preset = -1 rows that getDefaultEqualizerPresets returns.
                Cursor eqCursor = database.query("Equalizer", null, "preset >= ?", new String[] { "0" }, null, null, null);
                if (eqCursor != null) {
                    table.put("EqualizerDataSize", eqCursor.getCount());
                    eqCursor.close();
                }else {
                    table.put("EqualizerDataSize", 0);
                }

                Cursor playlistCursor = database.query("PlayList", null, null, null, null, null, null);
                if (playlistCursor != null) {
                    table.put("PlaylistDataSize", playlistCursor.getCount());
                    playlistCursor.close();
                }else {
                    table.put("PlaylistDataSize", 0);
                }
            }
        }catch (SQLException ex) {
            ex.printStackTrace();
        }

        return table;
    }

    /**
     *
     * @param playlistId the id of the playlist to check
     * @return a hashmap with info about the first song in the playlist, or null
     */
    public HashMap<String, Long> getPlaylistFirstSongInfo(long playlistId) {

        // The query is limited to one row, and only the first id of its comma list is resolved
        // through MediaQueries.getSongIdAndAlbumId: "12,40,7" looks up "12". A missing row or an
        // empty list leaves null.
        HashMap<String, Long> songInfo = null;

        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("PlayListDetail", null, "_id =?", new String[]{String.valueOf(playlistId)}, null, null, null, String.valueOf(1));
                if (cursor != null) {

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        String songList = cursor.getString(cursor.getColumnIndex("songList"));
                        if (songList != null && !songList.isEmpty()) {
                            String splitValues[] = songList.split(",");
                            // A list made only of commas, such as ",,", splits into an empty array
                            // because String.split drops trailing empty strings; this check keeps
                            // index 0 from failing.
                            if (splitValues.length > 0)
                                songInfo = MediaQueries.getSongIdAndAlbumId(splitValues[0], context);
                        }
                    }

                    cursor.close();
                }
            }else {
                songInfo = PlayListPrefs.getInstance(context).getPlaylistFirstSongInfo(playlistId);
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
            songInfo = PlayListPrefs.getInstance(context).getPlaylistFirstSongInfo(playlistId);
        }

        return songInfo;
    }

    /**
     * Alias for queryAudioBooks, with the same cache fallback; rows with status 0 are included.
     */
    public ArrayList<AudioBook> getAllAudioBooks() {
        return queryAudioBooks();
    }

    /**
     *
     * @param playlistId the id of the playlist
     * @return the list of the audio files in the playlist
     */
    public ArrayList<Song> getPlaylistSongs(long playlistId) {
        ArrayList<Song> songs = new ArrayList<>();

        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("PlayListDetail", null, "_id =?", new String[]{String.valueOf(playlistId)}, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String songList = cursor.getString(cursor.getColumnIndex("songList"));
                        if (songList != null && !songList.isEmpty()) {
                            // getSongsAndIdsByIds returns a map. Its "songList" entry supplies the
                            // songs returned to the caller, and its "idList" entry is compared
                            // with the number of ids stored in the row.
                            HashMap<String, ArrayList> rowItems = MediaQueries.getSongsAndIdsByIds(songList, context);
                            ArrayList<Song> currentList = rowItems.get("songList");
                            ArrayList<Integer> songIds = rowItems.get("idList");

                            // Splitting allows spaces around commas, so "4, 9" counts as two ids.
                            String[] song_id_array = songList.split("\\s*,\\s*");
                            int songIdCount = Arrays.asList(song_id_array).size();
                            // When the counts differ, the row and its cached copy are rewritten to
                            // the ids in idList, so stored ids that MediaQueries did not return
                            // drop out. Example: stored "4,9,11" with idList [4, 11] is rewritten
                            // to "4,11".
                            if (songIdCount != songIds.size()) {
                                updatePlaylistSongs(playlistId, TextUtils.join(",", songIds));
                            }

                            songs.addAll(currentList);
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                }

                // An empty result, including a playlist whose stored ids all failed to resolve,
                // falls back to the cached songs for that playlist.
                if (songs.isEmpty()) {
                    ArrayList<Song> songsInPlaylistCache = PlayListPrefs.getInstance(context).getPlaylistSongList(playlistId);
                    songs.addAll(songsInPlaylistCache);
                }
            }else {
                ArrayList<Song> songsInPlaylistCache = PlayListPrefs.getInstance(context).getPlaylistSongList(playlistId);
                songs.addAll(songsInPlaylistCache);
            }
        }catch (SQLException exception) {
            exception.printStackTrace();

            ArrayList<Song> songsInPlaylistCache = PlayListPrefs.getInstance(context).getPlaylistSongList(playlistId);
            songs.addAll(songsInPlaylistCache);
        }

        return songs;
    }

    /**
     *
     * @param presetName the name of the equalizer preset
     * @return true if an equalizer with that name already exists, otherwise false
     */
    public boolean hasEqualizerPresetNamed(String presetName) {

        // Uses the database field right after openDatabase without checking databaseReady. Any
        // number of matching rows gives true; importLegacyData uses this to skip presets whose
        // name already exists.
        boolean result = false;

        try {
            openDatabase();
            Cursor cursor = database.query("Equalizer", null, "name = ?", new String[] { presetName }, null, null, null);
            int count = cursor.getCount();
            cursor.close();

            if (count > 0) result = true;
        }catch (SQLiteDiskIOException exception) {
            exception.printStackTrace();
        }catch (SQLiteFullException exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     *
     * @param playlistName the name of the playlist to get the id from
     * @return -1 if the playlist was not found and the id if it was found
     */
    public long getPlaylistIdByName(String playlistName) {
        // With several playlists of the same name the first row's id is returned. -1 comes back
        // when no row matches or the database is unavailable, as there is no cache fallback;
        // importLegacyData then creates a new playlist.
        long playlistId = -1;
        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("PlayList", null, "name=?", new String[]{playlistName}, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        playlistId = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                    cursor.close();
                }
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
        }
        return playlistId;
    }

    /**
     *
     * @param playlistId the id of the playlist
     * @return a comma separated string of ids of the audio files of the playlist
     */
    public String getPlaylistSongList(long playlistId) {
        // Starts as "", so a playlist with no detail row returns "" rather than null. The last of
        // several rows wins, and a row whose songList is NULL returns null, which is why callers
        // test for both null and empty.
        String songList = "";

        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("PlayListDetail", null, "_id =?", new String[]{String.valueOf(playlistId)}, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        songList = cursor.getString(cursor.getColumnIndex("songList"));
                        cursor.moveToNext();
                    }

                    cursor.close();
                }
            }else {
                songList = PlayListPrefs.getInstance(context).getPlaylistSongString(playlistId);
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
            songList = PlayListPrefs.getInstance(context).getPlaylistSongString(playlistId);
        }

        return songList;
    }

    /**
     * Columns are read by position, 0 to 3 as _id, track_id, seekPos and status, so the AudioBook
     * table must keep that column order. Rows of every status are returned; getAudioBookSongs
     * filters to status 1.
     */
    public ArrayList<AudioBook> queryAudioBooks() {
        ArrayList<AudioBook> audioBookArrayList = new ArrayList<>();

        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("AudioBook", null, null, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        do {
                            long _id = cursor.getLong(0);
                            long track_id = cursor.getLong(1);
                            long seekPos = cursor.getLong(2);
                            int status = cursor.getInt(3);

                            audioBookArrayList.add(new AudioBook(_id, track_id, seekPos, status));
                        }while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }else {
                ArrayList<AudioBook> audioBooks = PlayListPrefs.getInstance(context).getAudioBooks();
                audioBookArrayList.addAll(audioBooks);
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
            ArrayList<AudioBook> audioBooks = PlayListPrefs.getInstance(context).getAudioBooks();
            audioBookArrayList.addAll(audioBooks);
        }

        return audioBookArrayList;
    }

    /**
     * Returns null when no row matches; with several rows for one uniqueId the last one read is
     * returned. There is no cache fallback.
     */
    public ShareUsers getShareUser(String uniqueId) {
        ShareUsers user = null;
        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("ShareUsers", null, "uniqueId = ?", new String[] { uniqueId }, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        do {
                            user = new ShareUsers();
                            user.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                            user.setUniqueId(cursor.getString(cursor.getColumnIndex("uniqueId")));
                            user.setShareName(cursor.getString(cursor.getColumnIndex("shareName")));
                            user.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
                        }while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
        }

        return user;
    }

    /**
     *
     * @return an array list of audio book files from the device.
     */
    public ArrayList<Song> getAudioBookSongs() {
        ArrayList<Song> songs = new ArrayList<>();

        ArrayList<AudioBook> audioBooks = getAllAudioBooks();
        if (!audioBooks.isEmpty()) {

            ((MyBitsApp)context.getApplicationContext()).setAudioBooks(audioBooks);

            // Joins every track id with commas and then removes the trailing comma: tracks 5, 8
            // and 13 give "5,8,13". The list is known to be non-empty here, so deleteCharAt has a
            // character to remove.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < audioBooks.size(); i++) {
                builder.append(audioBooks.get(i).getTrack_id()).append(",");
            }

            builder.deleteCharAt(builder.length() - 1);

            HashMap<String, ArrayList> rowItems = MediaQueries.getSongsAndIdsByIds(builder.toString(), context);
            ArrayList<Song> currentList = rowItems.get("songList");
            ArrayList<Integer> songIds = rowItems.get("idList");
            // The cleanup runs only when the number of ids MediaQueries returned differs from the
            // number of stored books; it deletes rows directly and does not refresh the audio book
            // cache.
            if (audioBooks.size() != songIds.size()) {
                try {
                    openDatabase();
                    if (databaseReady) {
                        for (int i = 0; i < audioBooks.size(); i++) {
                            if (!songIds.contains(audioBooks.get(i).getTrack_id())) {
                                long id = audioBooks.get(i).getTrack_id();
                                database.delete("AudioBook", "track_id =? ", new String[] { String.valueOf(id) });
                                audioBooks.remove(i);
                                // The removal shifts the later elements left, so i-- makes the
                                // next pass look at the element that moved into position i.
                                i --;
                            }
                        }
                    }
                }catch (SQLiteFullException full) {
                    full.printStackTrace();
                }
            }

            // Songs are taken from currentList at the same index as audioBooks, so the two lists
            // have to line up one to one. Only status 1 books are returned, each flagged
            // isAudioBook and given its saved seekPos.
            for (int i = 0; i < audioBooks.size(); i++) {
                if (audioBooks.get(i).getStatus() == 1) {
                    Song song = currentList.get(i);
                    song.isAudioBook = true;
                    song.seekPos = audioBooks.get(i).getSeekPos();
                    songs.add(song);
                }
            }
        }

        return songs;
    }

    /**
     *
     * @param playlistId the id of the playlist
     * @return the entries resolved from the id list of the playlist
     */
    public ArrayList<String> getPlaylistSongIds(long playlistId) {
        // Each detail row's id string is passed to MediaQueries.getPathsByIds and the returned
        // entries are collected; the cache branch reads PlayListPrefs.getPlaylistSongPaths for the
        // same playlist.
        ArrayList<String> songList = new ArrayList<>();

        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("PlayListDetail", null, "_id =?", new String[]{String.valueOf(playlistId)}, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String idList = cursor.getString(cursor.getColumnIndex("songList"));
                        if (idList != null && !idList.isEmpty()) {
                            songList.addAll(MediaQueries.getPathsByIds(idList, context));
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }else {
                ArrayList<String> songPaths = PlayListPrefs.getInstance(context).getPlaylistSongPaths(playlistId);
                songList.addAll(songPaths);
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
            ArrayList<String> songPaths = PlayListPrefs.getInstance(context).getPlaylistSongPaths(playlistId);
            songList.addAll(songPaths);
        }

        return songList;
    }

    /**
     * The cache branch returns the cached list object itself, which can be null. importLegacyData
     * and syncToCache check for null before use.
     */
    public ArrayList<Files> getBlackListFolders() {
        ArrayList<Files> blackListFolders = new ArrayList<>();

        try {
            openDatabase();

            if (databaseReady) {
                Cursor cursor = database.query("BlackListFolder", null, null, null, null, null, null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    blackListFolders = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        Files files = new Files();
                        files.setFolder(true);
                        files._id = cursor.getLong(cursor.getColumnIndex("_id"));
                        files.setFolderName(cursor.getString(cursor.getColumnIndex("folderName")));
                        files.setFolderPath(cursor.getString(cursor.getColumnIndex("folderPath")));
                        blackListFolders.add(files);
                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }else {
                ArrayList<Files> cache = PlayListPrefs.getInstance(context).getBlacklist();
                blackListFolders = cache;
            }
        }catch (SQLException ex) {
            ex.printStackTrace();
            ArrayList<Files> cache = PlayListPrefs.getInstance(context).getBlacklist();
            blackListFolders = cache;
        }

        return blackListFolders;
    }

    /**
     *
     * @param trackId the id of the audio file to check
     * @return true if the file exists in the playlist with id -4, otherwise false
     */
    public boolean isTrackInSpecialPlaylist(long trackId) {

        // Matches the id as a whole string among the comma-separated entries, allowing spaces
        // around commas: for track 7, "3, 7,12" matches and "17" does not. With several rows the
        // last row decides.
        boolean trackFound = false;

        try {
            openDatabase();

            if (databaseReady) {
                Cursor cursor = database.query("PlayListDetail", null, "_id =?", new String[]{String.valueOf(-4)}, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String songList = cursor.getString(cursor.getColumnIndex("songList"));
                        if (songList != null && !songList.isEmpty()) {
                            trackFound = Arrays.asList(songList.split("\\s*,\\s*")).contains(String.valueOf(trackId));
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }else {
                boolean trackFoundCache = PlayListPrefs.getInstance(context).isInSpecialPlaylist(trackId);
                trackFound = trackFoundCache;
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
            boolean trackFoundCache = PlayListPrefs.getInstance(context).isInSpecialPlaylist(trackId);
            trackFound = trackFoundCache;
        }

        return trackFound;
    }

    /**
     *
     * @param audio_ids string of ids of the audio books to be removed
     * @return true if the audio books were successfully deleted, else false
     */
    public boolean removeAudioBooks(String audio_ids) {

        // audio_ids is a comma list such as "4,9" placed inside IN (...). Rows keep their seekPos
        // and only status becomes 0, so isAudioBook turns false while hasAudioBook stays true.
        boolean result = false;

        try {
            openDatabase();
            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("status", 0);

                int rowsAffected = database.update("AudioBook", values, "track_id IN (" + audio_ids + ")", null);
                if (rowsAffected > 0) result = true;
                else result = false;

                if (result) {
                    // Cached books are updated one id at a time, each id changing the first cached
                    // book with that track id. An id with a space, as in "4, 9", makes
                    // Long.parseLong throw after the table has already been updated.
                    ArrayList<AudioBook> audioBooks = PlayListPrefs.getInstance(context).getAudioBooks();
                    String[] idArr = audio_ids.split(",");
                    for (String item : idArr) {
                        for (int i = 0; i < audioBooks.size(); i++) {
                            if (audioBooks.get(i).getTrack_id() == Long.parseLong(item)) {
                                AudioBook audioBook = audioBooks.get(i);
                                audioBook.setStatus(0);
                                audioBooks.set(i, audioBook);
                                break;
                            }
                        }
                    }

                    PlayListPrefs.getInstance(context).saveAudioBooks(audioBooks);
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return result;
    }

    /**
     *
     * @return a list of equalizer presets with a preset index of 0 or more
     */
    public ArrayList<EqualizerPreset> getEqualizerPresets() {
        // Returns rows with preset >= 0. getDefaultEqualizerPresets returns preset = -1, so a row
        // with any other negative preset appears in neither list. The cache branch uses
        // PlayListPrefs.getUserEqualizerPresets.
        ArrayList<EqualizerPreset> presetArrayList = new ArrayList<>();
        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("Equalizer", null, "preset >= ?", new String[]{"0"}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    EqualizerPreset preset = new EqualizerPreset();
                    preset.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    preset.setName(cursor.getString(cursor.getColumnIndex("name")));
                    preset.setBand1(cursor.getShort(cursor.getColumnIndex("band1")));
                    preset.setBand2(cursor.getShort(cursor.getColumnIndex("band2")));
                    preset.setBand3(cursor.getShort(cursor.getColumnIndex("band3")));
                    preset.setBand4(cursor.getShort(cursor.getColumnIndex("band4")));
                    preset.setBand5(cursor.getShort(cursor.getColumnIndex("band5")));
                    preset.setBass(cursor.getShort(cursor.getColumnIndex("bass")));
                    preset.setPreset(cursor.getShort(cursor.getColumnIndex("preset")));
                    preset.setPresetVerb(cursor.getShort(cursor.getColumnIndex("presetVerb")));
                    preset.setVertualizer(cursor.getShort(cursor.getColumnIndex("vertualizer")));

                    presetArrayList.add(preset);
                    cursor.moveToNext();
                }
                cursor.close();
            }else {
                ArrayList<EqualizerPreset> presetCacheList = PlayListPrefs.getInstance(context).getUserEqualizerPresets();
                presetArrayList.addAll(presetCacheList);
            }
        }catch (SQLException exception) {
            ArrayList<EqualizerPreset> presetCacheList = PlayListPrefs.getInstance(context).getUserEqualizerPresets();
            presetArrayList.addAll(presetCacheList);
        }

        return presetArrayList;
    }

    /**
     * Saves how far the audio book has been listened to; getAudioBookSongs reads it back.
     */
    public void updateAudioBookSeekPos(long trackId, long seekPos) {
        // Changes only an existing row and leaves the cache untouched. An unknown track id updates
        // nothing, and the caller gets no result to tell the difference.
        try {
            openDatabase();
            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("seekPos", seekPos);
                database.update("AudioBook", values, "track_id=?", new String[]{String.valueOf(trackId)});
            }
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     *
     * @param trackId the id of the audio book
     * @return true if the audio book has been removed successfully, otherwise false
     */
    public boolean removeAudioBook(long trackId) {

        // The where clause is built from the number directly, as in "track_id=42". status becomes
        // 0 while the row and its seekPos remain, and the first cached book with that track id is
        // set to status 0 as well.
        boolean result = false;
        try {
            openDatabase();
            if (databaseReady) {
                ContentValues values = new ContentValues();
                values.put("status", 0);

                int rowsAffected = database.update("AudioBook", values, "track_id=" + trackId, null);
                if (rowsAffected > 0) result = true;
                else result = false;

                if (result) {
                    ArrayList<AudioBook> audioBooks = PlayListPrefs.getInstance(context).getAudioBooks();
                    for (int i = 0; i < audioBooks.size(); i++) {
                        if (audioBooks.get(i).getTrack_id() == trackId) {
                            AudioBook audioBook = audioBooks.get(i);
                            audioBook.setStatus(0);
                            audioBooks.set(i, audioBook);
                            PlayListPrefs.getInstance(context).saveAudioBooks(audioBooks);
                            break;
                        }
                    }
                }
            }
        }catch (SQLiteDiskIOException iOException) {
            iOException.printStackTrace();
        }catch (SQLiteFullException fullException) {
            fullException.printStackTrace();
        }

        return result;
    }

    /**
     * update the date time of the user to now.
     * @param uniqueId the unique id of the user to update
     * @return if the date time was updated successfully
     */
    public boolean touchShareUser(String uniqueId) {
        // Only updateDate changes, which moves the user to the front of getShareUsers'
        // newest-first order; an unknown uniqueId returns false.
        boolean result = false;
        try {
            openDatabase();
            if (databaseReady) {
                ContentValues values = new ContentValues();

                Date dateTime = Calendar.getInstance().getTime();
                String currentDateTime = AppState.dateTimeFormat.format(dateTime);

                values.put("updateDate", currentDateTime);
                int rowsAffected = database.update("ShareUsers", values, "uniqueId = ?", new String[] { uniqueId });
                if (rowsAffected > 0) result = true;
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * Mirrors getBlackListFolders for PinnedFolder and also sets isPinned on each entry read from
     * the table. The cache branch returns the cached list object itself, which can be null.
     */
    public ArrayList<Files> getPinnedFolders() {
        ArrayList<Files> pinnedItems = new ArrayList<>();

        try {
            openDatabase();

            if (databaseReady) {
                Cursor cursor = database.query("PinnedFolder", null, null, null, null, null, null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    pinnedItems = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        Files files = new Files();
                        files.setFolder(true);
                        files._id = cursor.getLong(cursor.getColumnIndex("_id"));
                        files.setFolderName(cursor.getString(cursor.getColumnIndex("folderName")));
                        files.setFolderPath(cursor.getString(cursor.getColumnIndex("folderPath")));
                        files.isPinned = true;
                        pinnedItems.add(files);
                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }else {
                ArrayList<Files> cache = PlayListPrefs.getInstance(context).getPinnedFiles();
                pinnedItems = cache;
            }
        }catch (SQLException ex) {
            ex.printStackTrace();
            ArrayList<Files> cache = PlayListPrefs.getInstance(context).getPinnedFiles();
            pinnedItems = cache;
        }

        return pinnedItems;
    }

    /**
     * Unsorted and without a cache fallback; a failure gives an empty list. addRecentShare,
     * deleteRecentShares and syncToCache use it to rebuild the cached share history from the
     * table.
     */
    public ArrayList<RecentShare> getAllRecentShares() {
        ArrayList<RecentShare> recentShares = new ArrayList<>();

        try {
            openDatabase();

            if (databaseReady) {
                Cursor cursor = database.query("RecentShare", null, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecentShare recentShare = new RecentShare();
                    recentShare.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    recentShare.setShareType(cursor.getString(cursor.getColumnIndex("shareType")));
                    recentShare.setUniqueId(cursor.getString(cursor.getColumnIndex("uniqueId")));
                    recentShare.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
                    recentShare.setMediaId(cursor.getLong(cursor.getColumnIndex("mediaId")));
                    recentShare.setMediaName(cursor.getString(cursor.getColumnIndex("mediaName")));
                    recentShare.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaPath")));
                    recentShare.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));

                    recentShares.add(recentShare);

                    cursor.moveToNext();
                }
                cursor.close();
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
        }

        return recentShares;
    }

    /**
     *
     * @return an array list of shares sorted by time of share, newest first
     */
    public ArrayList<RecentShare> getSortedRecentShares() {
        // Same rows as getAllRecentShares, plus the cache fallback through getAllShareHistory and
        // the newest-first date sort used by the per-user queries.
        ArrayList<RecentShare> recentShares = new ArrayList<>();

        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("RecentShare", null, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecentShare recentShare = new RecentShare();
                    recentShare.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    recentShare.setShareType(cursor.getString(cursor.getColumnIndex("shareType")));
                    recentShare.setUniqueId(cursor.getString(cursor.getColumnIndex("uniqueId")));
                    recentShare.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
                    recentShare.setMediaId(cursor.getLong(cursor.getColumnIndex("mediaId")));
                    recentShare.setMediaName(cursor.getString(cursor.getColumnIndex("mediaName")));
                    recentShare.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaPath")));
                    recentShare.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));

                    recentShares.add(recentShare);

                    cursor.moveToNext();
                }
                cursor.close();
            }else {
                ArrayList<RecentShare> shareHistory = PlayListPrefs.getInstance(context).getAllShareHistory();
                recentShares.addAll(shareHistory);
            }
        }catch (SQLException exception) {
            exception.printStackTrace();

            ArrayList<RecentShare> shareHistory = PlayListPrefs.getInstance(context).getAllShareHistory();
            recentShares.addAll(shareHistory);
        }

        if (!recentShares.isEmpty()) {
            Collections.sort(recentShares, new Comparator<RecentShare>() {
                @Override
                public int compare(RecentShare o1, RecentShare o2) {
                    int formatted = 0;

                    try {
                        Date date1 = AppState.dateTimeFormat.parse(o1.getDateTime());
                        Date date2 = AppState.dateTimeFormat.parse(o2.getDateTime());

                        formatted = date2.compareTo(date1);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    return formatted;
                }
            });
        }

        return recentShares;
    }

    /**
     * Gets the equalizer presets whose preset index is -1
     * @return a list of equalizer presets
     */
    public ArrayList<EqualizerPreset> getDefaultEqualizerPresets() {
        // The cache branch returns PlayListPrefs.getBuiltInEqualizerPresets, the list that
        // deleteEqualizerPreset and updateEqualizerPreset place after the user presets when they
        // rebuild the cache.
        ArrayList<EqualizerPreset> presetArrayList = new ArrayList<>();
        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("Equalizer", null, "preset = ?", new String[]{"-1"}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    EqualizerPreset preset = new EqualizerPreset();
                    preset.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    preset.setName(cursor.getString(cursor.getColumnIndex("name")));
                    preset.setBand1(cursor.getShort(cursor.getColumnIndex("band1")));
                    preset.setBand2(cursor.getShort(cursor.getColumnIndex("band2")));
                    preset.setBand3(cursor.getShort(cursor.getColumnIndex("band3")));
                    preset.setBand4(cursor.getShort(cursor.getColumnIndex("band4")));
                    preset.setBand5(cursor.getShort(cursor.getColumnIndex("band5")));
                    preset.setBass(cursor.getShort(cursor.getColumnIndex("bass")));
                    preset.setPreset(cursor.getShort(cursor.getColumnIndex("preset")));
                    preset.setPresetVerb(cursor.getShort(cursor.getColumnIndex("presetVerb")));
                    preset.setVertualizer(cursor.getShort(cursor.getColumnIndex("vertualizer")));

                    presetArrayList.add(preset);
                    cursor.moveToNext();
                }
                cursor.close();
            }else {
                ArrayList<EqualizerPreset> presetCacheList = PlayListPrefs.getInstance(context).getBuiltInEqualizerPresets();
                presetArrayList.addAll(presetCacheList);
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
            ArrayList<EqualizerPreset> presetCacheList = PlayListPrefs.getInstance(context).getBuiltInEqualizerPresets();
            presetArrayList.addAll(presetCacheList);
        }

        return presetArrayList;
    }

    /**
     *
     * @return true if a playlist detail row with id -4 exists
     */
    public boolean hasSpecialPlaylist() {
        // True when any detail row with _id -4 exists, even one whose song list is empty;
        // isTrackInSpecialPlaylist reads the same row.
        boolean result = false;
        try {
            openDatabase();
            if (databaseReady) {
                Cursor cursor = database.query("PlayListDetail", null, "_id =?", new String[]{String.valueOf(-4)}, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        result = true;
                    }
                    cursor.close();
                }
            }else {
                boolean hasSpecialPlaylistCache = PlayListPrefs.getInstance(context).hasSpecialPlaylistItems();
                result = hasSpecialPlaylistCache;
            }
        }catch (SQLException exception) {
            exception.printStackTrace();
            boolean hasSpecialPlaylistCache = PlayListPrefs.getInstance(context).hasSpecialPlaylistItems();
            result = hasSpecialPlaylistCache;
        }
        return result;
    }

    /**
     * Copies the database contents into the prefs cache, which is used as a fallback
     * when the database can't be accessed
     */
    public void syncToCache() {
        // Equalizers
        ArrayList<EqualizerPreset> eq = new ArrayList<>();
        // Stores preset >= 0 rows first and then preset = -1 rows, the same user-then-built-in
        // order that deleteEqualizerPreset and updateEqualizerPreset save.
        eq.addAll(getEqualizerPresets());
        eq.addAll(getDefaultEqualizerPresets());
        PlayListPrefs.getInstance(context).saveEqualizerPresets(eq);
        // Playlist
        ArrayList<Playlist> playlistArrayList = new ArrayList<>(getPlaylists(AppPreferences.getInstance(context).getPlaylistSortOrder()));
        // The playlists are cached in the order given by AppPreferences' playlist sort order,
        // passed through getPlaylists as its ORDER BY clause.
        PlayListPrefs.getInstance(context).savePlaylists(playlistArrayList);
        JsonArray details = new JsonArray();
        // An entry is written for every playlist, with "" when it has no detail row, because
        // getPlaylistSongList returns "" in that case; only a NULL songList column is skipped.
        for (int i = 0; i < playlistArrayList.size(); i ++) {
            Playlist playlist = playlistArrayList.get(i);
            long playlistId = playlist.id;
            String songList = getPlaylistSongList(playlistId);
            if (songList != null) {
                JsonObject item = new JsonObject();
                item.addProperty("_id", playlistId);
                item.addProperty("songList", songList);
                details.add(item);
            }
        }
        // Playlist detail with id -4
        String songList = getPlaylistSongList(-4);
        // The -4 entry is fetched on its own and appended after the playlist entries.
        if (songList != null) {
            JsonObject item = new JsonObject();
            item.addProperty("_id", -4L);
            item.addProperty("songList", songList);
            details.add(item);
        }
        // savePlaylistDetail receives the complete rebuilt array, unlike insertPlaylistSongs,
        // which appends one entry to the cached array.
        PlayListPrefs.getInstance(context).savePlaylistDetail(details);
        // Blacklist
        ArrayList<Files> blacklist = getBlackListFolders();
        // Empty results are not written for the blacklist, pinned folders, audio books or share
        // history, so an older non-empty cache for these stays as it was.
        if (blacklist != null && !blacklist.isEmpty()) {
            PlayListPrefs.getInstance(context).saveBlacklist(blacklist);
        }
        // Pinned
        ArrayList<Files> pinned = getPinnedFolders();
        if (pinned != null && !pinned.isEmpty()) {
            PlayListPrefs.getInstance(context).savePinned(pinned);
        }
        // Books
        ArrayList<AudioBook> audioBooks = queryAudioBooks();
        if (audioBooks != null && !audioBooks.isEmpty()) {
            PlayListPrefs.getInstance(context).saveAudioBooks(audioBooks);
        }
        // Share History
        ArrayList<RecentShare> shareHistory = getAllRecentShares();
        if (!shareHistory.isEmpty()) {
            PlayListPrefs.getInstance(context).saveShareHistory(context, shareHistory);
        }

        // Once this is set, openDatabase keeps the singleton when the file cannot be opened or is
        // corrupt and lets reads use the cache; before it, such a failure drops the singleton.
        PlayListPrefs.getInstance(context).setDbMigrated(true);
    }

    /**
     * Opens the app database
     */
    public void openDatabase() {
        // Reopens only when there is no handle or it was closed. Otherwise nothing runs and
        // databaseReady keeps its previous value.
        if (database == null || !database.isOpen()) {
            try {
                database = openWritableDatabase();
                databaseReady = true;
            }catch (SQLException ex) {
                // Any SQLException from the open leaves databaseReady false, which sends callers
                // to their cache branches or empty results.
                databaseReady = false;
                // If the data hasn't been copied to the cache yet and the database is corrupt or can't be opened, drop this instance
                if (!PlayListPrefs.getInstance(context).isDbMigrated()
                        && (ex instanceof SQLiteCantOpenDatabaseException || ex instanceof SQLiteDatabaseCorruptException)) {
                    // closeDatabase already clears both fields. The finally block clears them
                    // again so they end up null even if closing throws. The caller keeps its
                    // reference with databaseReady false, while the next getInstance builds a new
                    // object.
                    try {
                        closeDatabase();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        database = null;
                        instance = null;
                    }
                }
            }
        }
    }

    /**
     * Sets EqualizerStatus to 1 in the AppPref table
     */
    public void markEqualizerActive() {
        // Switches every AppPref row whose EqualizerStatus is 0 to 1, the value getStatusCounts
        // reports. It uses the database field without checking databaseReady.
        try {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("EqualizerStatus", 1);
            database.update("AppPref", values, "EqualizerStatus=0", null);
        }catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sets PlaylistStatus to 1 in the AppPref table
     */
    public void markPlaylistActive() {
        // Same as markEqualizerActive for PlaylistStatus: rows at 0 become 1, and rows already at
        // 1 are untouched.
        try {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("PlaylistStatus", 1);
            database.update("AppPref", values, "PlaylistStatus=0", null);
        }catch (SQLException exception) {
            exception.printStackTrace();
        }
    }
}
