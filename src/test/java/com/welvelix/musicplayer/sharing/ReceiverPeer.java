/*
 * Runs Bob's side of the transfer. It waits for the QR code to appear as a file, shows it to the
 * camera, and then waits through successive transfer reports, printing each as a line on standard
 * output. Between reports it sends one song back through send more. After Alice stops, it plays a
 * received song and prints every file in the share directory with its digest, followed by the
 * known share users and the recent shares.
 */
package com.welvelix.musicplayer.sharing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.MusicService;
import com.welvelix.musicplayer.sharing.activities.ReceiverActivity;
import com.welvelix.musicplayer.sharing.activities.ShareSelectSongActivity;
import com.welvelix.musicplayer.sharing.activities.TransferReportActivity;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.models.RecentShare;
import com.welvelix.musicplayer.sharing.models.ShareUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Stream;

import standin.HostCamera;
import standin.HostMedia;

/**
 * The receiving phone of ShareTransferTest, run by it in a second JVM (its own app data): Bob
 * receives from the Share tab by scanning the QR code in the file named by peer.qr, two batches,
 * sends one song back, until Alice stops; then reports what arrived and his history as "PEER ..."
 * lines.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverPeer {
    @Test
    public void receive() throws Exception {
        // The path comes from the peer.qr system property; without it, new File(null) throws
        // NullPointerException.
        File qr = new File(System.getProperty("peer.qr"));
        SharePhone phone = new SharePhone("b0b0b0b0b0b0b0b0");
        phone.openShareTab("Bob");
        phone.tap(R.id.btnReceive);
        phone.until("the scanner", 20000, () -> phone.screen() instanceof ReceiverActivity);
        // Up to 120 s is allowed for the QR file to appear; show is then retried until
        // HostCamera.show reports success.
        phone.until("the sender's QR code", 120000, qr::exists);
        phone.until("a scanned QR code", 10000, () -> show(phone, qr));
        phone.until("the report", 120000, () -> phone.screen() instanceof TransferReportActivity);
        // A report is printed only once tvOption2, its total by the wait's label, holds text.
        phone.until("the report's total", 10000, () -> !phone.text(R.id.tvOption2).isEmpty());
        System.out.println("PEER REPORT " + phone.text(R.id.tvOption1) + "|" + phone.text(R.id.tvOption2));
        // The printed report's activity is kept, so the next wait needs a different report
        // instance.
        Activity firstReport = phone.screen();
        phone.until("the second report", 120000, () -> phone.screen() instanceof TransferReportActivity
                && phone.screen() != firstReport && !phone.text(R.id.tvOption2).isEmpty());
        System.out.println("PEER REPORT " + phone.text(R.id.tvOption1) + "|" + phone.text(R.id.tvOption2));

        // Bob sends a song back: "send more" makes his phone the sender.
        System.out.println("PEER SENDS " + SharePhone.fill(new File(Environment.getExternalStorageDirectory(), "Music/Nora Vale/Paper Maps/02 Cedar Road.mp3")));
        // Kept for the same reason before the reply is sent, so the third report can be told apart
        // from the second.
        Activity secondReport = phone.screen();
        phone.back();
        // Send more is tapped only once the screen shown after back has it enabled.
        phone.until("send more", 10000, () -> phone.screen().findViewById(R.id.btnSendMore).isEnabled());
        phone.tap(R.id.btnSendMore);
        phone.until("the songs", 20000, () -> phone.screen() instanceof ShareSelectSongActivity && phone.has("Songs"));
        phone.tapText("Songs");
        phone.tapText("Cedar Road");
        phone.tap(R.id.flSend);
        phone.until("the third report", 120000, () -> phone.screen() instanceof TransferReportActivity
                && phone.screen() != secondReport && !phone.text(R.id.tvOption2).isEmpty());
        System.out.println("PEER REPORT " + phone.text(R.id.tvOption1) + "|" + phone.text(R.id.tvOption2));
        // Alice ending the session takes Bob back to MainActivity.
        phone.until("Alice to stop", 60000, () -> phone.screen() instanceof MainActivity);
        System.out.println("PEER STOPPED");
        // The songs that arrived are on Bob's Songs tab and play, for the length their files hold.
        phone.tap(R.id.rlMyMusic);
        phone.tapText("01 Lighthouse");
        // Waits on the future for the service instance, so its playing state, track name and
        // duration can be read directly.
        MusicService music = HostMedia.startMusicService().get();
        phone.until("the received song to play", 10000, music::isPlaying);
        assertEquals("01 Lighthouse|215000", music.getTrackName() + "|" + music.duration());
        File root = new File(AppState.appDirectory);
        // The try closes the Files.walk stream. Each regular file is printed by its path relative
        // to the share directory, together with its SharePhone.sha digest.
        try (Stream<java.nio.file.Path> files = Files.walk(root.toPath())) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(Files::isRegularFile)::iterator) {
                System.out.println("PEER FILE " + root.toPath().relativize(file) + "|" + SharePhone.sha(Files.readAllBytes(file)));
            }
        }
        // Share users and recent shares are read from the playlist database after the transfers
        // and printed as PEER USER and PEER SHARE lines.
        for (ShareUsers user : PlaylistDatabase.getInstance(phone.app).getShareUsers()) {
            System.out.println("PEER USER " + user.getUniqueId() + "|" + user.getShareName());
        }
        for (RecentShare share : PlaylistDatabase.getInstance(phone.app).getAllRecentShares()) {
            System.out.println("PEER SHARE " + share.getShareType() + "|" + share.getUniqueId() + "|" + share.getMediaName());
        }
    }

    /**
     * Hands the QR file and the current window's decor view to HostCamera.show; an IOException is
     * rethrown as an IllegalStateException, which fails the test.
     */
    private static boolean show(SharePhone phone, File qr) {
        try {
            return HostCamera.show(phone.screen().getWindow().getDecorView(), qr);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
