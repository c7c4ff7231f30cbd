/*
 * Drives the app's dialogs under Robolectric from MainActivity, EqualizerActivity and
 * PlayListDetailActivity, and checks that each one refuses bad input and only saves once its check
 * passes. Dialogs are reached the way a user would, by tapping views and menu items through the
 * Phone and Pages helpers. The result is then read from the newest dialog or from a DialogFragment
 * found by its tag. The audio effect classes named in @Config are shadowed so the equalizer screen
 * can start under the test runner.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.equalizer.EqualizerSeekBar;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.DeviceAudioEffects;

/** The dialogs' own rules: what each refuses before it saves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp", shadows = {DeviceAudioEffects.DeviceEqualizer.class, DeviceAudioEffects.DeviceBassBoost.class,
        DeviceAudioEffects.DeviceVirtualizer.class})
public class DialogsTest {

    // Reads the decor view of whichever dialog was shown last, so each call made after a tap sees
    // the dialog that is current at that moment.
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    // The cast and getText throw if the id is absent from the view or is not a TextView.
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewPlaylistNeedsAName() throws Exception {
        MainActivity main = Phone.start();
        Pages.open(main, 0);
        tap(main, R.id.ivOptionMenu);
        Pages.pick(R.id.create_new_playlist);
        // The heading and button label confirm that the create-playlist form of the dialog was
        // opened.
        assertEquals(main.getString(R.string.create_playlist), text(dialog(), R.id.save_playlis_as_heading));
        assertEquals(main.getString(R.string.create), text(dialog(), R.id.btnDoneText));
        EditText name = dialog().findViewById(R.id.etPlayListName);
        // A name made only of spaces must be rejected: the error is set on the field and the
        // dialog stays open, so nothing is saved yet.
        name.setText("   ");
        tap(dialog().findViewById(R.id.btnDone));
        assertEquals(main.getString(R.string.enter_playlist_name), name.getError().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        name.setText("Gym");
        tap(dialog().findViewById(R.id.btnDone));
        // Any positive id means a playlist row now exists under that name.
        assertTrue(PlaylistDatabase.getInstance(main).getPlaylistIdByName("Gym") > 0);
    }

    @Test
    public void tagsAreSavedOnlyWithAllThreeFilled() throws Exception {
        MainActivity main = Phone.start();
        tap(row(Phone.songList(main), "Northbound").findViewById(R.id.ivMenu));
        Phone.pick(R.id.editInfo);
        View tags = dialog();
        ((EditText) tags.findViewById(R.id.etArtist)).setText("");
        // With the artist field empty the llArtist control is not clickable, so the empty case is
        // blocked before any save attempt.
        assertFalse(tags.findViewById(R.id.llArtist).isClickable());
        ((EditText) tags.findViewById(R.id.etArtist)).setText("Nora Vale");
        // spaces only pass the other fields' watchers but not the save check
        ((EditText) tags.findViewById(R.id.etAlbum)).setText("  ");
        ((EditText) tags.findViewById(R.id.etTitle)).setText("Northbound");
        // llArtist acts as the save control here; because the album is blank once trimmed, the tap
        // only shows the fill-all-fields toast.
        tap(tags.findViewById(R.id.llArtist));
        assertEquals(main.getString(R.string.please_fill_all_the_fields), ShadowToast.getTextOfLatestToast());
        ((EditText) tags.findViewById(R.id.etAlbum)).setText("Paper Maps Live");
        tap(tags.findViewById(R.id.llArtist));
        // Song 5 is the Northbound row edited above, and its stored album now carries the new
        // value.
        assertEquals("Paper Maps Live", MediaQueries.getSongById(main, 5).albumName);
    }

    @Test
    public void aPresetNeedsANewName() throws Exception {
        MainActivity main = Phone.start();
        tap(main, R.id.rlMore);
        tap(main, R.id.llEqualizer);
        EqualizerActivity eq = Phone.open(EqualizerActivity.class);
        // The equalizer is switched on and one band is moved first, so the save button has a
        // changed setting to store.
        tap(eq, R.id.icOff);
        EqualizerSeekBar band = eq.findViewById(R.id.eqBand3);
        // The drag starts on the thumb at thumbY; the move and up events land a fifth of the bar
        // higher, which raises the band.
        float y = ReflectionHelpers.getField(band, "thumbY");
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            band.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, band.getWidth() / 2f, action == MotionEvent.ACTION_DOWN ? y : y - band.getHeight() / 5f, 0));
        }
        Phone.idle(600);
        tap(eq, R.id.ivSave);
        DialogFragment named = (DialogFragment) eq.getSupportFragmentManager().findFragmentByTag("CREATE_PRESET");
        // llButtons is the dialog's confirm control; with the name still empty it only raises the
        // enter-name toast.
        tap(named.getView().findViewById(R.id.llButtons));
        assertEquals(main.getString(R.string.enter_preset_name), ShadowToast.getTextOfLatestToast());
        ((EditText) named.getView().findViewById(R.id.etPresetName)).setText("Classical");
        tap(named.getView().findViewById(R.id.llButtons));
        // Classical is already taken, so the save is refused with a toast and the dialog stays
        // open for another name.
        assertEquals(main.getString(R.string.preset_exist_with_given_name), ShadowToast.getTextOfLatestToast());
        assertTrue(named.getDialog().isShowing());
    }

    @Test
    public void removingSongsFromAPlaylistWaitsForTheConfirmation() throws Exception {
        MainActivity main = Phone.start();
        PlaylistDatabase db = PlaylistDatabase.getInstance(main);
        long road = db.createPlaylist("Road");
        // Playlist songs are stored as a comma-separated id string, and the assertions below
        // compare that string directly.
        db.insertPlaylistSongs(road, "6,3");
        Navigator.openPlaylist(main, "com.welvelix.musicplayer.navigate_playlist", -1, "Road", road, 0);
        PlayListDetailActivity detail = Phone.open(PlayListDetailActivity.class);
        RecyclerView songs = detail.findViewById(R.id.rvSongList);
        Phone.idle(1100);
        // A long click starts selection mode with Salt Air selected; the delete item sits in a
        // menu opened from the action view.
        row(songs, "Salt Air").performLongClick();
        tap(detail.actionMode.getMenu().findItem(R.id.mnuList).getActionView());
        Phone.pick(R.id.mnuDelete);
        View confirm = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("RemoveSongs")).getView();
        // Cancelling must leave both songs in place.
        tap(confirm.findViewById(R.id.tvCancel));
        assertEquals("6,3", db.getPlaylistSongList(road));
        // the selection stays for another try
        tap(detail.actionMode.getMenu().findItem(R.id.mnuList).getActionView());
        Phone.pick(R.id.mnuDelete);
        confirm = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("RemoveSongs")).getView();
        tap(confirm.findViewById(R.id.tvDelete));
        // Only Salt Air was selected, so removing it leaves song 6 alone in the list.
        assertEquals("6", db.getPlaylistSongList(road));
    }
}
