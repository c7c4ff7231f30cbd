package com.welvelix.musicplayer.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.sharing.activities.SenderActivity;
import com.welvelix.musicplayer.sharing.activities.TransferCommonActivity;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.models.CustomPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ShadowShareWifi;

/**
 * "Share locally" from a song's menu in the song list, with no session yet: the checklist passes,
 * Alice's send screen hosts the session, and the song goes out as soon as a phone connects. Bob's
 * share service is played by the test with the app's protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFromListTest {
    /** Bob's phone is full, which ends the session. */
    @Test
    public void sharesASongFromTheSongList() throws Exception {
        SharePhone alice = shareLighthouse();
        try (Bob bob = new Bob(1)) {
            assertEquals(4300000, ((JSONObject) bob.next(alice, "ttlFlS")).getLong("dt"));
            alice.until("the transfer screen", 5000, () -> alice.screen() instanceof TransferCommonActivity);

            bob.send("sNA");
            alice.until("the space-full dialog", 20000, () -> alice.has(alice.app.getString(R.string.share_space_full_sender)));
            alice.tapText(alice.app.getString(R.string.OK));
            alice.until("the session to end", 20000, () -> alice.screen() instanceof MainActivity && !AppState.isSharing);
        }
    }

    /**
     * Alice goes back to her songs while the song goes out: the floating bubble shows the progress,
     * then that Bob's Wi-Fi dropped. Tapping it brings the transfer screen back, whose Retry shows
     * the QR code again; Bob connects again and the song starts over. Alice stops sharing by
     * dropping the bubble on the close mark.
     */
    @Test
    public void resendsAfterTheLinkDropsAndStopsFromTheBubble() throws Exception {
        SharePhone alice = shareLighthouse();
        try (Bob bob = new Bob(1)) {
            bob.next(alice, "ttlFlS");
            alice.until("the transfer screen", 5000, () -> alice.screen() instanceof TransferCommonActivity);
            alice.back();
            alice.until("the songs", 5000, () -> alice.screen() instanceof MainActivity);
            assertEquals("0%", alice.text(R.id.tvPercentage));
            bob.send("sA");
            bob.next(alice, "ttlFlC");
            bob.send("reTotFlC");
            bob.next(alice, "flS");
            bob.send("reFlLstS");
            bob.next(alice, 2);
            bob.send("reFlLst");
            assertEquals("01 Lighthouse.mp3", ((JSONObject) bob.next(alice, "crFl")).getJSONObject("dt").getString("nm"));
            bob.send("reCrFl");
            bob.next(alice, 3);
            bob.send("reFlC");
            bob.next(alice, 3);
            alice.until("the bubble's progress", 5000, () -> "4%".equals(alice.text(R.id.tvPercentage)));

            // Bob's Wi-Fi goes off; Alice's keep-alive finds the link gone.
            bob.close();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            alice.until("the lost link on the bubble", 20000, () -> alice.screen().findViewById(R.id.ivDone).isShown());
            assertFalse(alice.screen().findViewById(R.id.tvPercentage).isShown());
            tap(alice, alice.screen().findViewById(R.id.rlShareFloatingView));
            assertTrue(alice.screen() instanceof TransferCommonActivity);
            alice.tap(R.id.tvRetry);
            alice.until("the QR code", 20000, () -> {
                Dialog qr = ShadowDialog.getLatestDialog();
                return qr.isShowing() && ((ImageView) qr.findViewById(R.id.ivQrcode)).getDrawable() instanceof BitmapDrawable;
            });
            try (Bob again = new Bob(2)) {
                assertEquals("01 Lighthouse.mp3", ((JSONObject) again.next(alice, "crFl")).getJSONObject("dt").getString("nm"));
                alice.back();
                alice.until("the songs", 5000, () -> alice.screen() instanceof MainActivity);
                again.send("reCrFl");
                again.next(alice, 3);
                alice.until("the bubble's progress", 5000, () -> "2%".equals(alice.text(R.id.tvPercentage)));

                // The close mark shows while the bubble is held; dropped on it, the bubble asks first.
                View bubble = alice.screen().findViewById(R.id.rlShareFloatingView);
                touch(bubble, MotionEvent.ACTION_DOWN, bubble.getX(), bubble.getY());
                alice.run(150);
                int[] close = new int[2];
                alice.screen().findViewById(R.id.rlTrashLayout).getLocationOnScreen(close);
                touch(bubble, MotionEvent.ACTION_MOVE, close[0], 10000);
                touch(bubble, MotionEvent.ACTION_UP, close[0], 10000);
                alice.run(50);
                alice.tapText(alice.app.getString(R.string.yes));
                assertEquals("tS", ((JSONObject) again.next(alice, "cmd")).getString("dt"));
                alice.until("the session to end", 20000, () -> !AppState.isSharing);
                assertFalse(bubble.isShown());
            }
        }
    }

    /** Alice names her phone and shares Lighthouse from her song list; her send screen hosts. */
    private static SharePhone shareLighthouse() throws Exception {
        SharePhone alice = new SharePhone("a11ce0a11ce0a11c");
        alice.openShareTab("Alice");
        alice.tap(R.id.rlMyMusic);
        alice.menu("Lighthouse", R.id.action_share_locally);
        alice.until("the QR code", 20000, () -> alice.screen() instanceof SenderActivity && ((SenderActivity) alice.screen()).qrBitmap != null);
        assertTrue(((SenderActivity) alice.screen()).isDirectShare);
        return alice;
    }

    /** A finger's tap on a view at its place. */
    private static void tap(SharePhone phone, View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getX(), view.getY());
        touch(view, MotionEvent.ACTION_UP, view.getX(), view.getY());
        phone.run(50);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Bob's share service, connected to Alice's share server; it answers her keep-alive checks. */
    private static class Bob implements AutoCloseable {
        private final Socket socket = new Socket(ShadowShareWifi.peerHost(), 52050);
        private final ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
        private final List<Object> fromAlice = new CopyOnWriteArrayList<>();
        private int read;

        /** Connects, from the screen conStat names (1 send/receive screen, 2 transfer screen). */
        Bob(int conStat) throws Exception {
            out.flush();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            Thread reader = new Thread(() -> {
                try {
                    for (Object message; (message = in.readObject()) != null; ) {
                        if (message instanceof String && ((String) message).contains("\"dt\":\"hs\"")) send("hsRpl");
                        else fromAlice.add(message instanceof String ? new JSONObject((String) message) : message);
                    }
                } catch (Exception ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
            write("{\"typ\":\"cmd\",\"dt\":\"cntd\",\"ntUnqId\":\"b0b0b0b0b0b0b0b0\",\"cstNm\":\"Bob\","
                    + "\"ipAdr\":\"0.0.0.0\",\"conStat\":" + conStat + ",\"blNm\":\"Bob\"}");
        }

        void send(String command) throws IOException {
            write("{\"typ\":\"cmd\",\"dt\":\"" + command + "\"}");
        }

        private synchronized void write(String json) throws IOException {
            out.writeObject(json);
            out.flush();
        }

        /** Alice's next message of this type (a JSON "typ", or a chunk's payload type), as she runs. */
        Object next(SharePhone alice, Object type) {
            alice.until("Alice's " + type, 20000, () -> {
                while (read < fromAlice.size()) {
                    Object message = fromAlice.get(read++);
                    Object is = message instanceof CustomPayload ? (Object) ((CustomPayload) message).getType() : ((JSONObject) message).optString("typ");
                    if (is.equals(type)) {
                        read--;
                        return true;
                    }
                }
                return false;
            });
            return fromAlice.get(read++);
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
