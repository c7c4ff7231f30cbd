package com.welvelix.musicplayer.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.activities.SenderActivity;
import com.welvelix.musicplayer.sharing.activities.TransferCommonActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ShadowShareWifi;

/**
 * "Share locally" from a song's menu in the song list, with no session yet: the checklist passes,
 * Alice's send screen hosts the session, and the song goes out as soon as a phone connects. Bob's
 * share service is played by the test with the app's protocol; his phone is full, which ends the
 * session.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFromListTest {
    @Test
    public void sharesASongFromTheSongList() throws Exception {
        SharePhone alice = new SharePhone("a11ce0a11ce0a11c");
        alice.openShareTab("Alice");
        alice.tap(R.id.rlMyMusic);
        alice.menu("Lighthouse", R.id.action_share_locally);
        alice.until("the QR code", 20000, () -> alice.screen() instanceof SenderActivity && ((SenderActivity) alice.screen()).qrBitmap != null);
        assertTrue(((SenderActivity) alice.screen()).isDirectShare);

        try (Socket bob = new Socket(ShadowShareWifi.peerHost(), 52050)) {
            ObjectOutputStream out = new ObjectOutputStream(bob.getOutputStream());
            out.flush();
            List<JSONObject> fromAlice = reader(new ObjectInputStream(bob.getInputStream()));
            out.writeObject("{\"typ\":\"cmd\",\"dt\":\"cntd\",\"ntUnqId\":\"b0b0b0b0b0b0b0b0\",\"cstNm\":\"Bob\","
                    + "\"ipAdr\":\"0.0.0.0\",\"conStat\":1,\"blNm\":\"Bob\"}");
            out.flush();
            alice.until("the song's size", 20000, () -> fromAlice.stream().anyMatch(m -> m.optString("typ").equals("ttlFlS")));
            long total = fromAlice.stream().filter(m -> m.optString("typ").equals("ttlFlS")).findFirst().get().getLong("dt");
            assertEquals(4300000, total);
            alice.until("the transfer screen", 5000, () -> alice.screen() instanceof TransferCommonActivity);

            out.writeObject("{\"typ\":\"cmd\",\"dt\":\"sNA\"}");
            out.flush();
            alice.until("the space-full dialog", 20000, () -> alice.has(alice.app.getString(R.string.share_space_full_sender)));
            alice.tapText(alice.app.getString(R.string.OK));
            alice.until("the session to end", 20000, () -> alice.screen() instanceof MainActivity && !AppState.isSharing);
        }
    }

    /** The messages Alice's share service sends, as they arrive. */
    private static List<JSONObject> reader(ObjectInputStream in) {
        List<JSONObject> messages = new CopyOnWriteArrayList<>();
        Thread thread = new Thread(() -> {
            try {
                for (Object message; (message = in.readObject()) != null; ) messages.add(new JSONObject((String) message));
            } catch (Exception ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
        return messages;
    }
}
