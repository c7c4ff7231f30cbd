/*
 * Checks the sleep timer against the simulated clock. set() walks More -> Sleep timer, picks an
 * option, optionally types custom minutes and confirms; the test then advances time and reads the
 * playback state. Timers are set one after another on the same main activity while a song plays,
 * so each step expects the state the earlier ones left.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.idle;
import static com.welvelix.musicplayer.activities.Phone.open;
import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.songList;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SleepTimerTest {

    /** Opens the sleep timer from the More tab, picks an option and sets it. */
    private static void set(MainActivity main, int option, String customMinutes) {
        tap(main, R.id.rlMore);
        tap(main, R.id.llSleepTimer);
        SleepTimerListActivity timer = open(SleepTimerListActivity.class);
        tap(timer, option);
        if (customMinutes != null) ((EditText) timer.findViewById(R.id.edMinutes)).setText(customMinutes);
        tap(timer, R.id.tvSetTime);
        // the confirmation closes on a tap anywhere
        if (option != R.id.rlStopSleepTimer) {
            tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
            assertTrue(timer.isFinishing());
        }
    }

    @Test
    public void theTimerStopsMusicAfterItsTimeAndCanBeCancelled() throws Exception {
        MainActivity main = Phone.start();
        tap(row(songList(main), "Quiet Field"));

        set(main, R.id.rl5Min, null);
        // Five minutes: still playing after four, stopped after the fifth.
        idle(4 * 60000);
        assertTrue(PlaybackController.isPlaying());
        idle(60000);
        assertFalse(PlaybackController.isPlaying());

        // custom minutes; then cancelled: the music plays on
        PlaybackController.playOrPause(null);
        set(main, R.id.rlCustom, "2");
        set(main, R.id.rlStopSleepTimer, null);
        // Three minutes pass, more than the two that were set, so music still playing shows that
        // the stop option cancelled the custom timer.
        idle(3 * 60000);
        assertTrue(PlaybackController.isPlaying());

        // end of the playing song
        set(main, R.id.rlEndOfTrack, null);
        String song = PlaybackController.getTrackName();
        // Runs 1.5 s past the rest of the current song.
        idle(PlaybackController.getDuration() - PlaybackController.getPosition() + 1500);
        assertFalse(PlaybackController.isPlaying());
        // Stopped at the track boundary: either the same song is still loaded or the next one is
        // less than 2 s in.
        assertTrue(song.equals(PlaybackController.getTrackName()) || PlaybackController.getPosition() < 2000);

        // a whole hour and no minutes still sets the timer
        set(main, R.id.rl1Hour, null);
    }
}
