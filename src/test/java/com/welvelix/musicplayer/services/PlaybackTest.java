/*
 * Exercises PlaybackController over the seeded songs 2 to 5. Starting at index 1 plays song 3,
 * then play/pause, seek, previous, next and the move at a song's end are checked. Main-looper time
 * drives playback, so idle(10) after a seek to 60000 gives 60010. A newly built MusicService then
 * shows that the paused position is kept.
 */
package com.welvelix.musicplayer.services;

import static com.welvelix.musicplayer.services.Engine.SONGS;
import static com.welvelix.musicplayer.services.Engine.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvelix.musicplayer.core.AppUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Test
    public void playsAListFromAPositionPausesSeeksSkipsAndMovesOnAtTheEndOfASong() throws Exception {
        Engine.start();
        assertTrue(PlaybackController.isServiceConnected());

        PlaybackController.playAll(SONGS, 1, -1, AppUtils2.ListCategory.NA, false);
        assertTrue(PlaybackController.isPlaying());
        assertEquals(3, PlaybackController.getCurrentAudioId(null));
        assertEquals("Salt Air", PlaybackController.getTrackName());

        PlaybackController.playOrPause(null);
        assertFalse(PlaybackController.isPlaying());
        PlaybackController.playOrPause(null);
        assertTrue(PlaybackController.isPlaying());

        PlaybackController.seek(60000);
        idle(10);
        // The seek target of 60000 plus 10 ms of play.
        assertEquals(60010, PlaybackController.getPosition());
        // past 3 s "previous" rewinds the song; at its start it goes to the song before
        PlaybackController.previous(null);
        idle(10);
        assertEquals(3, PlaybackController.getCurrentAudioId(null));
        assertTrue(PlaybackController.getPosition() < 1000);
        PlaybackController.previous(null);
        // At the start of song 3, previous moves to song 2 instead of rewinding.
        assertEquals(2, PlaybackController.getCurrentAudioId(null));
        PlaybackController.next(null);
        assertEquals(3, PlaybackController.getCurrentAudioId(null));

        // Song 3 lasts 198 s and was just restarted by next. Idling its full length plus 500 ms
        // ends it, so the queue moves to index 2, song 4.
        idle(198000 + 500);
        assertEquals(4, PlaybackController.getCurrentAudioId(null));
        assertEquals(2, PlaybackController.getQueuePosition());
        assertTrue(PlaybackController.isPlaying());

        // the next run opens the song where it was paused
        PlaybackController.seek(90000);
        idle(10);
        PlaybackController.playOrPause(null);
        // A freshly created service reads back 90010, the position that was saved when playback
        // was paused.
        assertEquals(90010, Robolectric.buildService(MusicService.class).create().get().position());
    }
}
