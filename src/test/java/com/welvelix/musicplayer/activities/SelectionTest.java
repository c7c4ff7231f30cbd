/*
 * Covers multi-select on three of the main screen's pages: songs, albums and genres. Each step
 * long-presses one row to start main.actionMode and taps any others to add them. Then act opens
 * the mode's menu and picks a command. The queue captured after playing Cedar Road supplies the
 * song ids the later checks expect.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.songList;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.media.AlbumSongLoader;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Multi-select: a long press starts the action mode, its menu acts on the current page's selection. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    private static void longPress(View row) {
        Phone.idle(1100);
        row.performLongClick();
        Phone.idle(600);
    }

    private static int shade(View row) {
        // Reads the colour a row's llMain background currently shows; that background must be a
        // ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.llMain).getBackground().getCurrent()).getColor();
    }

    /** Opens the action mode's menu and picks an item. */
    private static void act(MainActivity main, int item) {
        tap(main.actionMode.getMenu().findItem(R.id.mnuList).getActionView());
        Phone.pick(item);
    }

    @Test
    public void selectionMenuActsOnTheCurrentPage() throws Exception {
        MainActivity main = Phone.start();
        RecyclerView songs = songList(main);
        tap(row(songs, "Cedar Road"));
        // Playing Cedar Road queues the song list. Its entries serve as ids below: Salt Air is at
        // index 8, and Harbor Lights and Lighthouse are at 1 and 2.
        long[] queue = PlaybackController.getQueue();

        longPress(row(songs, "Salt Air"));
        assertEquals("1 " + main.getString(R.string.selected), main.actionMode.getTitle().toString());
        act(main, R.id.mnuPlayNext);
        // Play next puts Salt Air (queue[8]) at position 1, right after the current song, and the
        // command closes the action mode.
        assertEquals(queue[8], PlaybackController.getQueue()[1]);
        assertNull(main.actionMode);

        longPress(row(songs, "Harbor Lights"));
        tap(row(songs, "Lighthouse"));
        assertEquals("2 " + main.getString(R.string.selected), main.actionMode.getTitle().toString());
        // a selected row looks unlike the others
        assertNotEquals(shade(row(songs, "Cedar Road")), shade(row(songs, "Lighthouse")));
        act(main, R.id.mnuAddToQueue);
        long[] now = PlaybackController.getQueue();
        // Add to queue appends both selected songs at the end of the queue.
        assertArrayEquals(new long[]{queue[1], queue[2]}, Arrays.copyOfRange(now, now.length - 2, now.length));

        // shuffle plays the selected songs only, in some order
        longPress(row(songs, "Harbor Lights"));
        tap(row(songs, "Lighthouse"));
        act(main, R.id.mnuShuffle);
        now = PlaybackController.getQueue().clone();
        // Both arrays are sorted so that only which songs are queued is compared, not the shuffled
        // order.
        Arrays.sort(now);
        long[] picked = {queue[1], queue[2]};
        Arrays.sort(picked);
        assertArrayEquals(picked, now);

        // Page 3 lists albums, and playing the Paper Maps selection queues exactly that album's
        // songs.
        RecyclerView albums = Phone.find(Pages.open(main, 3).getView(), RecyclerView.class);
        longPress(row(albums, "Paper Maps"));
        act(main, R.id.mnuPlay);
        List<Song> paperMaps = AlbumSongLoader.getSongsByAlbum(main, PlaybackController.getCurrentAlbumId());
        assertEquals(paperMaps.size(), PlaybackController.getQueue().length);
        assertEquals("Paper Maps", PlaybackController.getAlbumName());

        // a selected genre's highlight is drawn over its card
        RecyclerView genres = Phone.find(Pages.open(main, 5).getView(), RecyclerView.class);
        // The long press goes to the genre card's flClick view. The flBackgroundSelector overlay
        // must then be selected, and its z must be at least the cvMain card's.
        longPress(row(genres, "Pop").findViewById(R.id.flClick));
        View pop = row(genres, "Pop"), highlight = pop.findViewById(R.id.flBackgroundSelector);
        assertTrue(highlight.isSelected());
        assertTrue(highlight.getZ() >= pop.findViewById(R.id.cvMain).getZ());
    }
}
