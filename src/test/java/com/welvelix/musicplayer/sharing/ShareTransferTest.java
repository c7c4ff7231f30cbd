/*
 * Runs one full sharing session between Alice, a SharePhone in this JVM, and Bob, ReceiverPeer run
 * by JUnitCore in a child JVM. The two sides meet through a file: Alice's QR bitmap is
 * photographed by HostCamera into a temporary PNG whose path the child gets as peer.qr, and Bob
 * answers only by printing "PEER ..." lines that a reader thread collects. sendAndCheck drives
 * Alice's screens with long timeouts, then matches Bob's lines against hashes from SharePhone.fill
 * and sha and against Alice's history in PlaylistDatabase. contentUri gives a song's media-store
 * URI, as another app would share it.
 */
package com.welvelix.musicplayer.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.activities.StartTransferFromFileActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.activities.SenderActivity;
import com.welvelix.musicplayer.sharing.activities.ShareSelectSongActivity;
import com.welvelix.musicplayer.sharing.activities.TransferCommonActivity;
import com.welvelix.musicplayer.sharing.activities.TransferReportActivity;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.models.RecentShare;
import com.welvelix.musicplayer.sharing.models.ShareUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import standin.HostCamera;
import standin.HostMedia;

/**
 * Alice sends two songs, an audiobook and a ringtone to Bob from the Share tab: her hotspot and
 * share server, the QR code Bob's camera reads (ReceiverPeer, a second JVM with its own app data),
 * the picker, the transfer over loopback with the app's own protocol, the report; one more song
 * shared from another app into the running session; Bob sends one back (roles swap); Alice plays a
 * sent song on the transfer screen and stops sharing; then the files that arrived and both histories.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTransferTest {
    @Test
    public void sharesSongsBetweenTwoPhones() throws Exception {
        // A fresh temporary directory per run; qr.png does not exist until Alice's code is
        // photographed.
        File qr = new File(Files.createTempDirectory("share").toFile(), "qr.png");
        // Synchronized because the reader thread appends lines while the test thread reads them.
        List<String> bob = Collections.synchronizedList(new ArrayList<>());
        Process receiver = startReceiver(qr, bob);
        try {
            sendAndCheck(qr, bob, receiver);
        } finally {
            // Destroyed in finally so the child JVM does not outlive a failed check.
            receiver.destroy();
        }
    }

    private void sendAndCheck(File qr, List<String> bob, Process receiver) throws Exception {
        SharePhone alice = new SharePhone("a11ce0a11ce0a11c");
        File music = Environment.getExternalStorageDirectory();
        // fill returns the SHA-256 of the content it wrote, later matched against Bob's PEER FILE
        // line for the same file.
        String lighthouse = SharePhone.fill(new File(music, "Music/Blue Harbor/Morning Tide/01 Lighthouse.mp3"));
        String rainWalk = SharePhone.fill(new File(music, "Download/Rain Walk.mp3"));
        File tales = new File(music, "Audiobooks/Harbor Tales.wav");
        // addWav returns a media-store URI; its id is registered as an audiobook so Harbor Tales
        // is listed in the audiobook section.
        PlaylistDatabase.getInstance(alice.app).addAudioBooks(ContentUris.parseId(HostMedia.addWav(tales.getPath(), "Harbor Tales", "Blue Harbor", 3000)));
        // A WAV in StoragePaths.ringtoneDir is listed under the ringtones and arrives at Bob under
        // Ringtone/.
        File chime = new File(StoragePaths.ringtoneDir, "Door Chime.wav");
        HostMedia.addWav(chime.getPath(), "Door Chime", "Alice", 1000);
        alice.openShareTab("Alice");
        alice.tap(R.id.btnSend);
        alice.until("the QR code", 20000, () -> alice.screen() instanceof SenderActivity && ((SenderActivity) alice.screen()).qrBitmap != null);
        File shot = new File(qr.getParent(), "shot.png");
        HostCamera.photograph(((SenderActivity) alice.screen()).qrBitmap, shot);
        // Writing shot.png and then renaming it makes qr.png appear only once the image is
        // complete.
        assertTrue(shot.renameTo(qr));

        // 120 s leaves time for the child JVM to start, read the code and connect.
        alice.until("Bob to connect", 120000, () -> alice.screen() instanceof ShareSelectSongActivity);
        alice.until("the songs", 20000, () -> alice.has("Songs"));
        alice.tapText("Songs");
        alice.tapText("Lighthouse");
        alice.tap(R.id.ivSearch);
        ((EditText) alice.screen().findViewById(R.id.et_search_text)).setText("Rain");
        // Lets the typed search filter the list before Rain Walk is tapped.
        alice.run(100);
        alice.tapText("Rain Walk");
        alice.tap(R.id.btnBack);
        alice.tapText("Songs");
        alice.until("the audiobooks and ringtones", 20000, () -> alice.has(alice.app.getString(R.string.my_ringtones)));
        alice.tapText(alice.app.getString(R.string.audiobook));
        alice.tapText("Harbor Tales");
        alice.tapText(alice.app.getString(R.string.audiobook));
        alice.tapText(alice.app.getString(R.string.my_ringtones));
        alice.tapText("Door Chime");
        // Four items: Lighthouse, Rain Walk, the audiobook and the ringtone.
        assertTrue(alice.has("4 selected"));
        alice.tap(R.id.flSend);
        // While it goes, the progress shows the sizes and the speed (a size per second).
        List<String> progress = new ArrayList<>();
        alice.until("the transfer's end", 120000, () -> {
            // The label is sampled on every poll while the transfer screen is up, since by the end
            // the completed text may already have replaced it.
            if (alice.screen() instanceof TransferCommonActivity) progress.add(alice.text(R.id.tvTransferTime));
            return alice.has(alice.app.getString(R.string.sending_completed));
        });
        // A label such as "Sent 1.2 MB of 7.8 MB (512.5 KB/s)" matches: the speed is a whole
        // number or has one decimal, then an optional K, M or G, then B/s.
        assertTrue(progress.toString(), progress.stream().anyMatch(label -> label.matches("Sent .+ of .+ \\(\\d+(\\.\\d)? [KMG]?B/s\\)")));
        // Taken when completion shows, to measure how long the report waits.
        long completed = System.currentTimeMillis();
        alice.until("the report", 120000, () -> alice.screen() instanceof TransferReportActivity);
        // The report waits 1.5 s for Bob to answer, by the clock his answer keeps.
        assertTrue(System.currentTimeMillis() - completed >= 1400);
        // The report: four items, 4300000 + 3520000 bytes and the two WAV files.
        alice.until("the report's total", 10000, () -> !alice.text(R.id.tvOption2).isEmpty());
        // tvOption1 is the item count and tvOption2 the formatted total; the joined text is reused
        // to check that Bob printed the same report.
        String report = alice.text(R.id.tvOption1) + "|" + alice.text(R.id.tvOption2);
        // 7820000 is the two MP3s (4300000 + 3520000 bytes); the two WAV lengths are added before
        // formatting.
        assertEquals("4|" + AppUtils.formatFileSize(7820000 + tales.length() + chime.length()), report);

        alice.until("Bob's report", 60000, () -> bob.stream().anyMatch(line -> line.startsWith("PEER REPORT")));

        // Another app shares one more song while the session runs: it goes to Bob at once.
        File harbor = new File(music, "Music/Blue Harbor/Morning Tide/03 Harbor Lights.mp3");
        String harborLights = SharePhone.fill(harbor);
        // Both reports are TransferReportActivity, so the earlier instance is kept to tell a new
        // report from the old one.
        Activity firstReport = alice.screen();
        // A single EXTRA_STREAM with ACTION_SEND, while the session from the Share tab is still
        // running.
        alice.open(new Intent(Intent.ACTION_SEND).setClass(alice.app, StartTransferFromFileActivity.class)
                .setType("audio/*").putExtra(Intent.EXTRA_STREAM, contentUri(alice.app, harbor)));
        alice.until("the second report", 120000, () -> alice.screen() instanceof TransferReportActivity
                && alice.screen() != firstReport && !alice.text(R.id.tvOption2).isEmpty());
        // The second report counts only Harbor Lights.
        assertEquals("1", alice.text(R.id.tvOption1));

        // Bob sends a song back ("send more" on his transfer screen): the phones swap roles.
        Activity secondReport = alice.screen();
        // Bob starts this send himself; Alice only waits for a third report instance.
        alice.until("Bob's song", 120000, () -> alice.screen() instanceof TransferReportActivity
                && alice.screen() != secondReport && !alice.text(R.id.tvOption2).isEmpty());
        assertEquals("1", alice.text(R.id.tvOption1));
        // The song Bob sent is stored under AppState.appDirectory in songs/; its hash must equal
        // the one in his PEER SENDS line.
        String cedarRoad = SharePhone.sha(Files.readAllBytes(new File(AppState.appDirectory, "songs/02 Cedar Road.mp3").toPath()));

        // On the transfer screen Alice plays a song she sent, and pauses it; then she stops sharing
        // and both phones end the session.
        alice.back();
        // each row shows its name beside the art
        assertTrue(SharePhone.find(alice.screen().getWindow().getDecorView(), "03 Harbor Lights.mp3").getWidth() > 0);
        alice.tapText("03 Harbor Lights.mp3");
        // The first tap starts playback on the transfer screen and the second pauses it.
        assertTrue(((TransferCommonActivity) alice.screen()).isRingtonePlaying());
        alice.tapText("03 Harbor Lights.mp3");
        assertFalse(((TransferCommonActivity) alice.screen()).isRingtonePlaying());
        alice.back();
        // tapText looks in the latest showing dialog first, so "Yes" confirms the stop-sharing
        // prompt.
        alice.tapText("Yes");
        alice.until("the session to end", 20000, () -> alice.screen() instanceof MainActivity);
        alice.until("Bob's phone", 120000, () -> !receiver.isAlive());
        // JUnitCore exits with 0 only when every ReceiverPeer test passed; Bob's whole output is
        // the failure message.
        assertEquals(String.join("\n", bob), 0, receiver.exitValue());

        // The files arrived whole in Bob's app folder (and Bob's in Alice's), and each phone's
        // history names the other.
        TreeSet<String> received = new TreeSet<>();
        // substring(10) drops "PEER FILE ", so "PEER FILE songs/Rain Walk.mp3|<hash>" becomes
        // "songs/Rain Walk.mp3|<hash>"; the TreeSet sorts entries so arrival order does not
        // matter.
        for (String line : bob) if (line.startsWith("PEER FILE ")) received.add(line.substring(10));
        // Sorted order puts "Ringtone/" before every "songs/" entry, since uppercase R sorts
        // before lowercase s.
        assertEquals("[Ringtone/Door Chime.wav|" + SharePhone.sha(Files.readAllBytes(chime.toPath()))
                + ", songs/01 Lighthouse.mp3|" + lighthouse + ", songs/03 Harbor Lights.mp3|" + harborLights
                + ", songs/Harbor Tales.wav|" + SharePhone.sha(Files.readAllBytes(tales.toPath()))
                + ", songs/Rain Walk.mp3|" + rainWalk + "]", received.toString());
        assertTrue(bob.toString(), bob.contains("PEER SENDS " + cedarRoad));
        assertTrue(bob.toString(), bob.contains("PEER STOPPED"));
        assertTrue(bob.toString(), bob.contains("PEER REPORT " + report));
        // Bob's history names Alice by her Android id and the name she gave the phone.
        assertTrue(bob.toString(), bob.contains("PEER USER a11ce0a11ce0a11c|Alice"));
        // On Bob's side, Alice's files are recorded as Receiver shares and his own song as a
        // Sender share.
        assertTrue(bob.toString(), bob.contains("PEER SHARE Receiver|a11ce0a11ce0a11c|01 Lighthouse.mp3"));
        assertTrue(bob.toString(), bob.contains("PEER SHARE Receiver|a11ce0a11ce0a11c|Rain Walk.mp3"));
        assertTrue(bob.toString(), bob.contains("PEER SHARE Receiver|a11ce0a11ce0a11c|Harbor Tales.wav"));
        assertTrue(bob.toString(), bob.contains("PEER SHARE Receiver|a11ce0a11ce0a11c|Door Chime.wav"));
        assertTrue(bob.toString(), bob.contains("PEER SHARE Sender|a11ce0a11ce0a11c|02 Cedar Road.mp3"));
        PlaylistDatabase db = PlaylistDatabase.getInstance(alice.app);
        TreeSet<String> sent = new TreeSet<>();
        // Alice's history keys Bob by b0b0b0b0b0b0b0b0; each share becomes type|name, sorted for a
        // stable comparison.
        for (RecentShare share : db.getRecentSharesByUser("b0b0b0b0b0b0b0b0")) sent.add(share.getShareType() + "|" + share.getMediaName());
        assertEquals("[Receiver|02 Cedar Road.mp3, Sender|01 Lighthouse.mp3, Sender|03 Harbor Lights.mp3, Sender|Door Chime.wav, "
                + "Sender|Harbor Tales.wav, Sender|Rain Walk.mp3]", sent.toString());
        ShareUsers peer = db.getShareUser("b0b0b0b0b0b0b0b0");
        assertEquals("Bob", peer.getShareName());
    }

    /** Bob's phone: ReceiverPeer in its own JVM; its output lines are collected. */
    private static Process startReceiver(File qr, List<String> lines) throws Exception {
        List<String> command = new ArrayList<>();
        // The child runs on the same Java installation as this test.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-Xmx1g");
        for (String key : System.getProperties().stringPropertyNames()) {
            // Every robolectric.* system property is passed on, so Bob's JVM runs with the same
            // Robolectric settings.
            if (key.startsWith("robolectric.")) command.add("-D" + key + "=" + System.getProperty(key));
        }
        // peer.qr tells ReceiverPeer where the QR image will appear.
        command.add("-Dpeer.qr=" + qr.getAbsolutePath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        // JUnitCore runs ReceiverPeer as a test class, so its exit value reports whether those
        // tests passed.
        command.add("org.junit.runner.JUnitCore");
        command.add(ReceiverPeer.class.getName());
        // Merging stderr into stdout lets one reader drain all the child's output, so neither pipe
        // fills and stalls it.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                // The loop ends at end of stream, when the child exits; a read error just ends
                // collection.
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                    System.out.println("bob> " + line);
                }
            } catch (java.io.IOException ignored) {
            }
        });
        // A daemon thread, so it cannot keep this JVM alive after the tests finish.
        reader.setDaemon(true);
        reader.start();
        return process;
    }

    static Uri contentUri(Context context, File song) {
        // Looks up the song's row by its DATA path and reads only _ID; the file must already be in
        // the media store, because with no row moveToFirst returns false and getLong fails.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?", new String[]{song.getPath()}, null)) {
            cursor.moveToFirst();
            // Appends the id to the external audio content URI, giving the form another app's
            // share would carry.
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        }
    }
}
