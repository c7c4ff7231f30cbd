/*
 * Drives the Share tab of the main screen through a SharePhone: the phone's name as kept in the
 * playlist database's preferences, the camera step of the receive checklist, and files another app
 * hands over with ACTION_SEND_MULTIPLE. Each test builds its own phone with the same Android id.
 * The sharing tests open StartTransferFromFileActivity as the system would and poll with until,
 * because the send screen sets its QR code and reads the streams over time rather than at once.
 */
package com.welvelix.musicplayer.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.StartTransferFromFileActivity;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.activities.ReceiverActivity;
import com.welvelix.musicplayer.sharing.activities.SenderActivity;
import com.welvelix.musicplayer.sharing.activities.ShareHistoryActivity;
import com.welvelix.musicplayer.sharing.activities.SharePermissionActivity;
import com.welvelix.musicplayer.sharing.connection.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.ShadowShareWifi;

/** The Share tab of the main screen: this phone's name, Receive through the checklist, history; files other apps share. */
@RunWith(RobolectricTestRunner.class)
public class ShareTabTest {
    @Test
    public void namesThisPhone() throws Exception {
        SharePhone phone = new SharePhone("c0c0c0c0c0c0c0c0");
        PlaylistDatabase db = PlaylistDatabase.getInstance(phone.app);
        // First visit: no name yet; the Bluetooth name (without the app's share prefix) is taken.
        db.updatePreference("shareName", "");
        BluetoothAdapter.getDefaultAdapter().setName("AudifyMP_Pixel 7");
        phone.tap(R.id.rlShare);
        assertEquals("Pixel 7", phone.text(R.id.tvName));
        assertEquals("Pixel 7", db.getPreference("shareName"));
        // uniqueId comes from the Android id SharePhone wrote into Settings.Secure.ANDROID_ID, not
        // from anything typed.
        assertEquals("c0c0c0c0c0c0c0c0", db.getPreference("uniqueId"));

        // An empty name is refused; a new one is shown and kept.
        phone.tap(R.id.tvName);
        // The edit field opens prefilled with the current name.
        assertEquals("Pixel 7", ((EditText) phone.screen().findViewById(R.id.etName)).getText().toString());
        ((EditText) phone.screen().findViewById(R.id.etName)).setText("");
        // Saving empty text only raises the toast; the label still reads the name saved before.
        phone.tap(R.id.ivSave);
        assertEquals(phone.app.getString(R.string.please_enter_device_name), ShadowToast.getTextOfLatestToast());
        assertEquals("Pixel 7", phone.text(R.id.tvName));
        ((EditText) phone.screen().findViewById(R.id.etName)).setText("Carol");
        phone.tap(R.id.ivSave);
        assertEquals("Carol", phone.text(R.id.tvName));
        assertEquals("Carol", db.getPreference("shareName"));

        // The history link on the tab leads to ShareHistoryActivity.
        phone.tap(R.id.tvRecentShare);
        assertTrue(phone.screen() instanceof ShareHistoryActivity);
    }

    @Test
    public void receiveAsksForTheCameraFirst() throws Exception {
        SharePhone phone = new SharePhone("c0c0c0c0c0c0c0c0");
        // SharePhone's constructor granted CAMERA, so it is taken back here to leave the checklist
        // with an unmet step.
        shadowOf(phone.app).denyPermissions(Manifest.permission.CAMERA);
        phone.openShareTab("Carol");
        phone.tap(R.id.btnReceive);
        assertTrue(phone.screen().toString(), phone.screen() instanceof SharePermissionActivity);
        assertEquals(View.VISIBLE, phone.screen().findViewById(R.id.rlTwo).getVisibility());
        // Next stays disabled while the camera permission is denied.
        assertFalse(phone.screen().findViewById(R.id.btnNext).isEnabled());

        phone.tap(R.id.tvOpenCamera);
        // allow() grants what the screen last asked for and reports results of all zeros, which is
        // PERMISSION_GRANTED, to onRequestPermissionsResult.
        phone.allow();
        assertTrue(phone.screen().findViewById(R.id.btnNext).isEnabled());
        phone.tap(R.id.btnNext);
        assertTrue(phone.screen() instanceof ReceiverActivity);
    }

    /** Another app shares several files: those the app can read go to the send screen, an empty one is left out. */
    @Test
    public void takesTheFilesAnotherAppShares() throws Exception {
        SharePhone phone = new SharePhone("c0c0c0c0c0c0c0c0");
        phone.openShareTab("Carol");
        File music = Environment.getExternalStorageDirectory();
        // The empty file has length zero; Lighthouse gets random content from fill, so only it is
        // readable as a song.
        File lighthouse = new File(music, "Music/Blue Harbor/Morning Tide/01 Lighthouse.mp3"), empty = new File(music, "Download/Empty.mp3");
        SharePhone.fill(lighthouse);
        assertTrue(empty.createNewFile());
        // One stream is a plain file URI and the other a media-store content URI, so both kinds of
        // stream reach the send screen.
        ArrayList<Uri> streams = new ArrayList<>(List.of(Uri.fromFile(empty), ShareTransferTest.contentUri(phone.app, lighthouse)));
        phone.open(new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(phone.app, StartTransferFromFileActivity.class)
                .setType("audio/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams));
        // The send screen counts as ready only once qrBitmap is set; until checks again about
        // every 50 ms of real time.
        phone.until("the send screen", 20000, () -> phone.screen() instanceof SenderActivity && ((SenderActivity) phone.screen()).qrBitmap != null);
        // Only the non-empty song's path is left in songPaths.
        assertEquals(List.of(lighthouse.getPath()), ((SenderActivity) phone.screen()).songPaths);
        phone.back();
        // Waiting for AppState.isSharing to turn false lets the session end before the test
        // returns.
        phone.until("the session to end", 10000, () -> !AppState.isSharing);
    }

    /** A hotspot that cannot start (here another Wi-Fi mode is on) is tried once more, then the user is told. */
    @Test
    public void tellsWhenTheHotspotCannotStart() throws Exception {
        SharePhone phone = new SharePhone("c0c0c0c0c0c0c0c0");
        phone.openShareTab("Carol");
        File lighthouse = new File(Environment.getExternalStorageDirectory(), "Music/Blue Harbor/Morning Tide/01 Lighthouse.mp3");
        SharePhone.fill(lighthouse);
        // ShadowShareWifi.failure is a static reason code the hotspot request fails with;
        // ERROR_INCOMPATIBLE_MODE is the platform's code for another Wi-Fi mode being on.
        ShadowShareWifi.failure = WifiManager.LocalOnlyHotspotCallback.ERROR_INCOMPATIBLE_MODE;
        try {
            phone.open(new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(phone.app, StartTransferFromFileActivity.class).setType("audio/*")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(List.of(ShareTransferTest.contentUri(phone.app, lighthouse)))));
            // The toast text is compared literally, so a change to that string resource breaks
            // this wait.
            phone.until("the failure to show", 20000, () -> "Unable to start portable hotspot, can you please try again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Reset in finally, even when the wait fails, because the static value would otherwise
            // stay set for later tests in this JVM.
            ShadowShareWifi.failure = 0;
        }
    }
}
