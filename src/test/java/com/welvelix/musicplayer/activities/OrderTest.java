/*
 * Checks that reordering playlists in PlaylistArrangementActivity, and My Music tabs in
 * ManageTabsActivity, is saved and reaches the main screen. Each test drags one row with
 * Phone.drag and taps save. It then hands the finished screen's result back with Phone.answer. The
 * expected order is built by moving the same element in a copy of the list that was read before
 * the drag. The h800dp qualifier sets an 800dp screen height.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.answer;
import static com.welvelix.musicplayer.activities.Phone.open;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The user's order of the playlists and of the My Music tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OrderTest {

    /**
     * String.valueOf turns a missing tab text into "null" instead of throwing.
     */
    private static List<String> tabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    @Test
    public void playlistsAreRearrangedAndThePlaylistsPageFollows() throws Exception {
        MainActivity main = Phone.start();
        PlaylistDatabase.getInstance(main).createPlaylist("Gym");
        PlaylistDatabase.getInstance(main).createPlaylist("Road");
        // Page 0's list is taken before sorting, so the final assertion reads that same list after
        // the result arrives.
        RecyclerView page = Phone.find(Pages.open(main, 0).getView(), RecyclerView.class);
        tap(main, R.id.ivOptionMenu);
        Pages.pick(R.id.menu_sort_by);
        PlaylistArrangementActivity arrange = open(PlaylistArrangementActivity.class);
        RecyclerView list = arrange.findViewById(R.id.rvPlayList);
        List<String> order = Pages.column(list, R.id.tvLabel);
        // Rows 4 and 5 hold the two new playlists; the drag moves row 5 above row 4.
        assertEquals(List.of("Gym", "Road"), order.subList(4, 6));
        Phone.drag(list, 5, 4, R.id.flContainer);
        tap(arrange, R.id.flSaveRearrangement);
        answer(main, arrange);
        // The expected order is built by removing index 5 and inserting it at 4, so [..., Gym,
        // Road] becomes [..., Road, Gym].
        order.add(4, order.remove(5));
        assertEquals(order, Pages.column(page, R.id.tvTile));
    }

    @Test
    public void myMusicTabsAreRearrangedInSettingsAndTheMainScreenFollows() throws Exception {
        MainActivity main = Phone.start();
        List<String> before = tabs(main);
        tap(main, R.id.rlMore);
        tap(main, R.id.llSettings);
        SettingActivity settings = open(SettingActivity.class);
        tap(settings, R.id.llManageTabs);
        ManageTabsActivity manage = open(ManageTabsActivity.class);
        RecyclerView list = manage.findViewById(R.id.bottomTabsList);
        assertEquals(before, Pages.column(list, R.id.tvTabName));
        Phone.drag(list, 0, 1, R.id.flMove);
        tap(manage, R.id.flSaveRearrangement);
        // Results are handed back in the order the screens close: the tab screen to settings, then
        // settings to the main screen.
        answer(settings, manage);
        answer(main, settings);
        List<String> after = new ArrayList<>(before);
        // Moves the second tab to the front, so [A, B, C, ...] becomes [B, A, C, ...].
        after.add(0, after.remove(1));
        assertEquals(after, tabs(main));
    }
}
