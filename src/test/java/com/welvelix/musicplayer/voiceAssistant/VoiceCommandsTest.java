/*
 * Checks that spoken phrases reach the right action. Each phrase is fed to the assistant screen
 * through Robolectric's shadow speech recognizer, then both the parsed command type and the
 * resulting player, audio or effect state are read back. One test starts the engine and runs every
 * phrase family in order, and the rows build on each other: next and previous depend on the
 * playlist started just before them, and the most-played row counts plays from earlier rows. The
 * other test opens the assistant directly, without Engine.start, and expects each family to start
 * a service whose action carries the app's package prefix. The check helper gathers every
 * mismatch, so one run reports all failing phrases.
 */
package com.welvelix.musicplayer.voiceAssistant;

import static com.welvelix.musicplayer.services.Engine.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.models.EqualizerPreset;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.queue.PlaybackQueue;
import com.welvelix.musicplayer.services.Engine;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.DeviceAudioEffects;
import standin.HostMedia;
import standin.PermissionDialog;

/**
 * Registers the DeviceAudioEffects shadow classes for both tests, and the effect rows below read
 * their state through the engine's effect objects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceAudioEffects.DeviceEqualizer.class, DeviceAudioEffects.DeviceBassBoost.class, DeviceAudioEffects.DeviceVirtualizer.class})
public class VoiceCommandsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Read from the system service, so the volume rows see whatever the app set on STREAM_MUSIC.
    private final AudioManager audio = app.getSystemService(AudioManager.class);
    // Set by each test before check runs; say and heard both look up views in this activity.
    private VoiceAssistantActivity voice;

    @Test
    public void everyPhraseFamilyActsOnTheBoundPlayer() throws Exception {
        MainActivity main = Engine.start();
        PlaylistDatabase db = PlaylistDatabase.getInstance(app);
        // The playlist holds audio ids "4,5". The playlist, next and previous rows rely on this
        // order: 4, then 5, then back to 4.
        db.insertPlaylistSongs(db.createPlaylist("Road Trip"), "4,5");
        voice = openFromOnboarding(main);
        TextView suggestion = voice.findViewById(R.id.tvListening1);
        assertEquals(View.VISIBLE, suggestion.getVisibility());
        // Requiring more than two characters rules out an empty or near-empty suggestion line.
        assertTrue(suggestion.getText().length() > 2);

        // Taken once before any volume row, so the full-volume and unmute rows compare against the
        // same maximum.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Defaults come first, saved presets after, so a stored index N means the Nth entry of
        // this combined list.
        List<EqualizerPreset> presetList = new ArrayList<>(db.getDefaultEqualizerPresets());
        presetList.addAll(db.getEqualizerPresets());
        // Phrase, the command it gives, what the player then shows (ids/titles: stubs/host/songs.tsv).
        check(new Object[][]{
                {"play Salt Air", "PLAY_SONGS", (BooleanSupplier) () -> "Salt Air".equals(PlaybackController.getTrackName())},
                {"play songs of Nora Vale", "PLAY_ARTIST_SONGS", (BooleanSupplier) () -> "Nora Vale".equals(PlaybackController.getArtistName())},
                {"play Neon Drive", "PLAY_ALBUM_SONGS", (BooleanSupplier) () -> "Neon Drive".equals(PlaybackController.getAlbumName())},
                {"play recently played songs", "PLAY_LAST_PLAYED", (BooleanSupplier) () -> Arrays.equals(new long[]{8, 6, 3}, PlaybackController.getQueue())},
                {"play playlist Road Trip", "PLAY_PLAYLIST_SONGS", (BooleanSupplier) () -> PlaybackController.getCurrentAudioId(null) == 4},
                {"play next song", "PLAY_NEXT", (BooleanSupplier) () -> PlaybackController.getCurrentAudioId(null) == 5},
                {"play previous song", "PLAY_PREVIOUS", (BooleanSupplier) () -> PlaybackController.getCurrentAudioId(null) == 4},
                {"play last added songs", "PLAY_RECENTLY_ADDED", (BooleanSupplier) () -> "Rain Walk".equals(PlaybackController.getTrackName())},
                // Harbor Lights has been played twice (playlist start, previous), the others less or earlier.
                {"play most played songs", "PLAY_MOST_PLAYED", (BooleanSupplier) () -> "Harbor Lights".equals(PlaybackController.getTrackName())},
                {"play a random song", "PLAY_SONGS", (BooleanSupplier) () -> PlaybackController.getQueue().length == 1},
                {"pause the music", "PAUSE", (BooleanSupplier) () -> !PlaybackController.isPlaying()},
                {"play", "PLAY", (BooleanSupplier) PlaybackController::isPlaying},
                {"repeat list", "REPEAT_LIST", (BooleanSupplier) () -> PlaybackController.getRepeatMode() == 2},
                {"repeat this song", "REPEAT_ONE", (BooleanSupplier) () -> PlaybackController.getRepeatMode() == 1},
                {"cancel repeat", "REPEAT_CANCEL", (BooleanSupplier) () -> PlaybackController.getRepeatMode() == 0},
                {"shuffle list", "SHUFFLE_ON", (BooleanSupplier) () -> PlaybackController.getShuffleMode() == 1},
                {"cancel shuffle", "SHUFFLE_OFF", (BooleanSupplier) () -> PlaybackController.getShuffleMode() == 0},
                {"give full volume", "FULL_VOLUME", (BooleanSupplier) () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == max},
                {"mute volume", "MUTE", (BooleanSupplier) () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0},
                {"unmute volume", "UNMUTE", (BooleanSupplier) () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == max},
                {"switch on the equalizer", "SWITCH_ON_EQUALIZER", (BooleanSupplier) () -> effect("equalizer").getEnabled()},
                // The stored index is read against the equalizer screen's list.
                {"set equalizer preset to rock", "CHANGE_EQUALIZER_PRESET", (BooleanSupplier) () -> "Rock".equals(presetList.get(AppPreferences.getInstance(app).getEqualizerIndex()).getName())
                        && ((Equalizer) effect("equalizer")).getCurrentPreset() == 9},
                {"give full bass boost", "FULL_BASS", (BooleanSupplier) () -> ((BassBoost) effect("bassBoost")).getRoundedStrength() == 999 && AppPreferences.getInstance(app).getBassProgress() == 19},
                {"no bass", "ZERO_BASS", (BooleanSupplier) () -> ((BassBoost) effect("bassBoost")).getRoundedStrength() == 0 && AppPreferences.getInstance(app).getBassProgress() == 0},
                {"give full virtualizer", "FULL_VIRTUALISER", (BooleanSupplier) () -> ((Virtualizer) effect("virtualizer")).getRoundedStrength() == 1000 && AppPreferences.getInstance(app).getVProgress() == 19},
                {"no virtualizer", "ZERO_VIRTUALISER", (BooleanSupplier) () -> ((Virtualizer) effect("virtualizer")).getRoundedStrength() == 0 && AppPreferences.getInstance(app).getVProgress() == 0},
                {"switch off the equalizer", "SWITCH_OFF_EQUALIZER", (BooleanSupplier) () -> !effect("equalizer").getEnabled()},
                {"set sleep time to 1 hour and 30 minutes", "SET_SLEEP_TIME", (BooleanSupplier) () -> "Setting Sleep Time to 1 hours and 30 minutes".equals(heard())},
                {"set sleep time to 1 minute", "SET_SLEEP_TIME", (BooleanSupplier) () -> {
                    // idle(61_000) lets 61 000 ms pass, one second beyond the one-minute sleep
                    // time, before the player is expected to have stopped. It runs inside the
                    // supplier, so the wait happens only after the phrase was handled.
                    idle(61_000);
                    return !PlaybackController.isPlaying();
                }},
                {"what is the weather", "NO_ACTION", (BooleanSupplier) () -> "Cannot find command. Please try again".equals(heard())},
        });
    }

    @Test
    public void withoutTheBoundPlayerEachFamilySendsItsServiceAction() throws Exception {
        // Only the media host is installed and the engine is not started, so say skips delivering
        // started services, and those intents stay queued for sent to pop.
        HostMedia.install();
        // Granted up front, unlike the first test, which reaches the speaking screen through the
        // permission onboarding.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        voice = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        check(new Object[][]{
                {"play Salt Air", "PLAY_SONGS", sent("assistant_play", () -> PlaybackQueue.getInstance(app).getTracks().get(0).id == 3)},
                {"pause", "PAUSE", sent("pause", () -> true)},
                {"repeat list", "REPEAT_LIST", sent("repeat_action_all", () -> true)},
                {"shuffle list", "SHUFFLE_ON", sent("shuffle_on", () -> true)},
                {"mute", "MUTE", sent("stream_volume_mute", () -> true)},
                {"switch on equalizer", "SWITCH_ON_EQUALIZER", sent("equalizer_on", () -> AppPreferences.getInstance(app).isEqualizerOn())},
                {"no bass", "ZERO_BASS", sent("zero_bass_boost", () -> AppPreferences.getInstance(app).getBassProgress() == 0)},
                {"zero virtualizer", "ZERO_VIRTUALISER", sent("zero_virtualizer", () -> AppPreferences.getInstance(app).getVProgress() == 0)},
        });
    }

    /** Says each phrase; collects every family that gives another command or effect, so each fails on its own. */
    private void check(Object[][] rows) {
        // Each failure keeps the phrase, the command actually parsed, the reply shown and the
        // current track, so the single assertion below reports every failing row at once.
        List<String> failures = new ArrayList<>();
        for (Object[] row : rows) {
            say((String) row[0]);
            boolean acted;
            // A supplier that throws counts as not acted instead of aborting the remaining rows.
            // Examples are an out-of-range preset index, a null effect, or a missing field in
            // effect.
            try {
                acted = ((BooleanSupplier) row[2]).getAsBoolean();
            } catch (RuntimeException e) {
                acted = false;
            }
            // commandType is a static field on the parser, matched with the VOICE_COMMAND_ prefix:
            // the PAUSE row must leave VOICE_COMMAND_PAUSE.
            if (!("VOICE_COMMAND_" + row[1]).equals(VoiceCommandParser.commandType) || !acted)
                failures.add(row[0] + " -> " + VoiceCommandParser.commandType + ": " + heard() + " (playing " + PlaybackController.getTrackName() + ")");
        }
        // Comparing with an empty list puts every collected failure into the assertion message.
        assertEquals(Collections.emptyList(), failures);
    }

    /** The next MusicService start carries this action, and the rest holds. */
    private BooleanSupplier sent(String action, BooleanSupplier then) {
        // The check is lazy: getNextStartedService runs only when check evaluates the row after
        // say. It removes the intent it returns, so each row sees the next one.
        return () -> {
            Intent intent = shadowOf(app).getNextStartedService();
            // Null means no service was started. The action must be the package plus the row's
            // suffix, e.g. com.welvelix.musicplayer.pause, and only then is the follow-up
            // condition tested.
            return intent != null && ("com.welvelix.musicplayer." + action).equals(intent.getAction()) && then.getAsBoolean();
        };
    }

    /** From the player's assistant tab through the microphone onboarding to the speaking screen. */
    private VoiceAssistantActivity openFromOnboarding(MainActivity main) {
        // The tab starts the assistant screen; setting that screen up is expected to start the
        // microphone onboarding, whose intent is read next.
        main.findViewById(R.id.rlAssistant).performClick();
        Robolectric.buildActivity(VoiceAssistantActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Skipping page one and granting leads to the permission answer, after which the
        // onboarding starts the assistant screen again; that third start is the one returned.
        VoiceOnBoardActivity onboard = Robolectric.buildActivity(VoiceOnBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        onboard.findViewById(R.id.btn_skip_page1).performClick();
        onboard.findViewById(R.id.btn_grant_permission).performClick();
        PermissionDialog.answer(onboard, true);
        return Robolectric.buildActivity(VoiceAssistantActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Tap "speak", the recognizer hears the phrase, the bound player gets a moment to act. */
    private void say(String phrase) {
        // The speak button has to create a recognizer, because getLatestSpeechRecognizer returns
        // the most recently created one and the results go to it.
        voice.findViewById(R.id.btnSpeakNow).performClick();
        Bundle results = new Bundle();
        // A single recognition candidate means the parser sees exactly this phrase.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(phrase)));
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnResults(results);
        // deliverStartedServices runs only when PlaybackController.service is set. Otherwise the
        // started-service intents stay in Robolectric's list for sent to pop.
        if (PlaybackController.service != null) HostMedia.deliverStartedServices();
        idle(100);
    }

    private String heard() {
        // tvListening holds the assistant's reply, e.g. the sleep-time confirmation or the
        // cannot-find-command text compared in the rows.
        return ((TextView) voice.findViewById(R.id.tvListening)).getText().toString();
    }

    /** The engine's audio effect of that name (MusicService's effects). */
    private static AudioEffect effect(String name) {
        // Two reflective reads: the engine service's effects field, then the named field on that
        // object. A name that is not a field makes ReflectionHelpers throw, which check records as
        // not acted.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(Engine.service(), "effects"), name);
    }
}
