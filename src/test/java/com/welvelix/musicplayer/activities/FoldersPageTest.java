/*
 * Walks the folders page of the main screen the way a user would, from the top of storage down to
 * the seeded Music folder, and checks each folder row action. Tapping a file plays it with its
 * folder's songs as the queue, and back presses climb one level. The row menu makes a pinned
 * shortcut, plays the folder, blacklists it, or pins it to the top level. The shortcut captured
 * mid-test is replayed at the end to show it reopens the folder listing.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoldersPageTest {

    /**
     * Reads the tvName text of each row, in list order.
     */
    private static List<String> names(RecyclerView list) {
        return Pages.column(list, R.id.tvName);
    }

    /**
     * Opens the row's own menu and picks the given item from it.
     */
    private static void menu(RecyclerView list, String name, int item) {
        tap(row(list, name).findViewById(R.id.tvMenu));
        Phone.pick(item);
    }

    @Test
    public void browsePlayPinBlacklistAndGoBackUp() throws Exception {
        MainActivity main = Phone.start();
        RecyclerView list = Phone.find(Pages.open(main, 4).getView().findViewById(R.id.rvFilesList), RecyclerView.class);
        // down from the top of the storage volume to the Music folder of the seeded songs
        while (!names(list).contains("Music")) tap(row(list, names(list).get(0)));
        tap(row(list, "Music"));
        assertEquals(List.of("Blue Harbor", "Nora Vale", "The Static Hours"), names(list));
        tap(row(list, "Nora Vale"));
        tap(row(list, "Paper Maps"));
        assertEquals(List.of("01 Northbound.mp3", "02 Cedar Road.mp3", "03 Quiet Field.mp3"), names(list));
        tap(row(list, "02 Cedar Road.mp3"));
        assertEquals("Cedar Road", PlaybackController.getTrackName());
        // Playing one file queues the whole folder, which holds three songs here.
        assertEquals(3, PlaybackController.getQueue().length);

        main.onBackPressed();
        assertEquals(List.of("Paper Maps"), names(list));
        // a home-screen shortcut (made once the folder's cover has loaded) carries the folder's path
        menu(list, "Paper Maps", R.id.mnuShortcut);
        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Polls up to 100 times, 50 ms apart (about five seconds), because the shortcut is only
        // pinned after the folder's cover has loaded.
        for (int i = 0; i < 100 && pinned.isEmpty(); i++) {
            Thread.sleep(50);
            Phone.idle(10);
            pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        }
        assertEquals("Paper Maps", pinned.get(0).getShortLabel());
        Phone.idle(10);
        assertEquals(String.format(main.getString(R.string.created_shortcut_for_named_list), "Paper Maps"),
                ShadowToast.getTextOfLatestToast());
        menu(list, "Paper Maps", R.id.action_play);
        assertEquals("Northbound", PlaybackController.getTrackName());
        assertEquals(NowPlayingActivity.class.getName(), Phone.started().getComponent().getClassName());

        main.onBackPressed();
        menu(list, "The Static Hours", R.id.action_blacklist_folder);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        assertEquals(List.of("Blue Harbor", "Nora Vale"), names(list));
        // Blacklisting removes the folder from the page and its songs from the library, leaving
        // seven.
        assertEquals(7, MediaQueries.getSongs(main).size());

        // a pinned folder heads the top level until it is unpinned there
        menu(list, "Blue Harbor", R.id.action_pin);
        // Backs out until no inner folder name is listed, which is the top level where pinned
        // folders are shown.
        while (names(list).contains("Nora Vale") || names(list).contains("Music") || names(list).contains("external-cache")) {
            main.onBackPressed();
            Phone.idle(100);
        }
        assertEquals("Blue Harbor", names(list).get(0));
        menu(list, "Blue Harbor", R.id.action_unpin);
        assertFalse(names(list).contains("Blue Harbor"));
        main.onBackPressed();
        // At the top level, back finishes the activity instead of climbing further.
        assertTrue(main.isFinishing());

        // the shortcut opens that folder
        MainActivity shortcut = Phone.open(MainActivity.class, pinned.get(0).getIntent());
        list = Phone.find(Pages.myMusic(shortcut).getCurrentFragment().getView().findViewById(R.id.rvFilesList), RecyclerView.class);
        assertEquals(List.of("01 Northbound.mp3", "02 Cedar Road.mp3", "03 Quiet Field.mp3"), names(list));
    }
}
