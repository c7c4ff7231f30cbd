/*
 * Tests the Bluetooth pairing step of sharing by playing the far phone over ordinary sockets while
 * SharePhone runs the app. For Dan, the test connects to the port ShadowShareBluetooth.ownPort()
 * reports and reads his name. It then writes sender credentials twice, getting one rejection and
 * one acceptance, and finally accepts his share service on port 52050. For Alice, a ServerSocket
 * is registered as an in-range device; the test reads the credentials she writes after the tap and
 * rejects them. reader turns each socket's input into a queue that SharePhone.until polls.
 */
package com.welvelix.musicplayer.sharing;

import static org.junit.Assert.assertEquals;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.sharing.activities.ReceiverActivity;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.util.bluetooth.BluetoothService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import standin.ShadowShareBluetooth;
import standin.ShadowShareWifi;

/**
 * Finding each other by Bluetooth instead of the QR code. The other phone is played by the test
 * over the RFCOMM link (and as Alice's share server).
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothShareTest {
    /**
     * The message a sender writes over the link. Its ntPort of 52050 is the port the test's share
     * server opens, so Dan's share service reaches the test. Its ntName makes the prompt read
     * "Alice " followed by the wants-to-connect text.
     */
    private static final String CREDENTIALS = "{\"nwName\":\"AndroidShare_4711\",\"nwPwd\":\"harbor-lights\",\"ntKeyMgmt\":4,"
            + "\"ntName\":\"Alice\",\"ntUnqId\":\"a11ce0a11ce0a11c\",\"ntPort\":52050,\"conStat\":1}";

    /** Dan's receive screen asks him; Cancel rejects, Connect accepts, joins Alice's Wi-Fi and share server. */
    @Test
    public void receiverAcceptsARequestAndJoins() throws Exception {
        // This unique id comes back as ntUnqId in the hello that Dan's share service sends.
        SharePhone dan = new SharePhone("d0d0d0d0d0d0d0d0");
        dan.openShareTab("Dan");
        dan.tap(R.id.btnReceive);
        // The link socket below needs Dan to be listening, so the test waits for both the receive
        // screen and the listener.
        dan.until("Bluetooth to listen", 10000, () -> dan.screen() instanceof ReceiverActivity && BluetoothService.getInstance().isListening());

        try (ServerSocket shareServer = new ServerSocket(52050);
             Socket link = new Socket(ShadowShareWifi.peerHost(), ShadowShareBluetooth.ownPort())) {
            BlockingQueue<String> fromDan = reader(link.getInputStream());
            // Dan speaks first on the link, with a JSON object carrying his share name.
            dan.until("Dan's name", 10000, () -> !fromDan.isEmpty());
            assertEquals("Dan", new JSONObject(fromDan.take()).getString("name"));

            // The first request is cancelled; the same link then carries a second request, which
            // Dan accepts.
            link.getOutputStream().write(CREDENTIALS.getBytes(StandardCharsets.UTF_8));
            dan.until("the request", 10000, () -> dan.has("Alice " + dan.app.getString(R.string._wants_to_connect)));
            dan.tapText(dan.app.getString(R.string.Cancel));
            dan.until("the answer", 10000, () -> !fromDan.isEmpty());
            assertEquals("{\"Command\":\"reject\"}", fromDan.take());

            link.getOutputStream().write(CREDENTIALS.getBytes(StandardCharsets.UTF_8));
            dan.until("the request", 10000, () -> dan.has("Alice " + dan.app.getString(R.string._wants_to_connect)));
            dan.tapText(dan.app.getString(R.string.share_connect));
            dan.until("the answer", 10000, () -> !fromDan.isEmpty());
            assertEquals("{\"Command\":\"accept\"}", fromDan.take());

            // Dan joins Alice's hotspot and his share service connects to her server.
            BlockingQueue<Object> connected = new LinkedBlockingQueue<>();
            // accept blocks, so it runs on its own thread while the test thread keeps running Dan
            // through until. A failure is queued too, which ends the wait and makes the String
            // cast below fail.
            new Thread(() -> {
                try (Socket client = shareServer.accept()) {
                    ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
                    // Flushing the stream header before opening the input stream keeps both ends
                    // from blocking in their ObjectInputStream constructors, each waiting for the
                    // other's header.
                    out.flush();
                    connected.add(new ObjectInputStream(client.getInputStream()).readObject());
                } catch (Exception e) {
                    connected.add(e);
                }
            }).start();
            dan.until("Dan's share service", 60000, () -> !connected.isEmpty());
            JSONObject hello = new JSONObject((String) connected.take());
            assertEquals("cntd", hello.getString("dt"));
            assertEquals("Dan", hello.getString("cstNm"));
            assertEquals("d0d0d0d0d0d0d0d0", hello.getString("ntUnqId"));
        }
    }

    /** Alice's send screen lists Dan's phone; a tap hands it the hotspot credentials of her QR code. */
    @Test
    public void senderFindsAPhoneAndHandsOverItsHotspot() throws Exception {
        SharePhone alice = new SharePhone("a11ce0a11ce0a11c");
        // Port 0 picks a free port, which becomes Dan's Bluetooth address through
        // ShadowShareBluetooth.address.
        try (ServerSocket danPhone = new ServerSocket(0)) {
            ShadowShareBluetooth.inRange.put(ShadowShareBluetooth.address(danPhone.getLocalPort()), "AudifyMP_Dan");
            alice.openShareTab("Alice");
            alice.tap(R.id.btnSend);
            alice.until("Dan's phone", 20000, () -> alice.has("Dan"));
            BlockingQueue<Socket> link = new LinkedBlockingQueue<>();
            new Thread(() -> {
                try {
                    link.add(danPhone.accept());
                } catch (java.io.IOException ignored) {
                }
            }).start();
            alice.tapText("Dan");
            alice.until("the link", 10000, () -> !link.isEmpty());
            // peek leaves the socket in the queue, so the reply can be written on it later.
            BlockingQueue<String> fromAlice = reader(link.peek().getInputStream());
            alice.until("the credentials", 10000, () -> !fromAlice.isEmpty());
            JSONObject credentials = new JSONObject(fromAlice.take());
            // The credentials must be those of Alice's hotspot configuration, together with her
            // name, unique id and port 52050.
            assertEquals(AppState.hotspotConfig.SSID, credentials.getString("nwName"));
            assertEquals(AppState.hotspotConfig.preSharedKey, credentials.getString("nwPwd"));
            assertEquals(4, credentials.getInt("ntKeyMgmt"));
            assertEquals("Alice", credentials.getString("ntName"));
            assertEquals("a11ce0a11ce0a11c", credentials.getString("ntUnqId"));
            assertEquals(52050, credentials.getInt("ntPort"));
            link.peek().getOutputStream().write("{\"Command\":\"reject\"}".getBytes(StandardCharsets.UTF_8));
            alice.until("the answer", 10000, () -> "Rejected Connection Request".equals(ShadowToast.getTextOfLatestToast()));
            // the refused link is closed, so Dan's phone listens again for her retry
            alice.until("the link to close", 10000, () -> CLOSED.equals(fromAlice.peek()));
        }
        // Leaving the send screen ends the session, which AppState.isSharing reports.
        alice.back();
        alice.until("the session to end", 10000, () -> !AppState.isSharing);
    }

    /**
     * Queued by reader when the other end closes the link; the tests compare with it by equals.
     */
    private static final String CLOSED = "(closed)";

    /** What arrives over the link, one message per read, then CLOSED when the other end closes it. */
    private static BlockingQueue<String> reader(InputStream in) {
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        Thread thread = new Thread(() -> {
            // Each read of up to 4096 bytes becomes one message, so the tests rely on each message
            // arriving in a single read and no two sharing one.
            byte[] buffer = new byte[4096];
            try {
                // The loop ends when read returns 0 or -1; an IOException ends the thread instead,
                // without queuing CLOSED.
                for (int n; (n = in.read(buffer)) > 0; ) messages.add(new String(buffer, 0, n, StandardCharsets.UTF_8));
                messages.add(CLOSED);
            } catch (java.io.IOException ignored) {
            }
        });
        // As a daemon, the thread does not keep the JVM alive if the socket never closes.
        thread.setDaemon(true);
        thread.start();
        return messages;
    }
}
