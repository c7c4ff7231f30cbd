/*
 * Drives MyCustomBackupAgent through a full key-value backup and restore round trip. It seeds a
 * playlist, a lyric file and the backup-over setting, then captures the entities onBackup writes
 * through the shadow output. It then removes or changes all three and replays those same entities
 * into onRestore. The checks come after onRestoreFinished, so anything the agent leaves until that
 * call is covered too.
 */
package com.welvelix.musicplayer.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.HostMedia;

@RunWith(RobolectricTestRunner.class)
public class BackupAgentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void agentBacksUpDatabaseLyricsAndSettingsAndPutsThemBack() throws Exception {
        // HostMedia is installed first, before any singleton below is built from app.
        HostMedia.install();
        PlaylistDatabase db = PlaylistDatabase.getInstance(app);
        db.insertPlaylistSongs(db.createPlaylist("Road Trip"), "2,3");
        // Saving 2 here and 1 before the restore means the final check can only pass if the value
        // came back from the backup.
        AppPreferences.getInstance(app).setBackupOver(2);
        File lyric = new File(StoragePaths.lyricsDir, "Lighthouse.lrc");
        // Files.write does not create parent folders, so the lyrics folder is made first.
        lyric.getParentFile().mkdirs();
        Files.write(lyric.toPath(), "first verse".getBytes(StandardCharsets.UTF_8));

        MyCustomBackupAgent agent = Robolectric.setupBackupAgent(MyCustomBackupAgent.class);
        BackupDataOutput out = BackupDataOutputFactory.newInstance();
        // No old state is passed, only the new state descriptor.
        agent.onBackup(null, out, state());
        // The shadow keeps each entity the agent wrote, so the same list can be replayed into the
        // restore.
        List<BackupDataEntity> entities = ((ShadowBackupDataOutput) Shadow.extract(out)).getEntities();
        List<String> keys = new ArrayList<>();
        for (BackupDataEntity entity : entities) keys.add(entity.key());
        // containsAll lets the agent write further keys. On failure the message prints the keys it
        // did find. The lyric key is the file name after a Lyrics_ prefix.
        assertTrue(keys.toString(), keys.containsAll(List.of("database", "Lyrics_Lighthouse.lrc", "pref")));

        // The phone that restores has lost the playlist, the lyric and the setting.
        db.deletePlaylist(db.getPlaylistIdByName("Road Trip"));
        lyric.delete();
        AppPreferences.getInstance(app).setBackupOver(1);
        BackupDataInputBuilder in = BackupDataInputBuilder.newBuilder();
        for (BackupDataEntity entity : entities) in.addEntity(entity);
        // Entities are replayed in the order onBackup wrote them, with app version 1.
        agent.onRestore(in.build(), 1, state());
        agent.onRestoreFinished();
        assertEquals("2,3", db.getPlaylistSongList(db.getPlaylistIdByName("Road Trip")));
        assertEquals("first verse", new String(Files.readAllBytes(lyric.toPath()), StandardCharsets.UTF_8));
        assertEquals(2, AppPreferences.getInstance(app).getBackupOver());
    }

    private ParcelFileDescriptor state() throws Exception {
        return ParcelFileDescriptor.open(new File(app.getFilesDir(), "backup.state"),
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }
}
