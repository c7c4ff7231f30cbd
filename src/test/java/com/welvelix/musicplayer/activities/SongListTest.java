/*
 * Exercises the song list of one album in CommonSongListActivity. The album is opened by its
 * media-store id, and each step acts through a row menu, the top menu or a long-press selection,
 * then checks the visible titles, the player's queue, the media store or the saved sort order. The
 * steps share one screen and build on each other, so the sort, rename and delete carry into later
 * checks. column() reads a seeded song's media-store value by title.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.open;
import static com.welvelix.musicplayer.activities.Phone.pick;
import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static com.welvelix.musicplayer.activities.PlaylistDetailTest.songs;
import static com.welvelix.musicplayer.activities.PlaylistDetailTest.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The song list of an album, artist or genre (CommonSongListActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SongListTest {

    /** A column of the seeded song with the title, as the media store holds it. */
    static long column(MainActivity main, String column, String title) {
        // Asks only for the requested column of rows whose title matches and reads the first row;
        // the title must be seeded, or there is no row to read.
        try (Cursor c = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{column}, "title=?", new String[]{title}, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void anAlbumsSongsPlaySortEditDeleteAndGetAShortcut() throws Exception {
        MainActivity main = Phone.start();
        // The album is looked up through its song's album_id; the label passed here is the one the
        // pinned shortcut shows later.
        Navigator.openAlbum(main, column(main, "album_id", "Cedar Road"), 2, "Paper Maps");
        CommonSongListActivity album = open(CommonSongListActivity.class);
        assertEquals(List.of("Cedar Road", "Northbound", "Quiet Field"), titles(album));

        tap(row(songs(album), "Cedar Road"));
        assertEquals("Cedar Road", PlaybackController.getTrackName());
        // Tapping a row plays it and fills the queue with the album's three songs.
        assertArrayEquals(new long[]{6, 5, 7}, PlaybackController.getQueue());

        // sort by title, descending: saved, so the album opens that way again
        tap(album, R.id.btnMenu);
        pick(R.id.menu_sort_by);
        Pages.check(Pages.popup(), R.id.sort_by_title);
        Pages.check(Pages.popup(), R.id.sort_order_desc);
        // The choice is stored as a sort clause for album song lists, here title DESC.
        assertEquals("title DESC", AppPreferences.getInstance(main).getAlbumSongSortOrder());
        assertEquals(List.of("Quiet Field", "Northbound", "Cedar Road"), titles(album));

        // edit a song's tags
        tap(row(songs(album), "Northbound").findViewById(R.id.ivMenu));
        pick(R.id.action_edit_tags);
        // The new title is typed into the EditTags fragment; after the tap on its artist row the
        // list shows it in place, in the same descending order.
        android.view.View tags = album.getSupportFragmentManager().findFragmentByTag("EditTags").getView();
        ((EditText) tags.findViewById(R.id.etTitle)).setText("Northbound Train");
        tap(tags.findViewById(R.id.llArtist));
        assertEquals(List.of("Quiet Field", "Northbound Train", "Cedar Road"), titles(album));

        // delete a song (not the playing one): gone from the list and the device
        tap(row(songs(album), "Quiet Field").findViewById(R.id.ivMenu));
        pick(R.id.action_song_delete);
        // Quiet Field is not the playing song, so the delete goes through: the row leaves the list
        // and its media-store row is removed.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete));
        assertEquals(List.of("Northbound Train", "Cedar Road"), titles(album));
        try (Cursor c = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "title=?", new String[]{"Quiet Field"}, null)) {
            assertEquals(0, c.getCount());
        }

        // songs selected by a long press act together
        Phone.idle(1100);
        // A long press starts selection with Cedar Road; a plain tap while selection is active
        // adds Northbound Train instead of playing it.
        row(songs(album), "Cedar Road").performLongClick();
        tap(row(songs(album), "Northbound Train"));
        tap(album.actionMode.getMenu().findItem(R.id.mnuList).getActionView());
        pick(R.id.mnuAddToQueue);
        long[] queue = PlaybackController.getQueue();
        // Only the queue's tail is checked: the two selected songs are appended after the entries
        // that were already there.
        assertArrayEquals(new long[]{5, 6}, Arrays.copyOfRange(queue, queue.length - 2, queue.length));

        // a home-screen shortcut opens the album
        tap(album, R.id.btnMenu);
        pick(R.id.mnuShortcut);
        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("Paper Maps", pinned.get(0).getShortLabel());
        // The shortcut's own intent reopens the album, still in the saved descending order and
        // without the deleted song.
        assertEquals(List.of("Northbound Train", "Cedar Road"), titles(open(CommonSongListActivity.class, pinned.get(0).getIntent())));

        // add the album's songs to a playlist: the picker lists them, then asks for the playlist
        tap(album, R.id.btnMenu);
        pick(R.id.action_add_songs_to_play_list);
        AddSongToPlayListActivity picker = open(AddSongToPlayListActivity.class);
        // The picker starts from the album's current songs, in the same order.
        assertEquals(List.of("Northbound Train", "Cedar Road"), Pages.column(picker.findViewById(R.id.rvSongList), R.id.song_title));
        tap(row(picker.findViewById(R.id.rvSongList), "Cedar Road").findViewById(R.id.cbSong));
        tap(picker, R.id.flAdd);
        // Once a song is checked and Add is pressed, the ADD_PLAYLIST fragment appears to ask for
        // the playlist.
        assertNotNull(picker.getSupportFragmentManager().findFragmentByTag("ADD_PLAYLIST"));
    }
}
