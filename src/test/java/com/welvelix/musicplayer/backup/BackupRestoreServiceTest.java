/*
 * Runs BackupRestoreService end to end against the drive from DriveStandIn, covering incremental
 * backup and restore. A first backup uploads everything into a per-device folder. Files are then
 * backdated to before the stored backup time, and a second run must rewrite only newer files and
 * delete remote covers whose local file is gone, even once the local album folder is empty. A
 * final restore brings back a deleted playlist and theme and posts a finished notification. Every
 * run goes through run(), which starts the service with a from_screen extra and returns it once
 * done.
 */
package com.welvelix.musicplayer.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MediaStoreHelper;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.connection.DeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import standin.DriveStandIn;
import standin.HostMedia;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so stopDrive can stop it even when the test fails midway.
     */
    private DriveStandIn drive;

    @After
    public void stopDrive() {
        // Null when the test failed before the drive was started.
        if (drive != null) drive.stop();
    }

    @Test
    public void backsUpChangesOnlyDeletesRemovedArtAndRestoresDatabaseAndFiles() throws Exception {
        HostMedia.install();
        // Storage permissions are granted up front because the service works on art, theme and
        // lyric files outside the app's private folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DriveStandIn.prepareDevice();
        drive = DriveStandIn.start();
        PlaylistDatabase db = PlaylistDatabase.getInstance(app);
        db.insertPlaylistSongs(db.createPlaylist("Road Trip"), "2,3");
        File art1 = write(AppUtils.buildHashImagePath(app, 1, "Album"), "cover one");
        File art2 = write(AppUtils.buildHashImagePath(app, 2, "Album"), "cover two");
        File theme = write(StoragePaths.themesDir + "/sky.png", "sky");
        File lyric = write(StoragePaths.lyricsDir + "/Lighthouse.lrc", "first verse");

        run(1);
        // The remote folder is a fixed prefix joined to the device's Android id, so each device
        // keeps its own backup.
        String device = "inMusicPlayerBackup_" + DeviceUtils.getAndroidId(app);
        // assertEquals on the list also fixes the order in which the folders appear.
        assertEquals(Arrays.asList("Database", "AlbumArt", "Themes", "Lyrics", "Album", "Artist", "PlayList", "Genre"), drive.list(device));
        assertNotNull(drive.find(device, "Database", "inMusicPlayer.db"));
        assertArrayEquals(Files.readAllBytes(art1.toPath()), drive.find(device, "Album", art1.getName()).data);
        assertEquals("sky", new String(drive.find(device, "Themes", "sky.png").data, StandardCharsets.UTF_8));

        // Since that backup the user removed one cover and edited a lyric; the rest is older.
        long backupTime = AppPreferences.getInstance(app).getBackupTime();
        // Backdated one minute before the recorded backup time, so the next run sees them as
        // unchanged; the writes counts below prove they were not sent again.
        for (File file : new File[]{art2, theme, lyric}) file.setLastModified(backupTime - 60_000);
        // Everything in the app's files folder is backdated too, so the database counts as
        // unchanged and its writes stays 1.
        for (File file : app.getFilesDir().listFiles()) file.setLastModified(backupTime - 60_000);
        MediaStoreHelper.deleteAlbumArt(app, 1, "Album");
        // The edited lyric is dated one minute after the backup time, so it counts as changed and
        // its writes goes from 1 to 2.
        write(lyric.getPath(), "second verse").setLastModified(backupTime + 60_000);
        run(1);
        assertNull(drive.find(device, "Album", art1.getName()));
        assertNotNull(drive.find(device, "Album", art2.getName()));
        assertEquals("second verse", new String(drive.find(device, "Lyrics", "Lighthouse.lrc").data, StandardCharsets.UTF_8));
        assertEquals(2, drive.find(device, "Lyrics", "Lighthouse.lrc").writes);
        assertEquals(1, drive.find(device, "Themes", "sky.png").writes);
        assertEquals(1, drive.find(device, "Database", "inMusicPlayer.db").writes);
        // The last cover removed too: its folder is empty now.
        MediaStoreHelper.deleteAlbumArt(app, 2, "Album");
        // A third run checks that the remote cover is still deleted once the local album folder
        // has nothing left in it.
        run(1);
        assertNull(drive.find(device, "Album", art2.getName()));

        // Restore after the playlist and the theme were lost.
        db.deletePlaylist(db.getPlaylistIdByName("Road Trip"));
        theme.delete();
        // from_screen 2 selects a restore.
        BackupRestoreService restore = run(2);
        // The restore's closing notification is read back by its id from the service's
        // notification manager.
        Notification done = shadowOf(restore.getSystemService(NotificationManager.class)).getNotification(201);
        assertEquals(app.getString(R.string.restore_done_success), done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Zero means the ongoing flag was cleared, so the finished notification can be dismissed.
        assertEquals(0, done.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals("2,3", db.getPlaylistSongList(db.getPlaylistIdByName("Road Trip")));
        assertEquals("sky", new String(Files.readAllBytes(theme.toPath()), StandardCharsets.UTF_8));
    }

    /** The backup (1) or restore (2) the settings screen starts, run to its end. */
    private BackupRestoreService run(int fromScreen) throws Exception {
        // The start is only queued here. DriveStandIn.runStartedService returns the started
        // service once it has run, for inspection.
        app.startForegroundService(new Intent(app, BackupRestoreService.class).putExtra("from_screen", fromScreen));
        return DriveStandIn.runStartedService().get();
    }

    /**
     * Creates missing parent folders and overwrites any existing file with UTF-8 text. It returns
     * the file so callers can change its date.
     */
    private static File write(String path, String text) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
