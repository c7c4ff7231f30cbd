/*
 * Walks the audiobook list end to end on the seeded media. Songs are added through the picker,
 * played, paused and resumed, then searched, sorted and removed. Each step goes through taps on
 * the real views, and the list is read back by title in the order shown. A book's position and
 * percentage survive another song playing and the list being reopened. The playlist database
 * records which song ids are books.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.answer;
import static com.welvelix.musicplayer.activities.Phone.idle;
import static com.welvelix.musicplayer.activities.Phone.open;
import static com.welvelix.musicplayer.activities.Phone.pick;
import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class AudioBookTest {

    private static RecyclerView books(AudioBookActivity screen) {
        return screen.findViewById(R.id.rvAudioBookList);
    }

    /**
     * Titles of the book rows, top to bottom.
     */
    private static List<String> titles(AudioBookActivity screen) {
        return Pages.column(books(screen), R.id.tvTitle);
    }

    /** The More tab's Audiobooks entry. */
    private static AudioBookActivity openBooks(MainActivity main) {
        // The More tab first, then its audiobooks entry.
        tap(main, R.id.rlMore);
        tap(main, R.id.llCommon);
        return open(AudioBookActivity.class);
    }

    /** The empty-state picture shows only while there are no books; the add button always. */
    private static void emptyState(AudioBookActivity screen, boolean shown) {
        assertEquals(shown, screen.findViewById(R.id.rlNoSong).isShown());
        assertTrue(screen.findViewById(R.id.fabAdd).isShown());
    }

    @Test
    public void audioBooksAreAddedResumedSearchedSortedAndRemoved() throws Exception {
        MainActivity main = Phone.start();
        AudioBookActivity books = openBooks(main);
        assertEquals(List.of(), titles(books));
        emptyState(books, true);

        tap(books, R.id.fabAdd);
        AddSongToPlayListActivity picker = open(AddSongToPlayListActivity.class);
        // Each book is picked by ticking the checkbox on its row.
        tap(row(picker.findViewById(R.id.rvSongList), "Quiet Field").findViewById(R.id.cbSong));
        tap(row(picker.findViewById(R.id.rvSongList), "Night Shift").findViewById(R.id.cbSong));
        tap(picker, R.id.flAdd);
        // Hands the picker's result back to the books screen, whose list then shows the picked
        // songs.
        answer(books, picker);
        assertEquals(List.of("Night Shift", "Quiet Field"), titles(books));
        emptyState(books, false);
        // each book is a list row: the progress arc around its art, the texts beside it
        View row = row(books(books), "Quiet Field");
        View arc = row.findViewById(R.id.arcProgress), texts = (View) row.findViewById(R.id.tvTitle).getParent();
        assertTrue(texts.getLeft() >= ((View) arc.getParent()).getRight());
        // A row stays compact, at under a quarter of the screen height.
        assertTrue(row.getHeight() < main.getResources().getDisplayMetrics().heightPixels / 4);
        // Quiet Field is song id 7, now marked as a book.
        assertTrue(PlaylistDatabase.getInstance(main).isAudioBook(7));

        // listen for a minute, pause: the book shows how far it got, and resumes there
        tap(row(books(books), "Quiet Field"));
        assertEquals("Quiet Field", PlaybackController.getTrackName());
        // One minute of looper time plays 60000 ms of the book.
        idle(60000);
        tap(books, R.id.ivHomePlay);
        assertFalse(PlaybackController.isPlaying());
        // another song plays meanwhile; the list is opened again
        PlaybackController.playAll(new long[]{8}, 0, -1, AppUtils2.ListCategory.NA, false);
        books.finish();
        books = openBooks(main);
        emptyState(books, false);
        // The share of the book already heard, shown as a percentage.
        assertEquals("23%", ((TextView) row(books(books), "Quiet Field").findViewById(R.id.tvSongElapsedTimePercent)).getText().toString());
        tap(row(books(books), "Quiet Field"));
        assertEquals("Quiet Field", PlaybackController.getTrackName());
        // Tapping the book resumes at its saved point, one minute in or later.
        assertTrue(PlaybackController.getPosition() >= 60000);

        // the playback speed of a book, on the now-playing screen
        tap(books, R.id.llPlayingBarDetails);
        NowPlayingActivity now = open(NowPlayingActivity.class);
        tap(now, R.id.ivPlaybackSpeed);
        // Picks 1.5x in the speed dialog and confirms it. The choice is kept in the preferences.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll1_5));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llOkay));
        assertEquals(1.5f, AppPreferences.getInstance(main).getPlayBackSpeed(), 0);

        // search by title
        tap(books, R.id.ivSearch);
        ((EditText) books.findViewById(R.id.et_search_text)).setText("night");
        assertEquals(List.of("Night Shift"), titles(books));
        tap(books, R.id.btnBack);
        // Leaving search brings both books back.
        assertEquals(2, titles(books).size());

        // sort by title
        tap(books, R.id.ivSort);
        pick(R.id.menu_sort_by);
        Pages.check(Pages.popup(), R.id.sort_by_title);
        // Sorting by title gives ascending order.
        assertEquals(List.of("Night Shift", "Quiet Field"), titles(books));

        // remove a book (not the playing one)
        tap(row(books(books), "Night Shift").findViewById(R.id.ivMenu));
        pick(R.id.popup_song_delete);
        // Deleting through the row menu and its confirm dialog drops the book mark from song 8.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete));
        assertEquals(List.of("Quiet Field"), titles(books));
        assertFalse(PlaylistDatabase.getInstance(main).isAudioBook(8));
    }
}
