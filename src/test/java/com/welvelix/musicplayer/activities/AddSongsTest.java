/*
 * Drives the song picker AddSongToPlayListActivity on the seeded media. The first test reaches it
 * from a genre's song list menu and checks search, sort, select-all and adding to a playlist. The
 * second opens it directly with each caller's from_screen value and extras, and checks which songs
 * it lists. Titles are read in the order shown, so every assertion also checks ordering.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.open;
import static com.welvelix.musicplayer.activities.Phone.pick;
import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static com.welvelix.musicplayer.activities.SongListTest.column;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.models.Album;
import com.welvelix.musicplayer.models.Artist;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Picking songs to add (AddSongToPlayListActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class AddSongsTest {

    /**
     * Song titles of the picker's rows, top to bottom.
     */
    private static List<String> titles(AddSongToPlayListActivity picker) {
        return Pages.column(picker.findViewById(R.id.rvSongList), R.id.song_title);
    }

    @Test
    public void aGenresSongsAreSearchedSortedAllPickedAndAddedToAPlaylist() throws Exception {
        MainActivity main = Phone.start();
        // The returned id is used later to read back the playlist's songs.
        long gym = PlaylistDatabase.getInstance(main).createPlaylist("Gym");
        // Tab 5 is the Genres page. A genre tile takes taps on its flClick area.
        RecyclerView genres = Phone.find(Pages.open(main, 5).getView(), RecyclerView.class);
        tap(row(genres, "Rock").findViewById(R.id.flClick));
        CommonSongListActivity rock = open(CommonSongListActivity.class);
        tap(rock, R.id.btnMenu);
        pick(R.id.action_add_songs_to_play_list);
        AddSongToPlayListActivity picker = open(AddSongToPlayListActivity.class);
        // The Rock genre holds these two songs, in this default order.
        assertEquals(List.of("Night Shift", "Overdrive"), titles(picker));

        // search, then leave the search: the whole list is back
        tap(picker, R.id.ivSearch);
        ((EditText) picker.findViewById(R.id.et_search_text)).setText("over");
        // The filter ignores case: "over" matches "Overdrive".
        assertEquals(List.of("Overdrive"), titles(picker));
        // Leaving search restores the full list.
        tap(picker, R.id.btnBack);
        assertEquals(List.of("Night Shift", "Overdrive"), titles(picker));

        tap(picker, R.id.ivSort);
        Pages.check(Pages.popup(), R.id.sort_by_title);
        Pages.check(Pages.popup(), R.id.sort_order_desc);
        // Sorting by title, descending, reverses the default order.
        assertEquals(List.of("Overdrive", "Night Shift"), titles(picker));

        // select all, add, and choose the playlist
        tap(picker, R.id.llSelect);
        // flAdd opens the playlist chooser fragment tagged ADD_PLAYLIST.
        tap(picker, R.id.flAdd);
        RecyclerView playlists = Phone.find(picker.getSupportFragmentManager().findFragmentByTag("ADD_PLAYLIST").getView(), RecyclerView.class);
        tap(row(playlists, "Gym"));
        // Songs are stored in the order shown, as comma-separated ids. Overdrive is 9 and Night
        // Shift is 8, so sorting by title descending yields 9,8.
        assertEquals("9,8", PlaylistDatabase.getInstance(main).getPlaylistSongList(gym));
    }

    @Test
    public void eachCallerListsItsOwnSongs() throws Exception {
        MainActivity main = Phone.start();
        // The ids are read from the seeded songs' rows: Cedar Road's album and artist, and
        // Overdrive's album.
        long paperMaps = column(main, "album_id", "Cedar Road"), neonDrive = column(main, "album_id", "Overdrive");
        long noraVale = column(main, "artist_id", "Cedar Road");
        // an album or artist row's menu
        assertEquals(List.of("Cedar Road", "Northbound", "Quiet Field"),
                titles(picker(main, "Album", paperMaps, null, null)));
        assertEquals(4, titles(picker(main, "Artist", noraVale, null, null)).size());
        // several albums selected on the Albums page
        ArrayList<Album> albums = new ArrayList<>(List.of(new Album(paperMaps, "Paper Maps", "Nora Vale", noraVale, 3, 2021),
                new Album(neonDrive, "Neon Drive", "The Static Hours", 0, 2, 2018)));
        // Several albums list their songs album by album, in the order given: Paper Maps' three,
        // then Neon Drive's two.
        assertEquals(List.of("Cedar Road", "Northbound", "Quiet Field", "Night Shift", "Overdrive"),
                titles(picker(main, "AlbumMultiple", 0, "selectedAlbumList", albums)));
        ArrayList<Artist> artists = new ArrayList<>(List.of(new Artist(noraVale, "Nora Vale", 2, 4)));
        // Multi-select callers pass id 0 and send their selection under their own extra key.
        assertEquals(4, titles(picker(main, "ArtistMultiple", 0, "selectedArtistList", artists)).size());
        // a folder picked in the folder browser: its songs by file name
        Files folder = new Files();
        folder.setFolder(true);
        // A folder item needs the folder flag and its path under external storage.
        folder.setFolderPath(new File(Environment.getExternalStorageDirectory(), "Music/Blue Harbor").getPath());
        assertEquals(List.of("Lighthouse", "Salt Air", "Harbor Lights"),
                titles(picker(main, "Folder", 0, "fileList", new ArrayList<>(List.of(folder)))));
    }

    /**
     * Builds the caller's intent. from_screen names the caller, and selectedPlaylistId carries the
     * album or artist id. The list extra is added only when a key is given.
     */
    private static AddSongToPlayListActivity picker(MainActivity main, String from, long id, String listKey, ArrayList<?> list) {
        Intent intent = new Intent(main, AddSongToPlayListActivity.class).putExtra("from_screen", from).putExtra("selectedPlaylistId", id);
        if (listKey != null) intent.putExtra(listKey, list);
        return open(AddSongToPlayListActivity.class, intent);
    }
}
