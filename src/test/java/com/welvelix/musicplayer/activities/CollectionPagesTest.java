package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.fragments.AlbumsFragment;
import com.welvelix.musicplayer.fragments.ArtistsFragment;
import com.welvelix.musicplayer.fragments.GenreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Albums, Artists and Genres pages: their lists, sort menus and song lists. */
@RunWith(RobolectricTestRunner.class)
public class CollectionPagesTest {

    /**
     * Opens the page at tab, sorts it by sortBy descending and then ascending (checking the names
     * each time), then taps the row named open and checks the song list screen shows song.
     */
    private static void sortAndOpen(MainActivity main, int tab, Class<?> page, int sortBy,
                                    List<String> ascending, String open, String song) {
        RecyclerView list = Phone.find(Pages.open(main, tab).getView(), RecyclerView.class);
        assertTrue(page.isInstance(Pages.myMusic(main).getCurrentFragment()));
        tap(main, R.id.ivOptionMenu);
        Pages.pick(R.id.menu_sort_by);
        View menu = Pages.popup();
        Pages.check(menu, sortBy);
        Pages.check(menu, R.id.sort_order_desc);
        Pages.until(() -> ascending.get(ascending.size() - 1).equals(Pages.column(list, R.id.tvArtistName).get(0)));
        Pages.check(menu, R.id.sort_order_asc);
        Pages.until(() -> ascending.equals(Pages.column(list, R.id.tvArtistName)));

        View row = row(list, open);
        // a genre tile takes taps on its click area
        tap(row.hasOnClickListeners() ? row : row.findViewById(R.id.flClick));
        CommonSongListActivity songs = Phone.open(CommonSongListActivity.class);
        assertEquals(open, songs.getIntent().getStringExtra("name"));
        row(Phone.find(songs.getWindow().getDecorView(), RecyclerView.class), song);
    }

    @Test
    public void albumsArtistsAndGenresSortAndOpenTheirSongs() throws Exception {
        MainActivity main = Phone.start();
        sortAndOpen(main, 3, AlbumsFragment.class, R.id.sort_by_album,
                List.of("Morning Tide", "Neon Drive", "Paper Maps", "Singles"), "Paper Maps", "Cedar Road");
        sortAndOpen(main, 2, ArtistsFragment.class, R.id.sort_by_artist,
                List.of("Blue Harbor", "Nora Vale", "The Static Hours"), "The Static Hours", "Overdrive");
        sortAndOpen(main, 5, GenreFragment.class, R.id.sort_by_name,
                List.of("Folk", "Pop", "Rock"), "Pop", "Salt Air");
    }
}
