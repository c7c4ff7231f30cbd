/*
 * Checks the main Songs tab over nine seeded songs: the options menu for sorting and shuffle-all,
 * and each row's menu for play next, add to queue, add to playlist, tag editing, delete and share.
 * rowMenu() and dialog() reach a row's popup and the dialog it opens. Pages.until() keeps reading
 * the list until a change made by a tap shows up, rather than reading it once.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Pages.pick;
import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.songList;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongsPageTest {

    /**
     * Title shown in the list's first row.
     */
    private static String first(RecyclerView list) {
        return Pages.column(list, R.id.tvTitle).get(0);
    }

    @Test
    public void sortOrdersAndShuffleAll() throws Exception {
        MainActivity main = Phone.start();
        RecyclerView list = songList(main);
        assertEquals("Cedar Road", first(list));
        tap(main, R.id.ivOptionMenu);
        pick(R.id.menu_sort_by);
        View menu = Pages.popup();
        Pages.check(menu, R.id.sort_by_time);
        Pages.check(menu, R.id.sort_order_desc);
        // The list is read again until sorting by time in descending order puts Quiet Field on
        // top.
        Pages.until(() -> "Quiet Field".equals(first(list)));

        tap(main, R.id.ivOptionMenu);
        pick(R.id.mnuShuffle);
        // Shuffle all queues all nine songs, starts playing and opens the now-playing screen.
        assertEquals(9, PlaybackController.getQueue().length);
        assertTrue(PlaybackController.isPlaying());
        assertEquals(NowPlayingActivity.class.getName(), Phone.started().getComponent().getClassName());
    }

    /** Opens the row menu of the song titled title and picks an item. */
    private static void rowMenu(RecyclerView list, String title, int item) {
        tap(row(list, title).findViewById(R.id.ivMenu));
        Phone.pick(item);
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void rowMenuPlayNextInsertsAndEnqueueAppends() throws Exception {
        MainActivity main = Phone.start();
        RecyclerView list = songList(main);
        tap(row(list, "Cedar Road"));
        // Snapshot of the queue taken while Cedar Road plays, used to find where later entries
        // land.
        long[] queue = PlaybackController.getQueue();
        rowMenu(list, "Salt Air", R.id.popup_song_play_next);
        assertEquals(queue.length + 1, PlaybackController.getQueue().length);
        // Play next inserts Salt Air, at index 8 of the snapshot, right after the current song, at
        // index 1, and the queue grows by one.
        assertEquals(queue[8], PlaybackController.getQueue()[1]);
        rowMenu(list, "Lighthouse", R.id.popup_song_addto_queue);
        assertEquals(queue.length + 2, PlaybackController.getQueue().length);
        // Add to queue appends: Lighthouse, at index 2 of the snapshot, becomes the last entry, at
        // index queue.length + 1 of a queue now two longer, and the playing song stays the same.
        assertEquals(queue[2], PlaybackController.getQueue()[queue.length + 1]);
        assertEquals("Cedar Road", PlaybackController.getTrackName());

        // the playing song cannot be deleted
        rowMenu(list, "Cedar Road", R.id.popup_song_delete);
        // Deleting the playing song is refused with a toast, and the media store still holds all
        // nine songs.
        assertEquals(main.getString(R.string.can_not_delete_current_song), ShadowToast.getTextOfLatestToast());
        assertEquals(9, MediaQueries.getSongs(main).size());
    }

    @Test
    public void rowMenuAddsToPlaylistEditsTagsDeletesAndShares() throws Exception {
        MainActivity main = Phone.start();
        RecyclerView list = songList(main);
        // Harbor Lights is taken to be the second song MediaQueries returns; its id is what the
        // playlist must hold.
        long harborLights = MediaQueries.getSongs(main).get(1).id;
        rowMenu(list, "Harbor Lights", R.id.popup_song_addto_playlist);
        // The picker's create-playlist row opens a name field, and Done creates the playlist with
        // the song in it.
        tap(row(dialog().findViewById(R.id.play_list_view), main.getString(R.string.create_playlist)));
        ((EditText) dialog().findViewById(R.id.etPlayListName)).setText("Road trip");
        tap(dialog().findViewById(R.id.btnDone));
        PlaylistDatabase db = PlaylistDatabase.getInstance(main);
        long playlist = db.getPlaylistIdByName("Road trip");
        // With a single song, the stored song list is just that id as text.
        assertEquals(String.valueOf(harborLights), db.getPlaylistSongList(playlist));

        rowMenu(list, "Northbound", R.id.editInfo);
        ((EditText) dialog().findViewById(R.id.etTitle)).setText("Northbound (Live)");
        tap(dialog().findViewById(R.id.llArtist));
        // The retitled song shows up once the list refreshes.
        Pages.until(() -> Pages.column(list, R.id.tvTitle).contains("Northbound (Live)"));

        rowMenu(list, "Overdrive", R.id.popup_song_delete);
        tap(dialog().findViewById(R.id.btnDelete));
        Pages.until(() -> !Pages.column(list, R.id.tvTitle).contains("Overdrive"));
        // The deleted song leaves the list and the media store, which now holds eight.
        assertEquals(8, MediaQueries.getSongs(main).size());

        rowMenu(list, "Rain Walk", R.id.popup_song_share);
        Intent chooser = Phone.started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a send intent in a chooser.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
