/*
 * Checks how the app handles an ACTION_VIEW intent for an audio file sent by another app. view()
 * builds the intent, checks that the package manager resolves it to
 * PlayFromFileActionHandlerActivity, and then addresses it to that class explicitly. A song from
 * the seeded library plays through PlaybackController, and the handler screen shows its title. A
 * file outside the library makes the handler finish and open FloatingPlayerActivity, which plays
 * with its own MediaPlayer while the controller stays idle. Both tests use Phone.boot, so no main
 * screen is open.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.idle;
import static com.welvelix.musicplayer.activities.Phone.open;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Another app hands an audio file to this one (a VIEW intent). */
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {

    private static Intent view(File file) {
        // The audio/mpeg type is part of what the manifest's intent filter matches.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/mpeg");
        // the system picks the app's handler from its manifest
        String handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(PlayFromFileActionHandlerActivity.class.getName(), handler);
        // Making the intent explicit gives buildActivity the resolved handler, as the system
        // would.
        return intent.setClassName(RuntimeEnvironment.getApplication(), handler);
    }

    @Test
    public void aLibrarySongPlaysThroughTheService() throws Exception {
        Phone.boot();
        // The path of a seeded library song, so playback goes through the service.
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Nora Vale/Paper Maps/02 Cedar Road.mp3");
        PlayFromFileActionHandlerActivity now = open(PlayFromFileActionHandlerActivity.class, view(song));
        // The idle gives the service time to bind and start the track.
        idle(1500);
        assertTrue(PlaybackController.isPlaying());
        assertEquals("Cedar Road", PlaybackController.getTrackName());
        assertEquals("Cedar Road", ((TextView) now.findViewById(R.id.play_song_name)).getText().toString());
    }

    @Test
    public void aFileOutsideTheLibraryPlaysInTheFloatingPlayer() throws Exception {
        Phone.boot();
        File memo = new File(Environment.getExternalStorageDirectory(), "Download/memo.mp3");
        Files.write(memo.toPath(), new byte[4096]);
        DataSource source = DataSource.toDataSource(memo.getAbsolutePath());
        // The 90000 ms duration and the title Memo are registered with the shadow player and
        // metadata retriever under the same data source, so both return them for this path.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(90000, 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, "Memo");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");

        PlayFromFileActionHandlerActivity now = open(PlayFromFileActionHandlerActivity.class, view(memo));
        // For a file outside the library, the handler finishes straight away and starts the
        // floating player.
        assertTrue(now.isFinishing());
        FloatingPlayerActivity floating = open(FloatingPlayerActivity.class);
        assertEquals(Uri.fromFile(memo), floating.getIntent().getData());
        // The player sits in a private field, so reflection reads it.
        MediaPlayer player = ReflectionHelpers.getField(floating, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue(Phone.shows(floating.getWindow().getDecorView(), "Memo"));
        assertFalse(PlaybackController.isPlaying());

        SeekBar bar = floating.findViewById(R.id.sbProgress);
        // The seek to 60000 lies inside the registered 90000 ms length.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60000, true);
        idle(10);
        assertTrue(player.getCurrentPosition() >= 60000);
        tap(floating, R.id.play_play);
        assertFalse(player.isPlaying());
        floating.onBackPressed();
        assertTrue(floating.isFinishing());

        // without storage access it asks first; the request's dialog pauses it, and it plays once allowed
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A copy of the earlier intent reopens the same file Uri, this time with storage access
        // denied.
        FloatingPlayerActivity asking = open(FloatingPlayerActivity.class, new Intent(floating.getIntent()));
        // Pausing and resuming imitates the permission dialog covering the screen and then
        // closing.
        Phone.back(asking);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is made on the shadow app first, so any permission check inside the result
        // callback also passes.
        asking.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(asking.isFinishing());
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(asking, "mediaPlayer")).isPlaying());
    }
}
