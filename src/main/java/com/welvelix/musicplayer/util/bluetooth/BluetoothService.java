/*
 * Keeps one process-wide RFCOMM link, either accepted by listen or opened by connect, and reports
 * its life to a single Handler. Both of those calls begin with stop, so a new attempt replaces the
 * previous socket; the background thread that made the link then runs connected, which reads until
 * the stream ends and posts each chunk. Shared fields are guarded by the instance lock, and each
 * thread compares its own socket with the current field, so a link that stop closed or another
 * call replaced ends without posting events.
 */
package com.welvelix.musicplayer.util.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One RFCOMM link between two phones, used only for discovery replies and the hotspot
 * credentials. Events go to the handler: 2 read (byte[] obj, arg1 length), 3 write, 4 connected,
 * 5 connect failed (Bundle "device_name"), 6 connection lost.
 */
@SuppressLint("MissingPermission")
public class BluetoothService {
    /**
     * NAME goes in the service record; the UUID must match on both phones because connect looks
     * the service up by it.
     */
    private static final String NAME = "inMusicShare";
    private static final UUID SERVICE_UUID = UUID.fromString("7a9c3b55-78e0-4c2a-9f3e-5d1b1c4a8e21");
    private static BluetoothService instance;

    private Handler handler;
    private BluetoothServerSocket serverSocket;
    private BluetoothSocket socket;
    private boolean listening;
    /**
     * Holds at most one thread, created on demand and ended after 30 idle seconds, with an
     * unbounded queue, so writes run one at a time in the order they were called.
     */
    private final ExecutorService writer = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Created on first use; after release clears it, the next call makes a fresh instance with no
     * handler.
     */
    public static synchronized BluetoothService getInstance() {
        if (instance == null) {
            instance = new BluetoothService();
        }
        return instance;
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized boolean isListening() {
        return listening;
    }

    /**
     * Does nothing without a handler, and arg2 is always -1; holding the lock keeps setHandler
     * from swapping the handler while a message is posted.
     */
    private synchronized void send(int what, int arg1, Object obj, Bundle data) {
        if (handler != null) {
            android.os.Message message = handler.obtainMessage(what, arg1, -1, obj);
            if (data != null) {
                message.setData(data);
            }
            message.sendToTarget();
        }
    }

    /**
     * Waits for one incoming connection and then reads from it.
     */
    public synchronized void listen() {
        // stop first closes any earlier server socket and link, so a pending accept from an
        // earlier listen fails and its thread ends.
        stop();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        try {
            serverSocket = adapter.listenUsingRfcommWithServiceRecord(NAME, SERVICE_UUID);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return;
        }
        listening = true;
        // The accept thread keeps its own reference so it can later tell whether this server
        // socket is still current.
        final BluetoothServerSocket server = serverSocket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothSocket accepted = server.accept();
                    synchronized (BluetoothService.this) {
                        listening = false;
                        // If stop or another listen replaced the server socket while accept was
                        // blocked, the new connection is closed and dropped.
                        if (server != serverSocket) {
                            accepted.close();
                            return;
                        }
                        // Only one connection is taken per listen, so the server socket closes
                        // once a peer is in.
                        closeQuietly(serverSocket);
                        serverSocket = null;
                    }
                    // The read loop runs on this same thread, outside the lock.
                    connected(accepted);
                } catch (IOException e) {
                    synchronized (BluetoothService.this) {
                        // accept also fails when stop closes the socket; the flag is cleared here
                        // only if this socket is still current, so a newer listen keeps its flag.
                        if (server == serverSocket) {
                            listening = false;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Opens a link to the device; on failure the handler gets 5 with the device's name.
     */
    public synchronized void connect(final BluetoothDevice device) {
        stop();
        if (device == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket client = null;
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null) {
                        // A discovery in progress slows a connection attempt, so it is cancelled
                        // first.
                        adapter.cancelDiscovery();
                    }
                    client = device.createRfcommSocketToServiceRecord(SERVICE_UUID);
                    synchronized (BluetoothService.this) {
                        // The socket is published before the blocking connect, so stop can close
                        // it and cut the attempt short.
                        socket = client;
                    }
                    client.connect();
                    connected(client);
                } catch (IOException | SecurityException e) {
                    closeQuietly(client);
                    synchronized (BluetoothService.this) {
                        // When stop cleared the socket or another connect replaced it, the failure
                        // is expected and no event goes out; if creating the socket itself threw,
                        // client is null and event 5 is still sent.
                        if (client != null && socket != client) {
                            return;
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("device_name", device.getName());
                    send(5, 0, null, bundle);
                }
            }
        }).start();
    }

    private void connected(BluetoothSocket link) throws IOException {
        InputStream input;
        synchronized (this) {
            socket = link;
            input = link.getInputStream();
        }
        send(4, 0, null, null);
        // Each read is cloned because the next read overwrites this buffer while the handler may
        // still hold the last message; arg1 gives how many leading bytes of the 4096-byte copy are
        // valid, so a 57-byte reply arrives with arg1 57.
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                int count = input.read(buffer);
                // A negative count means the peer closed the stream.
                if (count < 0) {
                    break;
                }
                send(2, count, buffer.clone(), null);
            }
        } catch (IOException ignored) {
        }
        synchronized (this) {
            // Only a link that is still current posts 6, so a drop by the peer is reported while a
            // link ended by stop or replaced by a newer one returns silently.
            if (socket != link) {
                return;
            }
            socket = null;
        }
        closeQuietly(link);
        send(6, 0, null, null);
    }

    /**
     * Writes one UTF-8 text message to the connected peer.
     */
    public void writeText(String text) {
        final BluetoothSocket link;
        synchronized (this) {
            // The link is read under the lock but written outside it; with no link, the text is
            // dropped without an event.
            link = socket;
        }
        if (link == null) {
            return;
        }
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream output = link.getOutputStream();
                    output.write(bytes);
                    output.flush();
                    // Event 3 is posted only after a successful flush, carrying the sent bytes and
                    // their count; a failed write only prints a trace.
                    send(3, bytes.length, bytes, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the listening socket and the link; no event is sent for a link closed here.
     */
    public synchronized void stop() {
        listening = false;
        // Closing the server socket makes a blocked accept throw, and closing the link ends the
        // read loop; socket is nulled first, so connected returns without event 6.
        closeQuietly(serverSocket);
        serverSocket = null;
        BluetoothSocket link = socket;
        socket = null;
        closeQuietly(link);
    }

    /**
     * Stops everything and drops the handler and the singleton.
     */
    public void release(Context context) {
        // Locks the class, the same monitor getInstance uses, so clearing the singleton cannot
        // race with creating it.
        synchronized (BluetoothService.class) {
            stop();
            handler = null;
            if (instance == this) {
                instance = null;
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
