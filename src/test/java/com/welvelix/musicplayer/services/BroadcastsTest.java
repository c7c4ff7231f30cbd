/*
 * Checks that the music service's broadcasts reach the main screen as listener calls, and that an
 * audiobook's position is saved on pause. Screen subclasses MainActivity and logs each
 * onMetaChanged, onPlaylistChanged and onRefresh before passing it on. The first test clears that
 * log before each step, then idles the main looper so the broadcast arrives before it checks.
 * Engine.idle advances main-looper time, which also drives player progress.
 */
package com.welvelix.musicplayer.services;

import static com.welvelix.musicplayer.services.Engine.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.core.AppUtils2.ListCategory;
import com.welvelix.musicplayer.models.AudioBook;
import com.welvelix.musicplayer.playlistdb.PlayListPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The service's broadcasts reach a MusicActivity screen (the main screen) as MusicStateListener calls. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest {
    /** The main screen, noting the listener calls it gets. */
    public static class Screen extends MainActivity {
        /**
         * Calls in arrival order; the test clears this before each step it checks.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onMetaChanged() {
            calls.add("meta");
            // Each override still calls super, so the screen's own updates happen and the text and
            // drawable checks below hold.
            super.onMetaChanged();
        }

        @Override
        public void onPlaylistChanged() {
            calls.add("playlist");
            super.onPlaylistChanged();
        }

        @Override
        public void onRefresh() {
            calls.add("refresh");
            super.onRefresh();
        }
    }

    @Test
    public void serviceChangesReachTheScreen() throws Exception {
        Screen screen = Engine.start(Screen.class);
        // Cleared so calls made while the screen started do not count.
        screen.calls.clear();
        PlaybackController.playAll(new long[]{2, 3}, 0, -1, ListCategory.NA, false);
        idle(200);
        // containsAll, because other calls may arrive alongside these two.
        assertTrue(screen.calls.toString(), screen.calls.containsAll(Arrays.asList("playlist", "meta")));
        assertEquals("Lighthouse", screen.screenBinding.tvSongName.getText().toString());
        assertEquals("Blue Harbor", screen.screenBinding.tvArtistName.getText().toString());

        // paused from elsewhere (notification, widget): the play button follows
        screen.calls.clear();
        Engine.service().pause();
        idle(200);
        // A pause alone must give exactly one meta call and no playlist or refresh call.
        assertEquals(Arrays.asList("meta"), screen.calls);
        // getCreatedFromResId shows which drawable resource the play button was last set from.
        assertEquals(R.drawable.play_home_blue, shadowOf(screen.screenBinding.ivHomePlay.getDrawable()).getCreatedFromResId());

        PlaybackController.refreshPlaybackState();
        idle(200);
        assertTrue(screen.calls.contains("refresh"));

        // a queued song that left the media store
        PlaybackController.playAll(new long[]{99}, 0, -1, ListCategory.NA, false);
        idle(200);
        assertEquals(screen.getString(R.string.error_playing_track) + "99", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioBookPositionIsKeptWhenPaused() throws Exception {
        Engine.start();
        ArrayList<AudioBook> books = new ArrayList<>();
        books.add(new AudioBook(1, 3, 0, 1));
        PlayListPrefs.getInstance(Engine.service()).saveAudioBooks(books);
        PlaybackController.playAll(new long[]{3}, 0, -1, ListCategory.NA, false);
        // Seek to 30000, then 10 ms of play before the pause: 30000 + 10 = 30010 is the position
        // saved for the book.
        PlaybackController.seek(30000);
        idle(10);
        PlaybackController.pause(null);
        idle(10);
        assertEquals(30010, PlayListPrefs.getInstance(Engine.service()).getAudioBooks().get(0).getSeekPos());
    }
}
