/*
 * Uses the search screen from its two entry points. The My Music search icon searches songs,
 * albums and artists, and Navigator.openSearch with Folder returns the chosen folder's path. The
 * first test saves a query to the recent-suggestions provider and picks it again from the
 * drop-down. It also follows each kind of result and renames an album, comparing the ids read with
 * SongListTest.column. The search box keeps its text between steps, so the results always reflect
 * the last setText.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.open;
import static com.welvelix.musicplayer.activities.Phone.pick;
import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.started;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static com.welvelix.musicplayer.activities.SongListTest.column;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.SearchRecentSuggestions;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SearchTest {

    /** The search icon of My Music, with the cursor in the search box. */
    private static SearchCommonActivity openSearch(MainActivity main) {
        tap(main, R.id.ivSearch);
        SearchCommonActivity search = open(SearchCommonActivity.class);
        search.findViewById(R.id.etSearch).requestFocus();
        return search;
    }

    @Test
    public void searchFindsSongsAlbumsAndArtistsRemembersQueriesAndRenames() throws Exception {
        MainActivity main = Phone.start();
        SearchCommonActivity search = openSearch(main);
        // The icon on My Music opens the search with FROM set to Song.
        assertEquals("Song", search.getIntent().getStringExtra("FROM"));
        EditText box = search.findViewById(R.id.etSearch);
        RecyclerView results = search.findViewById(R.id.rvSearchResult);
        box.setText("harbor");
        row(results, "Harbor Lights");
        // The query harbor matches both a song title and an artist; the artist row is found by its
        // tvArtistName view.
        row(results, R.id.tvArtistName, "Blue Harbor");
        // the query is kept, and offered in the drop-down under the box next time
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // SearchRecentSuggestions saves on a background thread. Its hidden waitForSave is called
        // by reflection so the query is stored before the screen is closed and reopened.
        ReflectionHelpers.callInstanceMethod(new SearchRecentSuggestions(main, "com.welvelix.musicplayer.MySuggestionProvider", 1), "waitForSave");
        search.onBackPressed();
        search = openSearch(main);
        box = search.findViewById(R.id.etSearch);
        results = search.findViewById(R.id.rvSearchResult);
        box.setText("h");
        // Typing h brings up the popup of past queries. Its list is read from the latest popup
        // window Robolectric recorded, and harbor must be its first item.
        ListView recent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rvPresetList);
        assertEquals("harbor", ((TextView) recent.getAdapter().getView(0, null, recent).findViewById(R.id.textViewItem)).getText().toString());
        recent.performItemClick(null, 0, 0);
        assertEquals("harbor", box.getText().toString());
        // Picking the item puts the query back in the box; the clock then runs 600 ms before the
        // results are used.
        Phone.idle(600);

        // results act: a song plays, an album or artist opens its songs
        tap(row(results, "Harbor Lights"));
        assertEquals("Harbor Lights", PlaybackController.getTrackName());
        // A song result plays at once and starts the now-playing screen; back returns to the
        // search before the next tap.
        assertEquals(NowPlayingActivity.class.getName(), started().getComponent().getClassName());
        Phone.back(search);
        tap(row(results, R.id.tvArtistName, "Blue Harbor"));
        Intent artist = started();
        assertEquals("navigate_artist", artist.getAction());
        // The artist screen gets Lighthouse's artist_id, so Lighthouse is one of Blue Harbor's
        // songs.
        assertEquals(column(main, "artist_id", "Lighthouse"), artist.getLongExtra("artist_id", 0));
        Phone.back(search);
        box.setText("tide");
        tap(row(results, "Morning Tide"));
        assertEquals("navigate_album", started().getAction());

        // rename the album from its menu: its songs carry the new name
        Phone.back(search);
        tap(row(results, "Morning Tide").findViewById(R.id.ivMenu));
        pick(R.id.editInfo);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_album_name)).setText("Morning Tides");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_Edit_done));
        // After Morning Tide is renamed to Morning Tides, Lighthouse and Salt Air share an
        // album_id, and a search finds the new name.
        assertEquals(column(main, "album_id", "Lighthouse"), column(main, "album_id", "Salt Air"));
        box.setText("tides");
        row(results, "Morning Tides");
    }

    /**
     * Opened with Folder, the search lists folders, and nora matches the Nora Vale folder.
     */
    @Test
    public void aFolderFoundReturnsItsPath() throws Exception {
        MainActivity main = Phone.start();
        Navigator.openSearch(main, "Folder");
        SearchCommonActivity search = open(SearchCommonActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("nora");
        RecyclerView results = search.findViewById(R.id.rvSearchResult);
        // its menu plays the folder's songs
        tap(row(results, "Nora Vale").findViewById(R.id.tvMenu));
        pick(R.id.action_play);
        // Play from the folder's tvMenu queues its three songs, and the current artist is Nora
        // Vale.
        assertEquals(3, PlaybackController.getQueue().length);
        assertEquals("Nora Vale", PlaybackController.getArtistName());
        tap(row(results, "Nora Vale"));
        // Tapping the folder row ends the search with RESULT_OK and puts the folder's full path,
        // under external storage, in the path extra.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Music/Nora Vale").getPath(),
                shadowOf(search).getResultIntent().getStringExtra("path"));
    }
}
