/*
 * Moves the playlist database, lyrics and preferences through Android key/value backup. onBackup
 * and onRestore act only on Android 7 and later, and both set StoragePaths.initialMode to
 * modeDefault. ScheduledBackupJobService reschedules itself while the mode is not modeNone, so a
 * scheduled backup does not start in between. onBackup resets the mode when it ends; after a
 * restore it stays set until onRestoreFinished, which reads the staged files and deletes the
 * staging folder, so it must follow onRestore. Failures in either pass are caught and logged
 * through Crashlytics rather than thrown.
 */
package com.welvelix.musicplayer.backup;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FullBackupDataOutput;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.crashlytics.android.Crashlytics;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Key/value backup agent. It backs up the database with its -shm and -wal files, each lyrics file,
 * and the preferences XML. Restore writes the files under files/Backup and applies preference
 * values directly; onRestoreFinished merges the database and puts the lyrics back.
 */
public class MyCustomBackupAgent extends BackupAgent {
    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
                         ParcelFileDescriptor newState) {
        // Below Android 7 nothing is written and the new state is left empty.
        if(AppUtils2.isAndroid7OrLater()) {
            StoragePaths.initialMode = StoragePaths.modeDefault;
            try {
                // Backup Database
                String inMusicFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "inMusic";
                // The database is looked for first under inMusic/databases on external storage,
                // then in the app's files directory; the -shm and -wal files are taken from
                // whichever folder holds the chosen database.
                String databasePath = inMusicFolder + File.separator + "databases";
                File dbAsFile = new File(databasePath + File.separator + "inMusicPlayer.db");
                File internalDbALFile = new File(getFilesDir().getAbsolutePath() + File.separator + "inMusicPlayer.db");
                // With neither database present no database entities are written, but lyrics and
                // preferences are still backed up.
                if(dbAsFile.exists() || internalDbALFile.exists()) {
                    File internalDbALSHMFile, internalDbALWALFile;
                    if(dbAsFile.exists()) {
                        internalDbALSHMFile = new File(databasePath + File.separator + "inMusicPlayer.db-shm");
                        internalDbALWALFile = new File(databasePath + File.separator + "inMusicPlayer.db-wal");
                    } else {
                        internalDbALSHMFile = new File(getFilesDir().getAbsolutePath() + File.separator + "inMusicPlayer.db-shm");
                        internalDbALWALFile = new File(getFilesDir().getAbsolutePath() + File.separator + "inMusicPlayer.db-wal");
                        dbAsFile = internalDbALFile;
                    }

                    // Each file is read whole into one array whose length is also the entity size.
                    int size = (int) dbAsFile.length();
                    byte[] bytes = new byte[size];

                    // A read error ends the backup before the entity is written.
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(dbAsFile));
                        try {
                            buf.read(bytes, 0, bytes.length);
                        } finally {
                            buf.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The rethrown exception reaches the outer Throwable catch, so lyrics,
                        // preferences and the new state are skipped as well, though the mode is
                        // still reset below.
                        throw e;
                    }
                    // Write the entity key and size.
                    data.writeEntityHeader("database", size);
                    // Write the file content.
                    data.writeEntityData(bytes, size);
                    // Next, backup SHM file
                    if(internalDbALSHMFile.exists()) {
                        // A read error here is only printed, and the entity is still written with
                        // the file's full size.
                        size = (int) internalDbALSHMFile.length();
                        bytes = new byte[size];
                        try {
                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(internalDbALSHMFile));
                            buf.read(bytes, 0, bytes.length);
                            buf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        data.writeEntityHeader("database_shm", size);
                        data.writeEntityData(bytes, size);
                    } else {
                        // A missing file still gets a zero-length entity; onRestore ignores
                        // entities of size 0, so no file is staged for it.
                        byte[] bytes1 = new byte[0];
                        data.writeEntityHeader("database_shm", 0);
                        data.writeEntityData(bytes1, 0);
                    }
                    // Next, backup WAL File
                    if(internalDbALWALFile.exists()) {
                        size = (int) internalDbALWALFile.length();
                        bytes = new byte[size];
                        try {
                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(internalDbALWALFile));
                            buf.read(bytes, 0, bytes.length);
                            buf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        data.writeEntityHeader("database_wal", size);
                        data.writeEntityData(bytes, size);
                    } else {
                        byte[] bytes1 = new byte[0];
                        data.writeEntityHeader("database_wal", 0);
                        data.writeEntityData(bytes1, 0);
                    }
                }
                // Backup Lyrics
                File folder = new File(StoragePaths.lyricsDir );
                // Each lyrics file becomes its own entity keyed by its file name with a Lyrics_
                // prefix, which onRestore strips again.
                if(folder.exists()) {
                    File[] files = folder.listFiles();
                    String agent_log_text = "Lyrics Found = " + (files != null ? files.length : 0);
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            int size = (int) file.length();
                            // Empty lyrics files are not backed up.
                            if(size > 0) {
                                byte[] bytes = new byte[size];

                                try {
                                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                                    buf.read(bytes, 0, bytes.length);
                                    buf.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Write the entity key and size.
                                data.writeEntityHeader("Lyrics_" + file.getName(), size);
                                // Write the file content.
                                data.writeEntityData(bytes, size);
                                agent_log_text = "Backed up Lyrics = " + file.getName();
                            }
                        }
                    }
                }

                // Backup Preference file
                File prefFile = new File(getApplicationInfo().dataDir, "shared_prefs/" + getPackageName() + "_preferences.xml");
                // The preferences XML is sent as one pref entity, and an empty file is skipped; on
                // restore its values are parsed and applied rather than staged.
                if(prefFile.exists()){
                    int size = (int) prefFile.length();
                    if(size > 0) {
                        byte[] bytes = new byte[size];

                        try {
                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(prefFile));
                            buf.read(bytes, 0, bytes.length);
                            buf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Write the entity key and size.
                        data.writeEntityHeader("pref", size);
                        // Write the file content.
                        data.writeEntityData(bytes, size);
                        String agent_log_text = "Backed up Pref = " + prefFile.getName();
                    }
                }
                // Write the backup time to the new state file
                FileOutputStream outputStream = new FileOutputStream(newState.getFileDescriptor());
                DataOutputStream out = new DataOutputStream(outputStream);
                out.writeLong(System.currentTimeMillis());

            } catch (Throwable e) {
                // Any failure, including the rethrown database read error, ends the backup here
                // with only a log line.
                Crashlytics.log("Hash Exception in onBackup = " + e.getMessage());
            }
            // Resetting the mode lets ScheduledBackupJobService start backups again.
            StoragePaths.initialMode = StoragePaths.modeNone;
        }
    }

    @Override
    public void onFullBackup(FullBackupDataOutput data) throws IOException {
        // Full backup is left to the base class.
        super.onFullBackup(data);
    }

    @Override
    public void onQuotaExceeded(long backupDataBytes, long quotaBytes) {
        super.onQuotaExceeded(backupDataBytes, quotaBytes);
        Crashlytics.log("Hash onQuotaExceeded() backupDataBytes = " + backupDataBytes + " quotaBytes=" + quotaBytes);
        // A backup stopped over quota also hands the mode back to modeNone.
        StoragePaths.initialMode = StoragePaths.modeNone;
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) {
        if(AppUtils2.isAndroid7OrLater()) {
            // The mode stays modeDefault after this method returns; onRestoreFinished resets it.
            StoragePaths.initialMode = StoragePaths.modeDefault;
            String agent_log_text = "appVersionCode=" + appVersionCode;

            // The whole pass holds this agent's lock.
            synchronized (this) {
                try {
                    while (data.readNextHeader()) {
                        String key = data.getKey();
                        int size = data.getDataSize();
                        // Check if this is the type of backup the app knows how to deal
                        // with, and skip any other key that is found.
                        if ("database".equals(key)) {
                            // Only attempt and extract if we were actually able to enter a size.
                            if (size > 0) {
                                byte[] buffer = new byte[size];
                                // Get the data from the input.
                                data.readEntityData(buffer, 0, size);
                                // Write it to the device's backing file for that data.
                                File createFolder = new File(getFilesDir() + File.separator + "Backup");
                                // Staging under files/Backup leaves the live database untouched;
                                // onRestoreFinished merges from here.
                                String dbOutFilePath = createFolder.getAbsolutePath() + File.separator + "inMusicPlayer.db";
                                File outFileDatabese = new File(dbOutFilePath);
                                if (!createFolder.exists()) {
                                    createFolder.mkdirs();
                                }

                                // A staged file left by an earlier pass is overwritten.
                                FileOutputStream outFostream = new FileOutputStream(outFileDatabese);
                                try {
                                    outFostream.write(buffer);
                                } finally {
                                    outFostream.close();
                                }

                            }
                        } else if ("database_shm".equals(key)) {
                            // Only attempt and extract if we were actually able to enter a size.
                            if (size > 0) {
                                byte[] buffer = new byte[size];
                                // Get the data from the input.
                                data.readEntityData(buffer, 0, size);
                                // Write it to the device's backing file for that data.
                                File createFolder = new File(getFilesDir() + File.separator + "Backup");
                                // The -shm and -wal files are staged beside the database under
                                // matching names, which is where SQLite looks for them when
                                // onRestoreFinished opens it.
                                String dbOutFilePath = createFolder.getAbsolutePath() + File.separator + "inMusicPlayer.db-shm";
                                File outFileDatabese = new File(dbOutFilePath);
                                if (!createFolder.exists()) {
                                    createFolder.mkdirs();
                                }

                                FileOutputStream outFostream = new FileOutputStream(outFileDatabese);
                                try {
                                    outFostream.write(buffer);
                                } finally {
                                    outFostream.close();
                                }

                            }
                        } else if ("database_wal".equals(key)) {
                            // Only attempt and extract if we were actually able to enter a size.
                            if (size > 0) {
                                byte[] buffer = new byte[size];
                                // Get the data from the input.
                                data.readEntityData(buffer, 0, size);
                                // Write it to the device's backing file for that data.
                                File createFolder = new File(getFilesDir() + File.separator + "Backup");
                                String dbOutFilePath = createFolder.getAbsolutePath() + File.separator + "inMusicPlayer.db-wal";
                                File outFileDatabese = new File(dbOutFilePath);
                                if (!createFolder.exists()) {
                                    createFolder.mkdirs();
                                }

                                FileOutputStream outFostream = new FileOutputStream(outFileDatabese);
                                try {
                                    outFostream.write(buffer);
                                } finally {
                                    outFostream.close();
                                }

                            }
                        } else if (key.startsWith("Lyrics_")) {
                            // Only attempt and extract if we were actually able to enter a size.
                            if (size > 0) {
                                byte[] buffer = new byte[size];
                                // Get the data from the input.
                                data.readEntityData(buffer, 0, size);

                                // Write it to the device's backing file for that data.
                                String lyricsFileName = key.substring("Lyrics_".length());
                                // The file name is the key after the Lyrics_ prefix, so
                                // Lyrics_song.lrc is staged as files/Backup/Lyrics/song.lrc.
                                File createFolder = new File(getFilesDir() + File.separator + "Backup"+ File.separator + "Lyrics");
                                String backupLyricsFilePath = createFolder.getAbsolutePath() + File.separator + lyricsFileName;
                                File outLyricsFile = new File(backupLyricsFilePath);
                                if (!createFolder.exists()) {
                                    createFolder.mkdirs();
                                }
                                FileOutputStream outFostream = new FileOutputStream(outLyricsFile);
                                try {
                                    outFostream.write(buffer);
                                } finally {
                                    outFostream.close();
                                }
                            }
                        } else if ("pref".equals(key)) {
                            // Only attempt and extract if we were actually able to enter a size.
                            if (size > 0) {
                                // Preferences are written straight into AppPreferences'
                                // SharedPreferences while the XML is read, not staged.
                                byte[] buffer = new byte[size];
                                // Get the data from the input.
                                data.readEntityData(buffer, 0, size);
                                // Parse the preference XML and write each value into the preferences.
                                ByteArrayInputStream in_s = new ByteArrayInputStream(buffer);

                                try {
                                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                                    parser.setInput(in_s, null);
                                    // Each element's name attribute is kept in attrName and its
                                    // value in text; END_TAG then writes that pair according to
                                    // the element's tag name.
                                    int eventType = parser.getEventType();
                                    String text = null;
                                    String attrName = null;
                                    AppPreferences appPreferences = AppPreferences.getInstance(this);
                                    while (eventType != XmlPullParser.END_DOCUMENT) {
                                        switch (eventType) {
                                            case XmlPullParser.START_TAG:
                                                String tagName = parser.getName();
                                                attrName = parser.getAttributeValue(null, "name");
                                                // Boolean, int, long and float elements carry the
                                                // value in a value attribute; for example <int
                                                // name="a" value="7"/> sets attrName to a and text
                                                // to 7, and its END_TAG stores int 7 under a.
                                                if (tagName.equals("boolean") || tagName.equals("int") || tagName.equals("long") || tagName.equals("float")) {
                                                    text = parser.getAttributeValue(null, "value");
                                                }

                                                break;

                                            case XmlPullParser.TEXT:
                                                // String elements carry their value as text content,
                                                // which arrives as this event.
                                                text = parser.getText();
                                                break;

                                            case XmlPullParser.END_TAG:
                                                tagName = parser.getName();
                                                // Blank values are not written, so an empty string
                                                // preference is not restored.
                                                if (text != null && !text.trim().isEmpty()) {
                                                    if (tagName.equals("boolean")) {
                                                        boolean val = Boolean.parseBoolean(text);
                                                        appPreferences.getPreferences().edit().putBoolean(attrName, val).apply();
                                                    } else if (tagName.equals("int")) {
                                                        // A malformed number throws NumberFormatException,
                                                        // which the XmlPullParserException catch does not
                                                        // take, so it ends the whole restore pass at the
                                                        // outer catch.
                                                        int val = Integer.parseInt(text);
                                                        appPreferences.getPreferences().edit().putInt(attrName, val).apply();
                                                    } else if (tagName.equals("long")) {
                                                        long val = Long.parseLong(text);
                                                        appPreferences.getPreferences().edit().putLong(attrName, val).apply();
                                                    } else if (tagName.equals("float")) {
                                                        float val = Float.parseFloat(text);
                                                        appPreferences.getPreferences().edit().putFloat(attrName, val).apply();
                                                    } else if (tagName.equals("string")) {
                                                        String stringLogText = "tag = " + attrName + " value = " + text;
                                                        appPreferences.getPreferences().edit().putString(attrName, text).apply();
                                                    }
                                                }
                                                break;

                                            default:
                                                // Any other event clears text so a value does not
                                                // carry over to the next element.
                                                text = null;
                                                break;
                                        }
                                        eventType = parser.next();
                                    }
                                } catch (XmlPullParserException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Don't handle any other data that's in the backup set.
                            data.skipEntityData();
                        }
                    }
                } catch (Throwable exe) {
                    // Any failure stops reading further entities; files already staged are still
                    // handled by onRestoreFinished.
                    Crashlytics.log("Hash Exception in onRestore = " + exe.getMessage());
                }
            }
        }
    }

    @Override
    public void onRestoreFile(ParcelFileDescriptor data, long size, File destination, int type,
                              long mode, long mtime) throws IOException {
        // Full-backup file restore is left to the base class.
        super.onRestoreFile(data, size, destination, type, mode, mtime);
    }

    @Override
    public void onRestoreFinished() {
        super.onRestoreFinished();
        // Hands the files restored under files/Backup on: the database is merged into the live one
        // the way a Drive restore does, and the lyrics go back to the lyrics folder.
        File backupFolder = new File(getFilesDir(), "Backup");
        File database = new File(backupFolder, "inMusicPlayer.db");
        if (database.exists()) {
            // Read-only access keeps the staged copy unchanged, and NO_LOCALIZED_COLLATORS lets it
            // open without the android_metadata locale table; if no database was staged, nothing
            // is merged.
            SQLiteDatabase restored = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            PlaylistDatabase.getInstance(this).importLegacyData(restored);
            restored.close();
        }
        // listFiles gives null when no lyrics were staged, which skips the copying.
        File[] lyrics = new File(backupFolder, "Lyrics").listFiles();
        if (lyrics != null) {
            // The lyrics folder is created first so each copy has a destination.
            new File(StoragePaths.lyricsDir).mkdirs();
            for (File file : lyrics)
                AppUtils.copyFile(file.getPath(), StoragePaths.lyricsDir + File.separator + file.getName());
        }
        // Removing the staging folder keeps a later restore from picking up these files again.
        AppUtils.deleteDirectory(backupFolder);
        // This is the reset for the mode that onRestore left set.
        StoragePaths.initialMode = StoragePaths.modeNone;
    }
}
