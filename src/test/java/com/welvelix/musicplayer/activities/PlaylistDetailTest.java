/*
 * Drives the playlist detail screen through the app's own navigation on a Robolectric phone. Each
 * test starts the main screen, creates or fills a playlist through PlaylistDatabase, and opens it
 * with Navigator.openPlaylist. It then taps rows, menus and pickers, checking both the titles on
 * screen and the comma-separated song ids the database stores. The songs and titles helpers read
 * the song list of whatever screen they are given, so they work on every instance a test opens.
 * The database and PlaybackController keep their state between steps within a test, so each check
 * depends on the steps before it.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.answer;
import static com.welvelix.musicplayer.activities.Phone.open;
import static com.welvelix.musicplayer.activities.Phone.pick;
import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Runs on a screen 800dp tall, so each list lays out more rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PlaylistDetailTest {
    /**
     * Intent action for a user playlist; the smart-list launches in the last test append a suffix
     * such as _recent to it.
     */
    private static final String USER = "com.welvelix.musicplayer.navigate_playlist";

    static RecyclerView songs(Activity screen) {
        return screen.findViewById(R.id.rvSongList);
    }

    /**
     * Titles of the song rows in on-screen order, read through Pages.column from the tvTitle view
     * of each row.
     */
    static List<String> titles(Activity screen) {
        return Pages.column(songs(screen), R.id.tvTitle);
    }

    /** Opens the user playlist's screen the way the Playlists page does. */
    private static PlayListDetailActivity openPlaylist(MainActivity main, String name) {
        // The id is looked up by name, so the playlist must be created before this is called.
        long id = PlaylistDatabase.getInstance(main).getPlaylistIdByName(name);
        Navigator.openPlaylist(main, USER, -1, name, id, 0);
        // Navigator only issues the launch; open returns the detail screen that call started.
        return open(PlayListDetailActivity.class);
    }

    /**
     * A new playlist starts empty. Picking three songs stores them as 6,9,3 while the screen lists
     * them by title. That ties Cedar Road to 6, Overdrive to 9 and Salt Air to 3 for every later
     * check in this test.
     */
    @Test
    public void aUserPlaylistGetsSongsPlaysSortsAndEditsThem() throws Exception {
        MainActivity main = Phone.start();
        long road = PlaylistDatabase.getInstance(main).createPlaylist("Road");
        PlayListDetailActivity detail = openPlaylist(main, "Road");
        assertEquals(List.of(), titles(detail));

        // add songs: the picker lists the library; the checked ones join the playlist
        tap(detail, R.id.ivAddMoreSong);
        AddSongToPlayListActivity picker = open(AddSongToPlayListActivity.class);
        for (String title : new String[]{"Salt Air", "Cedar Road", "Overdrive"})
            tap(row(picker.findViewById(R.id.rvSongList), title).findViewById(R.id.cbSong));
        tap(picker, R.id.flAdd);
        // Hands the picker's result back to the detail screen; the assertions below show that its
        // list and the stored ids then include the picked songs.
        answer(detail, picker);
        assertEquals(List.of("Cedar Road", "Overdrive", "Salt Air"), titles(detail));
        assertEquals("6,9,3", PlaylistDatabase.getInstance(main).getPlaylistSongList(road));

        // a tap plays the playlist from that song; shuffle plays all of it
        tap(row(songs(detail), "Overdrive"));
        assertEquals("Overdrive", PlaybackController.getTrackName());
        // The queue is the whole playlist in stored order, and playback starts at the tapped song
        // rather than at the first one.
        assertArrayEquals(new long[]{6, 9, 3}, PlaybackController.getQueue());
        tap(detail, R.id.llShufflePlay);
        // Shuffle queues all three songs; only the count is checked because a shuffled order is
        // not fixed.
        assertEquals(3, PlaybackController.getQueue().length);

        // sort by title, descending (on screen only)
        tap(detail, R.id.btnMenu);
        pick(R.id.menu_sort_by);
        Pages.check(Pages.popup(), R.id.sort_order_desc);
        Pages.check(Pages.popup(), R.id.sort_by_title);
        // Descending by title gives Salt Air, Overdrive, Cedar Road. The stored ids stay 6,9,3, so
        // sorting changes only the display.
        assertEquals(List.of("Salt Air", "Overdrive", "Cedar Road"), titles(detail));
        assertEquals("6,9,3", PlaylistDatabase.getInstance(main).getPlaylistSongList(road));

        // drag a song by its handle: the new order is saved
        Phone.drag(songs(detail), 0, 2, R.id.ivReorder);
        assertEquals(List.of("Overdrive", "Cedar Road", "Salt Air"), titles(detail));
        assertEquals("9,6,3", PlaylistDatabase.getInstance(main).getPlaylistSongList(road));

        // a song's menu: play next, add to the queue, remove from the playlist
        PlaybackController.playAll(new long[]{2, 4}, 0, -1, AppUtils2.ListCategory.NA, false);
        tap(row(songs(detail), "Salt Air").findViewById(R.id.ivMenu));
        pick(R.id.action_play_next);
        tap(row(songs(detail), "Cedar Road").findViewById(R.id.ivMenu));
        pick(R.id.action_add_to_queue);
        assertArrayEquals(new long[]{2, 3, 4, 6}, PlaybackController.getQueue());
        tap(row(songs(detail), "Overdrive").findViewById(R.id.ivMenu));
        pick(R.id.action_delete);
        // After the removal the screen shows the remaining ids in stored order, 6,3, which is
        // Cedar Road then Salt Air.
        assertEquals(List.of("Cedar Road", "Salt Air"), titles(detail));
        assertEquals("6,3", PlaylistDatabase.getInstance(main).getPlaylistSongList(road));
    }

    /**
     * Works on a playlist filled straight in the database with 6,9,3, which the first test's
     * checks tie to Cedar Road, Overdrive and Salt Air.
     */
    @Test
    public void selectedSongsActTogetherTheCoverChangesAndAShortcutOpensThePlaylist() throws Exception {
        MainActivity main = Phone.start();
        PlaylistDatabase db = PlaylistDatabase.getInstance(main);
        long road = db.createPlaylist("Road");
        db.insertPlaylistSongs(road, "6,9,3");
        PlayListDetailActivity detail = openPlaylist(main, "Road");

        // a long press starts the selection; the action bar's menu acts on the selected songs
        select(detail, "Cedar Road", "Salt Air");
        pick(R.id.mnuAddToQueue);
        long[] queue = PlaybackController.getQueue();
        // Add to queue appends, so only the last two queue entries are compared: ids 6 and 3 for
        // Cedar Road and Salt Air.
        assertArrayEquals(new long[]{6, 3}, Arrays.copyOfRange(queue, queue.length - 2, queue.length));
        select(detail, "Cedar Road", "Overdrive");
        pick(R.id.mnuDelete);
        // Delete first shows a confirmation in the fragment tagged RemoveSongs. Only tapping its
        // tvDelete removes Cedar Road and Overdrive, which leaves id 3.
        tap(detail.getSupportFragmentManager().findFragmentByTag("RemoveSongs").getView().findViewById(R.id.tvDelete));
        assertEquals(List.of("Salt Air"), titles(detail));
        assertEquals("3", db.getPlaylistSongList(road));

        // cover: the art chooser's gallery choice, the picked image, then the crop screen for it
        tap(detail, R.id.flCamera);
        // The camera button starts a chooser. Answering it with the gallery choice makes the
        // screen start an image pick, and that pick is answered with the file written below.
        Intent chooser = Phone.started();
        answer(detail, chooser, Phone.choose(chooser, "com.welvelix.musicplayer.action_gallery", GalleryActionHandlerActivity.class));
        File image = new File(main.getCacheDir(), "beach.jpg");
        // Sixteen zero bytes are enough because the test checks only the crop intent, not the
        // image itself.
        Files.write(image.toPath(), new byte[16]);
        answer(detail, Phone.started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent crop = Phone.started();
        // The crop screen gets the picked image's path and, under the songId extra, the playlist's
        // id rather than a song's id.
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(image.getPath(), crop.getStringExtra("imagePath"));
        assertEquals(road, crop.getLongExtra("songId", 0));

        // a home-screen shortcut opens the playlist again
        tap(detail, R.id.btnMenu);
        pick(R.id.mnuShortcut);
        // The shortcut is read back from ShortcutManager's pinned list. Its own intent reopens the
        // detail screen with the playlist's one remaining song.
        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("Road", pinned.get(0).getShortLabel());
        assertEquals(List.of("Salt Air"), titles(open(PlayListDetailActivity.class, pinned.get(0).getIntent())));
    }

    /** Long-presses the first song and taps the others, then opens the selection's menu. */
    private static void select(PlayListDetailActivity detail, String first, String... more) {
        Phone.idle(1100);
        row(songs(detail), first).performLongClick();
        for (String title : more) tap(row(songs(detail), title));
        tap(detail.actionMode.getMenu().findItem(R.id.mnuList).getActionView());
    }

    /**
     * Each smart list has its own action suffix and fixed id. Tapping Cedar Road first makes it
     * the only recently played and most played song. Favourites is filled with id 4, which shows
     * as Harbor Lights.
     */
    @Test
    public void theSmartListsOpenByTheirActions() throws Exception {
        MainActivity main = Phone.start();
        tap(row(Phone.songList(main), "Cedar Road"));
        PlaylistDatabase.getInstance(main).insertPlaylistSongs(AppUtils2.SmartPlaylist.FavouriteTracks.id, "4");
        Navigator.openPlaylist(main, USER + "_lastadded", -1, "Recently added", AppUtils2.SmartPlaylist.LastAdded.id, 0);
        // Only the first row of Recently added is checked, and Rain Walk must head it.
        assertEquals("Rain Walk", titles(open(PlayListDetailActivity.class)).get(0));
        Navigator.openPlaylist(main, USER + "_recent", -1, "Last played", AppUtils2.SmartPlaylist.RecentlyPlayed.id, 1);
        assertEquals(List.of("Cedar Road"), titles(open(PlayListDetailActivity.class)));
        Navigator.openPlaylist(main, USER + "_toptracks", -1, "Most played", AppUtils2.SmartPlaylist.TopTracks.id, 2);
        assertEquals(List.of("Cedar Road"), titles(open(PlayListDetailActivity.class)));
        Navigator.openPlaylist(main, USER, -1, "Favourites", AppUtils2.SmartPlaylist.FavouriteTracks.id, 3);
        assertEquals(List.of("Harbor Lights"), titles(open(PlayListDetailActivity.class)));
        // a launch without any of these actions goes back to the start
        assertTrue(open(PlayListDetailActivity.class, new Intent(main, PlayListDetailActivity.class)).isFinishing());
        assertEquals(SplashActivity.class.getName(), Phone.started().getComponent().getClassName());
        // such a screen also closes cleanly
        Robolectric.buildActivity(PlayListDetailActivity.class, new Intent(main, PlayListDetailActivity.class)).setup().destroy();
    }
}
