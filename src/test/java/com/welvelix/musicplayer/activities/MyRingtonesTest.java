/*
 * Exercises the saved-ringtones screen: listing, preview playback, search, setting the default
 * ringtone, assigning a ringtone to chosen contacts, and sharing and deleting a multi-selection.
 * Every test begins with open(), which starts the main screen and registers two WAV files in the
 * ringtone folder through HostMedia. It then walks through More, Ringtone cutter and Saved
 * ringtones, so the list loads both files. open() also sets the fields main, bell and buzz, which
 * the assertions and customRingtone read, so it must run first in each test.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import standin.ContactsStandIn;
import standin.HostMedia;
import standin.PermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class MyRingtonesTest {
    /**
     * Null until open() runs; customRingtone uses it to reach the content resolver.
     */
    private MainActivity main;
    /**
     * The URIs returned when the two files were added; the default-ringtone and share assertions
     * compare against them.
     */
    private Uri bell, buzz;

    /** Main screen -> More -> Ringtone cutter -> Saved ringtones, with two cut ringtones on the device. */
    private MyRingtoneActivity open() throws Exception {
        main = Phone.start();
        // The files are added after the main screen starts but before the saved list opens, so
        // that list loads with both of them.
        bell = HostMedia.addWav(StoragePaths.ringtoneDir + "/Bell.wav", "Bell", "", 20000);
        buzz = HostMedia.addWav(StoragePaths.ringtoneDir + "/Buzz.wav", "Buzz", "", 30000);
        tap(main, R.id.rlMore);
        tap(main, R.id.llRingtoneCutter);
        // Phone.open checks that the next started intent targets this class before it builds the
        // screen.
        tap(Phone.open(RingtoneOptionActivity.class), R.id.tvSavedRingtone);
        return Phone.open(MyRingtoneActivity.class);
    }

    /**
     * The ringtone screen and the contact chooser both use R.id.rvList, so this helper accepts any
     * activity.
     */
    private static RecyclerView list(android.app.Activity screen) {
        return screen.findViewById(R.id.rvList);
    }

    /** The row showing text once the list has redrawn its changed rows. */
    private static View settled(RecyclerView list, String text) {
        // A forced layout followed by an idle lets the adapter rebind the rows that changed, so
        // visibility read afterwards reflects the new state.
        Phone.layOut(list);
        Phone.idle(600);
        return row(list, text);
    }

    @Test
    public void listsPreviewsSearchesAndSetsTheDefault() throws Exception {
        MyRingtoneActivity screen = open();
        assertEquals(2, list(screen).getAdapter().getItemCount());
        tap(row(list(screen), "Bell"));
        AudioManager audio = main.getSystemService(AudioManager.class);
        // A tap on a row starts a preview; the last focus request must ask for AUDIOFOCUS_GAIN.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        assertEquals(View.VISIBLE, settled(list(screen), "Bell").findViewById(R.id.equalizer_view).getVisibility());
        tap(row(list(screen), "Buzz"));
        // Once Buzz plays, Bell's equalizer becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, settled(list(screen), "Bell").findViewById(R.id.equalizer_view).getVisibility());
        tap(screen, R.id.ivSearch);
        ((EditText) screen.findViewById(R.id.et_search_text)).setText("bu");
        assertEquals(1, list(screen).getAdapter().getItemCount());
        screen.onBackPressed();
        assertEquals(2, list(screen).getAdapter().getItemCount());
        tap(row(list(screen), "Buzz").findViewById(R.id.ivMenu));
        Phone.pick(R.id.action_set_default);
        // The default is read back from RingtoneManager, so the screen has to write the system
        // setting itself.
        assertEquals(buzz, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        assertEquals(View.VISIBLE, settled(list(screen), "Buzz").findViewById(R.id.cbDefaultRingtone).getVisibility());
    }

    @Test
    public void assignsARingtoneToPickedContacts() throws Exception {
        ContactsStandIn contacts = ContactsStandIn.install();
        // Four contacts are added, Cara Diaz with no number and Ana Lima with two, but the chooser
        // is expected to list three rows.
        long ana = contacts.add("Ana Lima", "555 0101", "555 0102");
        long ben = contacts.add("Ben Cole", "555 0103");
        contacts.add("Cara Diaz");
        long dev = contacts.add("Dev Rao", "555 0104");
        MyRingtoneActivity screen = open();
        tap(row(list(screen), "Bell").findViewById(R.id.ivMenu));
        Phone.pick(R.id.action_set_ringtone_to_contact);
        // The permission request is granted, which lets the screen start ChooseContactActivity,
        // the intent Phone.open expects next.
        PermissionDialog.answer(screen, true);
        ChooseContactActivity choose = Phone.open(ChooseContactActivity.class);
        assertEquals(3, list(choose).getAdapter().getItemCount());
        // a contact picked before a search that hides it is set too
        tap(row(list(choose), "Dev Rao").findViewById(R.id.llMain));
        tap(choose, R.id.ivSearch);
        ((EditText) choose.findViewById(R.id.et_search_text)).setText("ben");
        assertEquals(1, list(choose).getAdapter().getItemCount());
        tap(row(list(choose), "Ben Cole").findViewById(R.id.llMain));
        // flSetRingtone applies to every picked contact, so both Dev (hidden by the search) and
        // Ben get Bell, while Ana, who was never picked, keeps null.
        tap(choose, R.id.flSetRingtone);
        assertTrue(choose.isFinishing());
        assertEquals(bell.toString(), customRingtone(ben));
        assertEquals(bell.toString(), customRingtone(dev));
        assertEquals(null, customRingtone(ana));
    }

    /**
     * Looks up the contact's row by id and returns its CUSTOM_RINGTONE column; Ana's assertion
     * expects null for a contact that was never assigned.
     */
    private String customRingtone(long contact) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact);
        try (Cursor c = main.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.CUSTOM_RINGTONE));
        }
    }

    @Test
    public void sharesAndDeletesASelection() throws Exception {
        MyRingtoneActivity screen = open();
        // The long click starts selection mode with Bell, so the next tap on Buzz adds it to the
        // selection instead of starting a preview.
        row(list(screen), "Bell").performLongClick();
        tap(row(list(screen), "Buzz"));
        // The list item's action view is clicked directly because it opens the pop-up menu that
        // Phone.pick reads.
        screen.actionMode.getMenu().findItem(R.id.mnuList).getActionView().performClick();
        Phone.pick(R.id.popup_song_share);
        Intent chooser = Phone.started();
        // The chooser wraps the actual send intent in EXTRA_INTENT; ACTION_SEND_MULTIPLE with both
        // URIs shows the whole selection was shared.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> shared = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.contains(bell) && shared.contains(buzz));
        // The selection is still active after sharing, so the same menu is used again to delete.
        screen.actionMode.getMenu().findItem(R.id.mnuList).getActionView().performClick();
        Phone.pick(R.id.popup_song_delete);
        // After the dialog's delete button, the adapter is empty, Bell.wav is gone from disk and
        // the empty-state view is visible.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete));
        assertEquals(0, list(screen).getAdapter().getItemCount());
        assertFalse(new File(StoragePaths.ringtoneDir, "Bell.wav").exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvEmpty).getVisibility());
    }
}
