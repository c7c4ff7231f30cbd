// Stand-in for the phone's Bluetooth: the adapter turns on and off with the system's state
// broadcasts, discovery reports the devices placed in range, and an RFCOMM link is a TCP link to
// this machine (ShadowShareWifi.peerHost()): a device's address names the port its RFCOMM service
// listens on; this adapter's port is the setting standin.btPort (default: a free port).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ShadowShareBluetooth {
    /** Devices in range of this phone: address -> name. */
    public static final Map<String, String> inRange = new LinkedHashMap<>();
    private static int ownPort = -1;
    private static int discoveryRound;
    private static final Set<Closeable> open = ConcurrentHashMap.newKeySet();

    /** The app's process ends: the system closes its RFCOMM sockets (and no phone is near). */
    public static void endProcess() {
        inRange.clear();
        for (Closeable socket : open) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        open.clear();
    }

    /** The address of the device whose RFCOMM service listens on this port. */
    public static String address(int port) {
        return String.format("02:00:00:00:%02X:%02X", port >> 8, port & 0xff);
    }

    /** This phone's RFCOMM port. */
    public static synchronized int ownPort() {
        if (ownPort < 0) {
            ownPort = Integer.getInteger("standin.btPort", 0);
            if (ownPort == 0) {
                try (ServerSocket free = new ServerSocket(0)) {
                    ownPort = free.getLocalPort();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return ownPort;
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        @Implementation
        protected String getAddress() {
            // On the real platform apps get the fixed "02:00:00:00:00:00" here; this address
            // instead encodes this phone's RFCOMM port.
            return address(ownPort());
        }

        @Implementation
        protected boolean enable() {
            if (!isEnabled()) {
                super.enable();
                // Only STATE_ON is sent, with no STATE_TURNING_ON before it and no
                // EXTRA_PREVIOUS_STATE; a real adapter turns on in steps and broadcasts each one.
                send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
            }
            return true;
        }

        @Implementation
        protected boolean disable() {
            if (isEnabled()) {
                super.disable();
                // Likewise STATE_OFF arrives at once, without STATE_TURNING_OFF first.
                send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
            }
            return true;
        }

        /** Reports the devices in range at once; the round ends after 12 s unless cancelled. */
        @Implementation
        protected boolean startDiscovery() {
            super.startDiscovery();
            final int round = ++discoveryRound;
            send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
            for (Map.Entry<String, String> device : inRange.entrySet()) {
                BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getKey());
                shadowOf(found).setName(device.getValue());
                // Each found device carries a fixed signal strength and no EXTRA_CLASS, which a
                // real ACTION_FOUND always includes.
                send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found)
                        .putExtra(BluetoothDevice.EXTRA_NAME, device.getValue()).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -45));
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (round == discoveryRound && isDiscovering()) {
                    cancelDiscovery();
                    send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
                }
            }, 12000);
            return true;
        }

        @Implementation
        protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
            BluetoothServerSocket server = super.listenUsingRfcommWithServiceRecord(name, uuid);
            ServerLink link = Shadow.extract(server);
            // Name and uuid are ignored: every listener binds the same port, where a real adapter
            // keeps a service record per uuid.
            link.tcp = new ServerSocket();
            open.add(link.tcp);
            link.tcp.setReuseAddress(true);
            link.tcp.bind(new InetSocketAddress(ownPort()));
            return server;
        }
    }

    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @RealObject private BluetoothDevice device;

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
            // The uuid is ignored; connect() reaches whatever listens on the port that the
            // device's address encodes.
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            ReflectionHelpers.setField(socket, "mDevice", device);
            return socket;
        }
    }

    @Implements(BluetoothServerSocket.class)
    public static class ServerLink extends ShadowBluetoothServerSocket {
        private ServerSocket tcp;

        @Implementation
        protected BluetoothSocket accept(int timeout) throws IOException {
            tcp.setSoTimeout(Math.max(timeout, 0));
            Socket accepted = tcp.accept();
            open.add(accepted);
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            ((Link) Shadow.extract(socket)).tcp = accepted;
            return socket;
        }

        @Implementation
        protected void close() throws IOException {
            if (tcp != null) tcp.close();
            super.close();
        }
    }

    @Implements(BluetoothSocket.class)
    public static class Link extends ShadowBluetoothSocket {
        @RealObject private BluetoothSocket socket;
        private volatile Socket tcp;

        @Implementation
        protected void connect() throws IOException {
            String address = socket.getRemoteDevice().getAddress();
            int port = Integer.parseInt(address.substring(12, 14), 16) << 8 | Integer.parseInt(address.substring(15), 16);
            Socket link = new Socket();
            open.add(link);
            link.connect(new InetSocketAddress(ShadowShareWifi.peerHost(), port), 5000);
            tcp = link;
        }

        @Implementation
        protected InputStream getInputStream() {
            try {
                return tcp.getInputStream();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected OutputStream getOutputStream() {
            try {
                return tcp.getOutputStream();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected boolean isConnected() {
            return tcp != null && !tcp.isClosed();
        }

        @Implementation
        protected void close() throws IOException {
            if (tcp != null) tcp.close();
        }
    }
}
