package com.welvelix.musicplayer.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.activities.RecentShareActivity;
import com.welvelix.musicplayer.sharing.activities.SearchShareHistoryActivity;
import com.welvelix.musicplayer.sharing.activities.ShareHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The share history, as the share service records it: peers with their counts (shares of deleted
 * files dropped), one peer's received and sent songs under day headers, and the search over all
 * shares with "add to playlist". Text is measured as on a device, so the rows' texts must fit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareHistoryTest {
    @Test
    public void showsWhatWasSharedWithWhom() throws Exception {
        SharePhone phone = new SharePhone("f0f0f0f0f0f0f0f0");
        File music = Environment.getExternalStorageDirectory();
        PlaylistDatabase db = PlaylistDatabase.getInstance(phone.app);
        // As the share service records a session with Erin: sent songs with their media ids,
        // received ones without (yet), one sent file deleted since.
        db.addShareUser("e1e1e1e1e1e1e1e1", "Erin");
        for (String sent : new String[]{"Blue Harbor/Morning Tide/01 Lighthouse.mp3", "The Static Hours/Neon Drive/01 Night Shift.mp3", "Gone.mp3"}) {
            String path = new File(music, "Music/" + sent).getPath();
            db.addRecentShare("Sender", "e1e1e1e1e1e1e1e1", new File(path).getName(), path, 1001, MediaQueries.getSongIdByPath(path, phone.app));
        }
        String northbound = new File(music, "Music/Nora Vale/Paper Maps/01 Northbound.mp3").getPath();
        db.addRecentShare("Receiver", "e1e1e1e1e1e1e1e1", "01 Northbound.mp3", northbound, 1001, -1);

        phone.openShareTab("Frank");
        phone.tap(R.id.tvRecentShare);
        phone.until("the peers", 10000, () -> phone.has("Erin"));
        assertTrue(phone.has("2 sent , 1 received"));
        View name = phone.screen().findViewById(R.id.tvName);
        assertTrue(phone.screen().findViewById(R.id.tvDetail).getLeft() > name.getRight());
        assertEquals(3, db.getRecentSharesByUser("e1e1e1e1e1e1e1e1").size());
        // received while the peers are listed: only the songs screen looks its id up
        String cedar = new File(music, "Music/Nora Vale/Paper Maps/02 Cedar Road.mp3").getPath();
        db.addRecentShare("Receiver", "e1e1e1e1e1e1e1e1", "02 Cedar Road.mp3", cedar, 1001, -1);

        phone.tapText("Erin");
        assertTrue(phone.screen() instanceof RecentShareActivity);
        phone.until("the received songs", 10000, () -> phone.has("Northbound") && phone.has("Cedar Road"));
        assertTrue(phone.has(phone.app.getString(R.string.today)));
        phone.tapText(phone.app.getString(R.string.sent));
        phone.until("the sent songs", 10000, () -> phone.has("Lighthouse") && phone.has("Night Shift"));
        // the selected tab's label and each song's duration read
        TabLayout tabs = phone.screen().findViewById(R.id.tabLayout);
        assertEquals(phone.app.getColor(R.color.colorAccent), tabs.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));
        TextView duration = phone.screen().findViewById(R.id.tvSongDuration);
        assertTrue(duration.getWidth() >= duration.getPaint().measureText(duration.getText().toString()));

        phone.tap(R.id.ivSearch);
        assertTrue(phone.screen() instanceof SearchShareHistoryActivity);
        phone.until("all shares", 10000, () -> phone.has("Northbound") && phone.has("Lighthouse"));
        ((EditText) phone.screen().findViewById(R.id.et_search_text)).setText("light");
        phone.until("the search result", 10000, () -> !phone.has("Northbound"));
        assertTrue(phone.has("Lighthouse"));
        phone.menu("Lighthouse", R.id.mnuAddToPlaylist);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) phone.screen()).getSupportFragmentManager().findFragmentByTag("ADD_PLAYLIST");
        assertTrue(dialog != null && dialog.getDialog().isShowing());
    }
}
