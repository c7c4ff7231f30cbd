/*
 * Drives MusicService from outside: action intents started through send, the notification's
 * PendingIntents, a preference update and a noisy-audio broadcast. Each of these is followed by
 * delivering started services or idling, so the service has handled it before the assertions run.
 * Each test calls Engine.start() and plays SONGS from position 0. Results are then read back
 * through PlaybackController's static getters, the service's shared preferences, SmartPlaylists
 * queries and the AudioManager. Time-dependent behaviour such as the sleep timer is advanced with
 * idle.
 */
package com.welvelix.musicplayer.services;

import static com.welvelix.musicplayer.services.Engine.SONGS;
import static com.welvelix.musicplayer.services.Engine.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils2.ListCategory;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.SmartPlaylists;
import com.welvelix.musicplayer.models.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.HostMedia;

/** The start actions others send to MusicService, its notification, saved position and play history. */
@RunWith(RobolectricTestRunner.class)
public class ServiceActionsTest {
    /**
     * The Robolectric application is the context for every intent, broadcast, preference file and
     * system service below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the service with an action the way the widget and the voice assistant do. */
    private void send(String action, Bundle extras) {
        // Actions take the package prefix, so send("next") starts the service with
        // "com.welvelix.musicplayer.next".
        Intent intent = new Intent(app, MusicService.class).setAction("com.welvelix.musicplayer." + action);
        if (extras != null) intent.putExtras(extras);
        ContextCompat.startForegroundService(app, intent);
        // The started intent is delivered here, before send returns, so the assertions that follow
        // see how the service handled it.
        HostMedia.deliverStartedServices();
    }

    private static long playing() {
        return PlaybackController.getCurrentAudioId(null);
    }

    @Test
    public void notificationAndWidgetActionsDriveThePlayerWhichRecordsWhatWasPlayed() throws Exception {
        Engine.start();
        // The service instance, whose shadow exposes the foreground notification it last posted.
        MusicService service = Engine.service();
        PlaybackController.playAll(SONGS, 0, -1, ListCategory.NA, false);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Lighthouse", shown.extras.getString(Notification.EXTRA_TITLE));

        // notification buttons: previous, play/pause, next
        shown.actions[2].actionIntent.send();
        // A notification button's PendingIntent also starts the service, so it is delivered the
        // same way; next moves from the first song, id 2, to id 3.
        HostMedia.deliverStartedServices();
        assertEquals(3, playing());
        // The latest notification is fetched again rather than reusing shown, and its button 1
        // pauses the playing song.
        shadowOf(service).getLastForegroundNotification().actions[1].actionIntent.send();
        HostMedia.deliverStartedServices();
        assertFalse(PlaybackController.isPlaying());

        send("togglepause", null);
        assertTrue(PlaybackController.isPlaying());
        send("next", null);
        assertEquals(4, playing());
        // Two forced previous steps walk back from 4 to 3 to 2.
        send("previous.force", null);
        send("previous.force", null);
        assertEquals(2, playing());
        // The queue position is saved in the "Service" preferences; id 2 sits at position 0, and
        // the -1 default would show that nothing was written.
        assertEquals(0, app.getSharedPreferences("Service", 0).getInt("curpos", -1));

        // recently played, newest first; top tracks, most played first
        assertEquals(List.of(2L, 3L, 4L), ids(SmartPlaylists.ListType.RecentSongs));
        // The played sequence was 2, 3, 4, 3, 2, so the recent list holds each id once, newest
        // first, and id 2 leads the top tracks.
        assertEquals(2L, (long) ids(SmartPlaylists.ListType.TopTracks).get(0));
    }

    private List<Long> ids(SmartPlaylists.ListType list) {
        // The instance is not kept; the constructor is called for its effect, and
        // queryCurrentTracks(false) then returns the tracks of the list it was given.
        new SmartPlaylists(app, list);
        List<Long> ids = new ArrayList<>();
        for (Song song : MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(false))) ids.add(song.id);
        return ids;
    }

    @Test
    public void settingsVoiceAndEffectActionsChangeTheService() throws Exception {
        Engine.start();
        PlaybackController.playAll(SONGS, 0, -1, ListCategory.NA, false);

        // settings: pause when headphones are unplugged
        Bundle prefs = new Bundle();
        // The same bundle is reused, so the second pass overwrites pauseOnDetach with true;
        // playback should survive the unplug only when it is false.
        for (boolean pauseOnDetach : new boolean[]{false, true}) {
            prefs.putBoolean("pauseOnDetach", pauseOnDetach);
            AppPreferences.getInstance(app).updateServicePreferences(prefs);
            // Started services are delivered after the update, as in send, before the noisy
            // broadcast goes out.
            HostMedia.deliverStartedServices();
            app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            idle(10);
            assertEquals(!pauseOnDetach, PlaybackController.isPlaying());
        }

        send("repeat_action_all", null);
        assertEquals(MusicService.REPEAT_ALL, PlaybackController.getRepeatMode());
        send("repeat_action_current", null);
        assertEquals(MusicService.REPEAT_CURRENT, PlaybackController.getRepeatMode());
        send("shuffle_on", null);
        assertEquals(MusicService.SHUFFLE_NORMAL, PlaybackController.getShuffleMode());
        send("shuffle_off", null);
        assertEquals(MusicService.SHUFFLE_NONE, PlaybackController.getShuffleMode());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        send("stream_volume_full", null);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        send("stream_volume_mute", null);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Bundle volume = new Bundle();
        volume.putInt("volume", 5);
        send("stream_volume_unmute", volume);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        send("equalizer_on", null);
        assertTrue(effect("equalizer").getEnabled());
        send("full_bass_boost", null);
        assertTrue(effect("bassBoost").getEnabled());
        send("full_virtualizer", null);
        assertTrue(effect("virtualizer").getEnabled());
        // Turning the equalizer off also disables the bass boost, as the last assertion checks.
        send("equalizer_off", null);
        assertFalse(effect("equalizer").getEnabled());
        assertFalse(effect("bassBoost").getEnabled());
    }

    /** The service's effect on its player's audio session. */
    private static AudioEffect effect(String name) {
        // Reads the named field of the service's effects object by reflection, so each name must
        // match one of its fields.
        return ReflectionHelpers.getField(Engine.service().effects, name);
    }

    @Test
    public void sleepTimerPausesWhenItRunsOutAndCancelKeepsPlaying() throws Exception {
        Engine.start();
        PlaybackController.playAll(SONGS, 0, -1, ListCategory.NA, false);
        PlaybackController.setSleepTimer(0, 1, 0);
        // Cancelled at once, so idling 61000 ms leaves playback running.
        PlaybackController.cancelSleepTimer();
        idle(61000);
        assertTrue(PlaybackController.isPlaying());

        // the voice assistant's form: hours and minute
        Bundle time = new Bundle();
        time.putInt("hours", 0);
        time.putInt("minute", 1);
        send("start_sleep_timer", time);
        // With hours 0 and minute 1, playback still runs at 59000 ms and has paused by 61000 ms,
        // so the timer fires within two seconds of one minute.
        idle(59000);
        assertTrue(PlaybackController.isPlaying());
        idle(2000);
        assertFalse(PlaybackController.isPlaying());
    }
}
