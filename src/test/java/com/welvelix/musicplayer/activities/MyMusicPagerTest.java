/*
 * Checks that the My Music pager lays out its tabs in the order stored under the
 * FRAGMENT_POSITIONS preference, and that the Songs page colours the row of the track that
 * playback moves to. The preference is written before Phone.start, so the main screen can read it
 * when it builds the pager. The test then plays a song from the Songs list and advances playback
 * through PlaybackController. Finally it checks the next row's title colour and that the pager is
 * still on the same page.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.songList;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.fragments.SongListFragment;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyMusicPagerTest {

    @Test
    public void pagesFollowTheStoredOrderAndTheSongsPageMarksEachNewTrack() throws Exception {
        // commit, unlike apply, writes synchronously, so the stored order is in place before the
        // main screen starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("FRAGMENT_POSITIONS", "1,5,0,4,3,2").commit();
        MainActivity main = Phone.start();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        // Collects every tab label from left to right, so the assertion checks the full order and
        // not just which tabs exist.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(List.of("Songs", "Genres", "Playlist", "Folders", "Album", "Artist"), titles);
        // the last page visited (Songs, by default) opens first, wherever it stands
        assertEquals(0, tabs.getSelectedTabPosition());
        // Kept so the last assertion can prove the pager did not switch pages when the playing
        // track changed.
        SongListFragment songs = (SongListFragment) Pages.myMusic(main).getCurrentFragment();

        RecyclerView list = songList(main);
        tap(row(list, "Cedar Road"));
        // Playback advances through the controller, not the UI, and the idle gives the list time
        // to rebind its rows before the colour is read.
        PlaybackController.next(main);
        Phone.idle(1000);
        TextView next = row(list, "Harbor Lights").findViewById(R.id.tvTitle);
        // getCurrentTextColor returns a resolved int, so the expected colour is resolved from
        // resources the same way.
        assertEquals(ContextCompat.getColor(main, R.color.colorPlaySong), next.getCurrentTextColor());
        assertEquals(songs, Pages.myMusic(main).getCurrentFragment());
    }
}
