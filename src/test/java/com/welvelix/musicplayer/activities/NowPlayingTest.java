/*
 * Drives the now-playing screen through one long scenario that starts from a song tapped on the
 * main screen. It covers the play toggle, seeking, next and previous by button and by swipe,
 * repeat, shuffle, volume, favourites, drive mode, the queue sheet and the overflow menu. Each
 * step reads playback state from PlaybackController's static methods, so later assertions depend
 * on the track and queue that earlier steps left. For example, Cedar Road has to be current again
 * before the repeat step. The helpers text and drag read a label and imitate a user dragging a
 * seek bar.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.open;
import static com.welvelix.musicplayer.activities.Phone.pick;
import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.songList;
import static com.welvelix.musicplayer.activities.Phone.started;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {

    private static String text(NowPlayingActivity now, int id) {
        return ((TextView) now.findViewById(id)).getText().toString();
    }

    /**
     * setProgress on its own does not report a user change, so the listener is called with
     * fromUser true, as a real drag would; the short idle lets the seek reach the player.
     */
    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        Phone.idle(10);
    }

    @Test
    public void nowPlayingDrivesThePlayingSong() throws Exception {
        MainActivity main = Phone.start();
        tap(row(songList(main), "Cedar Road"));
        // Tapping the playing bar starts NowPlayingActivity, and open() checks that it was the
        // next started intent.
        tap(main, R.id.llPlayingBarDetails);
        NowPlayingActivity now = open(NowPlayingActivity.class);
        assertEquals("Cedar Road", text(now, R.id.play_song_name));
        assertEquals("Nora Vale", text(now, R.id.play_artist));

        // cvPlayPlay toggles playback: the first tap pauses and the second resumes.
        tap(now, R.id.cvPlayPlay);
        assertFalse(PlaybackController.isPlaying());
        tap(now, R.id.cvPlayPlay);
        assertTrue(PlaybackController.isPlaying());
        drag(now.findViewById(R.id.play_progress), 60000);
        // The check uses >= because playback keeps running after the seek to 60000 ms.
        assertTrue(PlaybackController.getPosition() >= 60000);
        tap(now, R.id.play_next);
        assertNotEquals("Cedar Road", PlaybackController.getTrackName());
        assertEquals(PlaybackController.getTrackName(), text(now, R.id.play_song_name));
        tap(now, R.id.play_previous);
        assertEquals("Cedar Road", text(now, R.id.play_song_name));
        // a swipe to the right goes to the next song, to the left back
        Phone.swipe(now.findViewById(R.id.llMain), 100, 800, 700, 800);
        assertNotEquals("Cedar Road", text(now, R.id.play_song_name));
        Phone.swipe(now.findViewById(R.id.llMain), 700, 800, 100, 800);
        assertEquals("Cedar Road", text(now, R.id.play_song_name));

        tap(now, R.id.play_repeat);
        // One tap on each button; the expected values are the modes the controller reports
        // afterwards.
        assertEquals(2, PlaybackController.getRepeatMode());
        tap(now, R.id.play_suffle);
        assertEquals(1, PlaybackController.getShuffleMode());
        drag(now.findViewById(R.id.sbVolume), 3);
        // The volume bar is dragged to 3, and the music stream volume is read back from
        // AudioManager.
        assertEquals(3, ((AudioManager) now.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // favourite: the song joins the Favourites smart list, and leaves it on a second tap
        long id = PlaybackController.getCurrentAudioId(null);
        // The favourite tap stores the id as the Favourites smart list's song string; with one
        // song, that string is the id alone.
        tap(now, R.id.ivFavourite);
        PlaylistDatabase db = PlaylistDatabase.getInstance(now);
        assertEquals(String.valueOf(id), db.getPlaylistSongList(AppUtils2.SmartPlaylist.FavouriteTracks.id));
        assertTrue(db.isTrackInSpecialPlaylist(id));
        tap(now, R.id.ivFavourite);
        assertFalse(db.isTrackInSpecialPlaylist(id));

        // drive mode: big next/previous
        tap(now, R.id.btn_menu);
        // Drive mode replaces the main layout; its big next button changes track, and btnClose
        // shows llMain again.
        pick(R.id.action_drive_mode);
        assertEquals(View.VISIBLE, now.findViewById(R.id.llMainDriveMode).getVisibility());
        tap(now, R.id.flNextDriveMode);
        assertNotEquals("Cedar Road", PlaybackController.getTrackName());
        tap(now, R.id.btnClose);
        assertEquals(View.VISIBLE, now.findViewById(R.id.llMain).getVisibility());

        // queue sheet: a drag moves a song in the queue, a tap plays that song
        tap(now, R.id.ivPlayQueue);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView queue = sheet.findViewById(R.id.playlist_view);
        long first = PlaybackController.getQueue()[0];
        // The row at index 0 is held by its flMove handle and dropped below row 2, so the queue's
        // first id ends up at index 2.
        Phone.drag(queue, 0, 2, R.id.flMove);
        assertEquals(first, PlaybackController.getQueue()[2]);
        tap(row(queue, "Salt Air"));
        assertEquals("Salt Air", PlaybackController.getTrackName());

        // overflow: go to the album or artist, sleep timer, equalizer, share, add to a playlist, ringtone
        tap(now, R.id.btn_menu);
        pick(R.id.action_goto_album);
        Intent album = started();
        assertEquals("navigate_album", album.getAction());
        // A default of -1 means a missing extra matches only if the current id is also -1.
        assertEquals(PlaybackController.getCurrentAlbumId(), album.getLongExtra("album_id", -1));
        tap(now, R.id.btn_menu);
        pick(R.id.action_goto_artist);
        assertEquals(PlaybackController.getCurrentArtistId(), started().getLongExtra("artist_id", -1));
        tap(now, R.id.btn_menu);
        pick(R.id.action_sleep_time);
        assertEquals(SleepTimerListActivity.class.getName(), started().getComponent().getClassName());
        tap(now, R.id.btn_menu);
        pick(R.id.action_equalizer);
        assertEquals(EqualizerActivity.class.getName(), started().getComponent().getClassName());
        tap(now, R.id.btn_menu);
        pick(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        tap(now, R.id.btn_menu);
        pick(R.id.action_add_to_playlist);
        // Add to playlist and set as ringtone open fragments found by their tags, not new
        // activities.
        assertNotNull(now.getSupportFragmentManager().findFragmentByTag("ADD_PLAYLIST"));
        tap(now, R.id.btn_menu);
        pick(R.id.action_set_ringtone);
        assertNotNull(now.getSupportFragmentManager().findFragmentByTag("SetAsRingtone"));
    }
}
