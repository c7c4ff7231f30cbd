// Stand-in for the phone's Wi-Fi: the local-only hotspot (a generated name and passphrase, handed
// over as the system does) and joining a network, whose gateway then is this machine (setting
// standin.peerHost, default the loopback address).
package standin;

import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;

@Implements(WifiManager.class)
public class ShadowShareWifi extends ShadowWifiManager {
    private static final SecureRandom random = new SecureRandom();
    @RealObject private WifiManager manager;
    private WifiManager.LocalOnlyHotspotReservation reservation;
    /** A LocalOnlyHotspotCallback.ERROR_* reason the next hotspots fail with; 0 lets them start. */
    public static int failure;

    /** The address a joined network's gateway has: this machine. */
    public static InetAddress peerHost() {
        try {
            String host = System.getProperty("standin.peerHost");
            return host == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void startLocalOnlyHotspot(final WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
        if (failure != 0) {
            (handler != null ? handler : new Handler(Looper.getMainLooper())).post(() -> callback.onFailed(failure));
            return;
        }
        StringBuilder passphrase = new StringBuilder();
        for (int i = 0; i < 10; i++) passphrase.append((char) ('a' + random.nextInt(26)));
        SoftApConfiguration config = new SoftApConfiguration.Builder()
                .setSsid("AndroidShare_" + (1000 + random.nextInt(9000)))
                .setPassphrase(passphrase.toString(), SoftApConfiguration.SECURITY_TYPE_WPA2_PSK)
                .build();
        final WifiManager.LocalOnlyHotspotReservation started = manager.new LocalOnlyHotspotReservation(config);
        reservation = started;
        apStateChanged(WifiManager.WIFI_AP_STATE_ENABLED);
        (handler != null ? handler : new Handler(Looper.getMainLooper())).post(() -> callback.onStarted(started));
    }

    /** Called by LocalOnlyHotspotReservation.close(). */
    @Implementation
    protected void stopLocalOnlyHotspot() {
        reservation = null;
        apStateChanged(WifiManager.WIFI_AP_STATE_DISABLED);
    }

    @Implementation
    protected int getWifiApState() {
        return reservation != null ? WifiManager.WIFI_AP_STATE_ENABLED : WifiManager.WIFI_AP_STATE_DISABLED;
    }

    /** Joining: connected to the network, its DHCP gateway is peerHost(). */
    @Implementation
    @Override
    protected void connect(WifiConfiguration config, WifiManager.ActionListener listener) {
        super.connect(config, listener);
        byte[] address = peerHost().getAddress();
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds IPv4 addresses low byte first.
        dhcp.gateway = (address[0] & 0xff) | (address[1] & 0xff) << 8 | (address[2] & 0xff) << 16 | (address[3] & 0xff) << 24;
        dhcp.serverAddress = dhcp.gateway;
        dhcp.ipAddress = dhcp.gateway;
        setDhcpInfo(dhcp);
    }

    private static void apStateChanged(int state) {
        Intent intent = new Intent(WifiManager.WIFI_AP_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_WIFI_AP_STATE, state);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
