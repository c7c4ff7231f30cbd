/*
 * Follows two ways into the ringtone cutter: from the More menu through the option and song-list
 * screens, and from a song's menu in the main list. The first test moves markers on the waveform,
 * previews the selection, and saves the cut into the media store. It then sets that cut as the
 * default ringtone through the write-settings permission screen. The second test sets a whole song
 * as default, opens the cutter for another song, and asks for contacts before opening the contact
 * picker. The app-op mode and the fragment tags link these steps, so they must run in the order
 * written.
 */
package com.welvelix.musicplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.dialogs.RingtoneDialogFragment;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.RingtoneLoader;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.ringdroid.RingdroidEditActivity;
import com.welvelix.musicplayer.ringdroid.WaveformView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import standin.HostMedia;
import standin.PermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class RingtoneMakerTest {

    @Test
    public void cutsASongIntoARingtoneAndSetsItAsDefault() throws Exception {
        MainActivity main = Phone.start();
        // A 31000 ms WAV for Chime gives the editor a known length, which the end field shows as
        // 31.00.
        HostMedia.addWav("Music/Chime.wav", "Chime", "Nora Vale", 31000);
        Phone.tap(main, R.id.rlMore);
        Phone.tap(main, R.id.llRingtoneCutter);
        RingtoneOptionActivity option = Phone.open(RingtoneOptionActivity.class);
        Phone.tap(option, R.id.tvCutRingtone);
        SongListingForRingtoneActivity songs = Phone.open(SongListingForRingtoneActivity.class);
        Phone.tap(Phone.row(Phone.find(songs.getWindow().getDecorView(), RecyclerView.class), "Chime"));
        RingdroidEditActivity editor = Phone.open(RingdroidEditActivity.class);
        WaveformView waveform = editor.findViewById(R.id.waveform);
        EditText start = editor.findViewById(R.id.starttext), end = editor.findViewById(R.id.endtext);
        assertTrue(waveform.hasAudio());
        assertEquals("31.00", end.getText().toString());
        // the time fields move the markers; the +/- buttons step them by a second
        start.requestFocus();
        start.setText("5");
        end.requestFocus();
        end.setText("12");
        // With start 5 and end 12, one step up makes the end 13.00, and the duration field shows
        // 13 − 5 = 8.00.
        Phone.tap(editor, R.id.ivEndTimeIncrease);
        assertEquals("13.00", end.getText().toString());
        assertEquals("8.00", ((TextView) editor.findViewById(R.id.tvDuration)).getText().toString());
        // the end marker dragged 3 s to the left
        View endMarker = editor.findViewById(R.id.endmarker);
        // The swipe length is converted from 3000 ms with the waveform's own scale, so the end
        // lands near 13 − 3 = 10. The 0.2 tolerance allows for pixel rounding.
        Phone.swipe(endMarker, 0, 5, -waveform.millisecsToPixels(3000), 5);
        assertEquals(10.0, Double.parseDouble(end.getText().toString()), 0.2);
        // preview plays the selection and stops at its end
        ImageView play = editor.findViewById(R.id.play_play);
        // The preview plays from 5 s to 10 s. At 3 s the pause icon still shows, and at 6 s the
        // play icon is back, so playback stopped at the end marker.
        Phone.tap(play);
        assertEquals(R.drawable.ic_play_pause_white, shadowOf(play.getDrawable()).getCreatedFromResId());
        Phone.idle(3000);
        assertEquals(R.drawable.ic_play_pause_white, shadowOf(play.getDrawable()).getCreatedFromResId());
        Phone.idle(3000);
        assertEquals(R.drawable.ic_play_play_white, shadowOf(play.getDrawable()).getCreatedFromResId());
        // saved under a name as a ringtone of the media store
        Phone.tap(editor, R.id.tvSave);
        // Save asks for a name in an AlertDialog, and its positive button stores the cut under
        // that name.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        Phone.find(name.getWindow().getDecorView(), EditText.class).setText("Door Chime");
        Phone.tap(name.getButton(AlertDialog.BUTTON_POSITIVE));
        List<Song> ringtones = RingtoneLoader.loadRingtones(main);
        assertEquals("Door Chime", ringtones.get(0).title);
        // The file size follows the stored duration: 44 bytes plus 8 for each unit, so a longer
        // cut means a larger file.
        assertEquals(44 + 8 * ringtones.get(0).duration, new File(ringtones.get(0).data).length());
        // The media store URI built from the saved row's id is what the default ringtone must
        // point to at the end.
        Uri saved = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ringtones.get(0).id);
        // then set as the default ringtone, through the write-settings screen
        AppOpsManager appOps = main.getSystemService(AppOpsManager.class);
        // With WRITE_SETTINGS ignored, set-as-default cannot write at once and starts the
        // ACTION_MANAGE_WRITE_SETTINGS screen instead.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_IGNORED);
        DialogFragment after = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("RingtoneDialog");
        Phone.tap(after.getDialog().findViewById(R.id.flSetAsDefault));
        Intent settings = Phone.started();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The op is granted before that screen is answered. On return the editor sets the saved
        // URI as default, then finishes with RESULT_OK.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Phone.answer(editor, settings, Activity.RESULT_OK, null);
        assertEquals(saved, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    /**
     * Set as default from a song's menu points the default ringtone at that song's media store
     * URI. Lighthouse is the third song MediaQueries returns.
     */
    @Test
    public void setsASongAsRingtoneFromItsMenuOrOpensTheCutter() throws Exception {
        MainActivity main = Phone.start();
        RecyclerView list = Phone.songList(main);
        Phone.tap(Phone.row(list, "Lighthouse").findViewById(R.id.ivMenu));
        Phone.pick(R.id.action_set_ringtone);
        DialogFragment choice = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SetAsRingtone");
        Phone.tap(choice.getDialog().findViewById(R.id.flSetAsDefault));
        Song lighthouse = MediaQueries.getSongs(main).get(2);
        assertEquals("Lighthouse", lighthouse.title);
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, lighthouse.id),
                RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        Phone.tap(Phone.row(list, "Salt Air").findViewById(R.id.ivMenu));
        Phone.pick(R.id.action_set_ringtone);
        choice = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SetAsRingtone");
        // The cut choice instead starts the editor with the chosen Song in its song extra.
        Phone.tap(choice.getDialog().findViewById(R.id.flCutRingtone));
        Intent cutter = Phone.started();
        assertEquals(RingdroidEditActivity.class.getName(), cutter.getComponent().getClassName());
        assertEquals("Salt Air", ((Song) cutter.getSerializableExtra("song")).title);
        // the cutter's set-to-contact choice asks for the contacts and then opens the picker
        RingdroidEditActivity editor = Phone.open(RingdroidEditActivity.class, cutter);
        // The after-save dialog is shown directly for media id 3. show commits a fragment
        // transaction that runs later, so the clock is advanced before the dialog is looked up.
        RingtoneDialogFragment.newInstance(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3)).show(editor.getSupportFragmentManager(), "RingtoneDialog");
        Phone.idle(100);
        Phone.tap(((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("RingtoneDialog")).getDialog().findViewById(R.id.flSetToContact));
        // Set to contact first asks for permission, and granting it starts ChooseContactActivity.
        PermissionDialog.answer(editor, true);
        assertEquals(new ComponentName(editor, ChooseContactActivity.class), Phone.started().getComponent());
    }
}
