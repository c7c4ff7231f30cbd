/*
 * Checks the main screen's bottom bar, now-playing bar and queue sheet against PlaybackController.
 * The first test stores a tab order before the activity starts, then checks the bar order and
 * which fragment fills flMainContainer after each tap; the assistant tab starts an activity
 * instead. The other two tests start playback from the song list, then check play and pause,
 * opening Now Playing, and the queue sheet's drag, remove and jump actions.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.songList;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.fragments.MainFragment;
import com.welvelix.musicplayer.fragments.MainMenuFragment;
import com.welvelix.musicplayer.fragments.ShareFragment;
import com.welvelix.musicplayer.services.PlaybackController;
import com.welvelix.musicplayer.voiceAssistant.VoiceAssistantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Returns the fragment currently in the main container, or null if there is none.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
    }

    @Test
    public void bottomTabsFollowTheStoredOrderAndSwitchTheContent() throws Exception {
        // Written before Phone.start so the activity reads the order when it is created; commit
        // writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("MAIN_FRAGMENT_POSITIONS", "3,0,1,2").commit();
        MainActivity main = Phone.start();
        ViewGroup bar = main.findViewById(R.id.llBottom);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) ids.add(bar.getChildAt(i).getId());
        assertEquals(List.of(R.id.rlMore, R.id.rlMyMusic, R.id.rlShare, R.id.rlAssistant), ids);
        // The content stays on MainFragment even though More heads the bar.
        assertTrue(shown(main) instanceof MainFragment);

        tap(main, R.id.rlMore);
        assertTrue(shown(main) instanceof MainMenuFragment);
        tap(main, R.id.rlShare);
        assertTrue(shown(main) instanceof ShareFragment);
        tap(main, R.id.rlMyMusic);
        assertTrue(shown(main) instanceof MainFragment);
        tap(main, R.id.rlAssistant);
        assertEquals(VoiceAssistantActivity.class.getName(), Phone.started().getComponent().getClassName());
    }

    @Test
    public void nowPlayingBarShowsTheSongTogglesAndOpensNowPlaying() throws Exception {
        MainActivity main = Phone.start();
        // The bar stays hidden until something plays.
        assertEquals(View.GONE, main.findViewById(R.id.rlCurrentPlaying).getVisibility());
        tap(row(songList(main), "Cedar Road"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlCurrentPlaying).getVisibility());
        assertEquals("Cedar Road", main.screenBinding.tvSongName.getText().toString());
        assertEquals("Nora Vale", main.screenBinding.tvArtistName.getText().toString());
        assertTrue(PlaybackController.isPlaying());

        // The play button toggles: the first tap pauses and the second resumes.
        tap(main, R.id.ivHomePlay);
        assertFalse(PlaybackController.isPlaying());
        tap(main, R.id.ivHomePlay);
        assertTrue(PlaybackController.isPlaying());
        tap(main, R.id.llPlayingBarDetails);
        Intent next = Phone.started();
        assertEquals(NowPlayingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void queueSheetJumpsReordersAndRemoves() throws Exception {
        MainActivity main = Phone.start();
        tap(row(songList(main), "Cedar Road"));
        long[] queue = PlaybackController.getQueue();
        tap(main, R.id.ivHomeQueue);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.playlist_view);
        // The sheet lists every queued song.
        assertEquals(queue.length, list.getAdapter().getItemCount());

        // drag the second song below the third
        Phone.drag(list, 1, 2);
        Phone.idle(1000);
        // Moving row 1 to row 2 swaps those two entries in the controller's queue; for example,
        // [a,b,c,d] becomes [a,c,b,d].
        assertEquals(queue[2], PlaybackController.getQueue()[1]);
        assertEquals(queue[1], PlaybackController.getQueue()[2]);

        // the row's remove button takes a song that is not playing out of the queue
        tap(row(list, "Night Shift").findViewById(R.id.btn_menu));
        assertEquals(queue.length - 1, PlaybackController.getQueue().length);
        // Night Shift was queue[3] both before and after the swap; the failure message prints the
        // queue if the song is still there.
        assertFalse(Arrays.toString(PlaybackController.getQueue()), contains(PlaybackController.getQueue(), queue[3]));
        // but not the playing one
        tap(row(list, "Cedar Road").findViewById(R.id.btn_menu));
        // The playing song is kept, so the length does not change.
        assertEquals(queue.length - 1, PlaybackController.getQueue().length);

        // Tapping a row jumps playback to that song.
        tap(row(list, "Salt Air"));
        assertEquals("Salt Air", PlaybackController.getTrackName());
    }

    /**
     * Linear scan that returns false for an empty array.
     */
    private static boolean contains(long[] ids, long id) {
        for (long each : ids) if (each == id) return true;
        return false;
    }
}
