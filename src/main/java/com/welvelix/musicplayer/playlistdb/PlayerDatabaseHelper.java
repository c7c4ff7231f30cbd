package com.welvelix.musicplayer.playlistdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvelix.musicplayer.models.EqualizerPreset;

import java.io.File;

/**
 * Opens the app database file in the app's files directory (where the backup code looks for it)
 * and creates the schema PlaylistDatabase reads and writes.
 */
public class PlayerDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The platform equalizer's built-in presets (preset number >= 0), band levels stored above the
     * -15 dB minimum as the equalizer screen reads them.
     */
    // "Custom" (preset -1, flat) is the user's own setting, listed first; the rest are the device's presets 0..9.
    private static final String[] BUILT_IN_PRESETS = {"Custom:1500,1500,1500,1500,1500", "Normal:1800,1500,1500,1500,1800", "Classical:2000,1800,1300,1900,1900",
            "Dance:2100,1500,1700,1900,1600", "Flat:1500,1500,1500,1500,1500", "Folk:1800,1500,1500,1700,1400",
            "Heavy Metal:1900,1600,2400,1800,1500", "Hip Hop:2000,1800,1500,1600,1800", "Jazz:1900,1700,1300,1700,2000",
            "Pop:1400,1700,2000,1600,1300", "Rock:2000,1800,1400,1800,2000"};

    public PlayerDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, new File(context.getFilesDir(), name).getAbsolutePath(), factory, version);
    }

    /**
     * @throws android.database.SQLException when the file can't be opened or created
     */
    public SQLiteDatabase openWritableDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PlayList (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        // _id is the playlist id (-4 for Favourites), not the row id: callers take an insert's row id > 0 as success.
        db.execSQL("CREATE TABLE PlayListDetail (_id INTEGER, songList TEXT)");
        // Read by position: _id, track_id, seekPos, status.
        db.execSQL("CREATE TABLE AudioBook (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id INTEGER, seekPos INTEGER DEFAULT 0, status INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE Equalizer (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, band1 INTEGER, band2 INTEGER, band3 INTEGER, band4 INTEGER, band5 INTEGER, bass INTEGER, preset INTEGER, presetVerb INTEGER, vertualizer INTEGER)");
        db.execSQL("CREATE TABLE BlackListFolder (_id INTEGER PRIMARY KEY AUTOINCREMENT, folderName TEXT, folderPath TEXT)");
        db.execSQL("CREATE TABLE PinnedFolder (_id INTEGER PRIMARY KEY AUTOINCREMENT, folderName TEXT, folderPath TEXT)");
        db.execSQL("CREATE TABLE RecentShare (_id INTEGER PRIMARY KEY AUTOINCREMENT, uniqueId TEXT, mediaId INTEGER, mediaName TEXT, mediaPath TEXT, mediaType INTEGER, shareType TEXT, dateTime TEXT)");
        db.execSQL("CREATE TABLE ShareUsers (_id INTEGER PRIMARY KEY AUTOINCREMENT, uniqueId TEXT, shareName TEXT, updateDate TEXT)");
        db.execSQL("CREATE TABLE AppPref (EqualizerStatus INTEGER, PlaylistStatus INTEGER)");
        db.execSQL("INSERT INTO AppPref VALUES (0, 0)");
        // Settings are only ever updated, so every key gets its row here.
        db.execSQL("CREATE TABLE AppPrefsNew (keyName TEXT PRIMARY KEY, valueData TEXT)");
        db.execSQL("INSERT INTO AppPrefsNew VALUES ('shareName', ''), ('uniqueId', ''), ('IsPurchase', 'false'), ('InitialAdDate', ''), ('ShowAdDate', '')");
        for (int i = 0; i < BUILT_IN_PRESETS.length; i++) {
            String[] parts = BUILT_IN_PRESETS[i].split(":");
            String[] bands = parts[1].split(",");
            EqualizerPreset preset = new EqualizerPreset();
            preset.setName(parts[0]);
            preset.setPreset((short) (i - 1));
            preset.setBand1(Short.parseShort(bands[0]));
            preset.setBand2(Short.parseShort(bands[1]));
            preset.setBand3(Short.parseShort(bands[2]));
            preset.setBand4(Short.parseShort(bands[3]));
            preset.setBand5(Short.parseShort(bands[4]));
            ((PlaylistDatabase) this).insertEqualizerPreset(db, preset);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
