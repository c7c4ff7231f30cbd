/*
 * Runs the Playlists page end to end. After one song is played, the page lists four smart lists. A
 * user playlist is then created, played while empty, renamed and deleted through the page's menus
 * and its name dialog. The dialog helpers act on the latest dialog shown, so each one must follow
 * the tap that opened that dialog. List checks wait with Pages.until for the page's list to show
 * each change.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.songList;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsPageTest {

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Types the name into the latest dialog and confirms it; this dialog serves both creating and
     * renaming.
     */
    private static void name(String name) {
        ((EditText) dialog().findViewById(R.id.etPlayListName)).setText(name);
        tap(dialog().findViewById(R.id.btnDone));
    }

    @Test
    public void smartListsAndUserPlaylistsCreateRenameDelete() throws Exception {
        MainActivity main = Phone.start();
        // Playing Cedar Road first gives Last played a row to find.
        tap(row(songList(main), "Cedar Road"));
        RecyclerView list = Phone.find(Pages.open(main, 0).getView(), RecyclerView.class);
        assertEquals(List.of("Recently added", "Last played", "Most played", "Favourites"), Pages.column(list, R.id.tvTile));

        tap(row(list, "Last played"));
        PlayListDetailActivity recent = Phone.open(PlayListDetailActivity.class);
        // The detail screen's list is found by type, and it must hold a Cedar Road row.
        row(Phone.find(recent.getWindow().getDecorView(), RecyclerView.class), "Cedar Road");

        tap(main, R.id.ivOptionMenu);
        Pages.pick(R.id.create_new_playlist);
        name("Gym");
        Pages.until(() -> Pages.column(list, R.id.tvTile).contains("Gym"));

        PlaylistDatabase db = PlaylistDatabase.getInstance(main);
        long gym = db.getPlaylistIdByName("Gym");
        tap(row(list, "Gym").findViewById(R.id.ivMenu));
        Phone.pick(R.id.action_play);
        // An empty playlist answers play with the no_song_found toast.
        assertEquals(main.getString(R.string.no_song_found), ShadowToast.getTextOfLatestToast());
        tap(row(list, "Gym").findViewById(R.id.ivMenu));
        Phone.pick(R.id.action_edit);
        name("Gym mix");
        Pages.until(() -> Pages.column(list, R.id.tvTile).contains("Gym mix"));
        // Renaming keeps the same database id; it changes only the name.
        assertEquals(gym, db.getPlaylistIdByName("Gym mix"));

        tap(row(list, "Gym mix").findViewById(R.id.ivMenu));
        Phone.pick(R.id.action_delete);
        // Delete asks for confirmation, and only btnDelete in that dialog removes the playlist.
        tap(dialog().findViewById(R.id.btnDelete));
        Pages.until(() -> !Pages.column(list, R.id.tvTile).contains("Gym mix"));
        // Once deleted, the name no longer resolves to a positive id.
        assertFalse(db.getPlaylistIdByName("Gym mix") > 0);
    }
}
