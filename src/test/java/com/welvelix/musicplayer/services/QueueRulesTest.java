package com.welvelix.musicplayer.services;

import static com.welvelix.musicplayer.services.Engine.SONGS;
import static com.welvelix.musicplayer.services.Engine.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvelix.musicplayer.core.AppUtils2.ListCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Queue edge rules: what comes next under repeat/shuffle, where songs are added, reorder and remove. */
@RunWith(RobolectricTestRunner.class)
public class QueueRulesTest {
    /** Longest seeded song of the queue, so one idle finishes any of them. */
    private static final long SONG_END = 241000 + 500;

    private static long playing() {
        return PlaybackController.getCurrentAudioId(null);
    }

    @Test
    public void repeatModesDecideWhatFollowsTheEndOfASong() throws Exception {
        Engine.bound();
        PlaybackController.playAll(SONGS, 3, -1, ListCategory.NA, false);
        // repeat none: the last song ends and playback stops on it
        idle(SONG_END);
        assertFalse(PlaybackController.isPlaying());
        assertEquals(5, playing());
        // a user skip still wraps round
        PlaybackController.next(null);
        assertEquals(2, playing());

        PlaybackController.setRepeatCurrent();
        idle(SONG_END);
        assertEquals(2, playing());
        assertTrue(PlaybackController.isPlaying());
        PlaybackController.next(null);
        assertEquals(3, playing());

        PlaybackController.cycleRepeatMode();  // current -> none
        PlaybackController.cycleRepeatMode();  // none -> all
        assertEquals(MusicService.REPEAT_ALL, PlaybackController.getRepeatMode());
        PlaybackController.setQueuePosition(3);
        idle(SONG_END);
        assertEquals(2, playing());
        assertTrue(PlaybackController.isPlaying());
    }

    @Test
    public void shufflePlaysEachSongOnceThenStopsAndPreviousRetracesIt() throws Exception {
        Engine.bound();
        PlaybackController.playAll(SONGS, 0, -1, ListCategory.NA, false);
        PlaybackController.toggleShuffleMode();
        Set<Long> heard = new HashSet<>();
        long[] order = new long[SONGS.length];
        for (int i = 0; i < SONGS.length; i++) {
            order[i] = playing();
            heard.add(playing());
            idle(SONG_END);
        }
        assertEquals(SONGS.length, heard.size());
        assertFalse(PlaybackController.isPlaying());
        PlaybackController.previous(null);
        assertEquals(order[2], playing());
    }

    @Test
    public void playNextInsertsAfterTheCurrentSongAndEnqueueAppends() throws Exception {
        Engine.bound();
        // an empty queue: enqueued songs start playing
        PlaybackController.enqueue(null, new long[]{2, 3}, -1, ListCategory.NA);
        assertTrue(PlaybackController.isPlaying());
        assertEquals(2, playing());

        PlaybackController.next(null);
        PlaybackController.enqueue(null, new long[]{4}, -1, ListCategory.NA);
        PlaybackController.playNext(null, new long[]{8, 9}, -1, ListCategory.NA);
        assertArrayEquals(new long[]{2, 3, 8, 9, 4}, PlaybackController.getQueue());
        idle(198000 + 500);
        assertEquals(8, playing());
    }

    @Test
    public void reorderingAndRemovingKeepTheRightSongPlaying() throws Exception {
        Engine.bound();
        PlaybackController.playAll(SONGS, 1, -1, ListCategory.NA, false);
        // dragging the playing song and others moves the playing position with it
        PlaybackController.moveQueueItem(1, 3);
        PlaybackController.moveQueueItem(0, 2);
        assertArrayEquals(new long[]{4, 5, 2, 3}, PlaybackController.getQueue());
        assertEquals(3, PlaybackController.getQueuePosition());
        assertEquals(3, playing());

        // removing an earlier song keeps the playing one; removing the playing one plays the next
        PlaybackController.removeFromQueue(4, 0);
        assertEquals(2, PlaybackController.getQueuePosition());
        PlaybackController.setQueuePosition(1);
        PlaybackController.performQueueAction(1);
        assertArrayEquals(new long[]{5, 3}, PlaybackController.getQueue());
        assertEquals(3, playing());
        assertTrue(PlaybackController.isPlaying());
        // the playing last song goes: back to the first, stopped
        PlaybackController.removeFromQueue(3, 1);
        assertEquals(5, playing());
        assertFalse(PlaybackController.isPlaying());
        // the queue emptied: nothing is loaded
        assertEquals(1, PlaybackController.removeQueueEntries(5));
        assertEquals(0, PlaybackController.getQueue().length);
        assertNull(PlaybackController.getTrackName());
        PlaybackController.next(null);
        PlaybackController.previous(null);
        PlaybackController.playOrPause(null);
        assertFalse(PlaybackController.isPlaying());
        assertEquals(-1, PlaybackController.getQueuePosition());
    }
}
