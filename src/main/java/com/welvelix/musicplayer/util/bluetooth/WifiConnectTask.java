/*
 * Joins a given Wi-Fi network using its SSID, password and a numeric security type. It then checks
 * that the network's gateway is reachable and reports the gateway address and the result to an
 * ItemSelectListener. The constructor turns Wi-Fi on and calls onReady. run then polls once a
 * second for up to about 40 seconds: it configures or enables the network, waits for DHCP, binds
 * the process to Wi-Fi and pings the gateway. The id of any network it adds is stored in
 * AppState.lastPosition, where later retries and WifiHelper.cleanUpHotspot find it.
 */
package com.welvelix.musicplayer.util.bluetooth;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Build;

import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.share.callback.device.ItemSelectListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;

public class WifiConnectTask implements Runnable {
    private String ssid, password;
    private int securityType;
    /**
     * Set by pingHost once the gateway answers, which ends the polling loop early.
     */
    private boolean stopped;
    private WeakReference<Context> contextRef;
    /**
     * The dotted gateway address from DHCP. It stays null if no lease with a gateway was seen.
     */
    private String ipAddress = null;
    private boolean connected = false;
    private WifiHelper wifiHelper;
    private ItemSelectListener callback;
    private WifiConfiguration config;
    public WifiConnectTask(Context context, String ssid, String password, int securityType, ItemSelectListener callback) {
        this.ssid = ssid;
        this.password = password;
        this.securityType = securityType;
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
        // The weak reference is dereferenced at once, so context must be non-null here. The helper
        // singleton is built from its application context.
        wifiHelper = WifiHelper.getInstance(contextRef.get().getApplicationContext());
        wifiHelper.enableWifi();
        stopped = false;
        // onReady fires on the constructing thread, before run starts.
        callback.onReady();
    }

    private void pingHost() {
        try {
            // Checks reachability with a 1000 ms timeout. stopped copies the result, so a reply
            // ends the loop; an IOException leaves both flags unchanged and the next pass pings
            // again.
            connected = InetAddress.getByName(ipAddress).isReachable(1000);
            stopped = connected;
            String STATE_TAG = "IPAddress=" + ipAddress + " Ping state = " + connected;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean connectWithSecurity() {
        // When the device is already on the target SSID, nothing is changed and true is returned.
        if (!wifiHelper.isConnectedTo(config.SSID)) {
            // Devices whose Build.BRAND equals "xiaomi" skip this disconnect, and the same check
            // guards each disconnect below.
            if (!"xiaomi".equals(Build.BRAND) && wifiHelper.isWifiConnected()) {
                wifiHelper.disconnectWifi();
            }
            // Codes 4 and 3 set up a pre-shared key with RSN/CCMP and with WPA/TKIP respectively.
            // Codes 2 and 1 set up WEP with 104-bit and 40-bit group ciphers, and 0 is open. Any
            // other value leaves key management unset.
            switch (securityType) {
                case 4:
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    // A 64-hex-digit string is taken as a raw key and stored unquoted. Anything
                    // else is treated as a passphrase and wrapped in quotes, so secret123 is
                    // stored as "secret123".
                    if (password != null && !password.equals("") && password.matches("[0-9A-Fa-f]{64}")) {
                        config.preSharedKey = password;
                    } else {
                        config.preSharedKey = '"' + password + '"';
                    }
                    break;
                case 3:
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    if (password != null && !password.equals("") && password.matches("[0-9A-Fa-f]{64}")) {
                        config.preSharedKey = password;
                    } else {
                        config.preSharedKey = '"' + password + '"';
                    }
                    break;
                case 2:
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                    // WEP keys follow the same rule: 26 hex digits (10 in case 1) are stored raw,
                    // and others are quoted. A null password leaves wepKeys[0] unset.
                    if (password != null && password.matches("[0-9A-Fa-f]{26}")) {
                        config.wepKeys[0] = password;
                    } else if (password != null) {
                        config.wepKeys[0] = String.format("\"%s\"", password);
                    }
                    break;
                case 1:
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    if (password != null && password.matches("[0-9A-Fa-f]{10}")) {
                        config.wepKeys[0] = password;
                    } else if (password != null) {
                        config.wepKeys[0] = String.format("\"%s\"", password);
                    }
                    break;
                case 0:
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    break;
                default:
                    break;
            }
            // A matching saved network is tried first. Otherwise, if the supplicant answers, the
            // config is added and its id is stored in AppState.lastPosition. The result of
            // enabling that id is then returned.
            if (!wifiHelper.connectToSavedNetwork(config)) {
                if (wifiHelper.isSupplicantAlive()) {
                    AppState.lastPosition = wifiHelper.addNetwork(config);
                    return wifiHelper.enableNetwork(AppState.lastPosition);
                }
                if (!"xiaomi".equals(Build.BRAND) && wifiHelper.isWifiConnectingOrConnected()) {
                    wifiHelper.disconnectWifi();
                }
            } else {
                return true;
            }
            // Reached only when neither a saved network nor adding one worked. Wi-Fi is left
            // disconnected and false is returned.
            if (!"xiaomi".equals(Build.BRAND)) {
                wifiHelper.disconnectWifi();
            }
            return false;
        }
        return true;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        config = new WifiConfiguration();
        // Quoted because isConnectedTo compares it against WifiInfo.getSSID, which returns the
        // name in quotes.
        config.SSID = String.format("\"%s\"", ssid);
        // The new network goes one above the highest saved priority. Near the 999999 cap, all
        // saved networks are renumbered 0..n-1 and n is used instead; for example, three saved
        // networks give priority 3.
        int priority = wifiHelper.getMaxPriority() + 1;
        if (priority >= 999999) {
            priority = wifiHelper.reprioritizeNetworks();
        }
        // Marked hidden so the network can be found even when its name is not broadcast.
        config.hiddenSSID = true;
        config.status = WifiConfiguration.Status.ENABLED;
        config.priority = priority;

        String PRIORITY_TAG = "Priority=" + priority;
        try {
            long timeStamp;
            boolean hasConnected = false;
            while (true) {
                // Milliseconds elapsed since run began. The 10, 20 and 40 second thresholds below
                // are measured against it.
                timeStamp = System.currentTimeMillis() - startTime;
                // If Wi-Fi is off and cannot be turned on, the task gives up and reports whatever
                // it has.
                if (!wifiHelper.isWifiEnabled()) {
                    if (!wifiHelper.enableWifi()) {
                        break;
                    }
                } else if (wifiHelper.isConnectedTo(config.SSID) || hasConnected) {
                    DhcpInfo wiFiDhcpInfo = wifiHelper.getDhcpInfo();
                    // A zero gateway means there is no usable DHCP lease yet.
                    boolean hasDhcpInfo = wiFiDhcpInfo != null && wiFiDhcpInfo.gateway != 0;
                    if (hasDhcpInfo && wifiHelper.isConnectedTo(config.SSID)) {
                        String deviceIP = "This Device Ip" + wifiHelper.getIpAddressString();
                        String DeviceNetworkId = "This Device Network Id" + wifiHelper.getConnectedNetworkId();
                        // The process is bound to the Wi-Fi network before pinging, so the check
                        // goes over that link rather than another network.
                        wifiHelper.bindToWifiNetwork();
                        ipAddress = WifiHelper.intToIpString(wiFiDhcpInfo.gateway);
                        String.format("establishHotspotConnection(): DhcpInfo: gateway: %s dns1: %s dns2: %s ipAddr: %s serverAddr: %s netMask: %s",
                                ipAddress, WifiHelper.intToIpString(wiFiDhcpInfo.dns1), WifiHelper.intToIpString(wiFiDhcpInfo.dns2),
                                WifiHelper.intToIpString(wiFiDhcpInfo.ipAddress), WifiHelper.intToIpString(wiFiDhcpInfo.serverAddress),
                                WifiHelper.intToIpString(wiFiDhcpInfo.netmask));
                        pingHost();
                    } else if (timeStamp > 20000) {
                        try {
                            if (!wifiHelper.isConnectedTo(config.SSID)) {
                                if (!"xiaomi".equals(Build.BRAND) && wifiHelper.isWifiConnectingOrConnected()) {
                                    wifiHelper.disconnectWifi();
                                }
                                if (!wifiHelper.connectToSavedNetwork(config) && wifiHelper.isSupplicantAlive()) {
                                    AppState.lastPosition = wifiHelper.addNetwork(config);
                                    wifiHelper.enableNetwork(AppState.lastPosition);
                                }
                            } else {
                                if (!wifiHelper.connectToSavedNetwork(config) && wifiHelper.isSupplicantAlive()) {
                                    AppState.lastPosition = wifiHelper.addNetwork(config);
                                    wifiHelper.enableNetwork(AppState.lastPosition);
                                }
                                Thread.sleep(5000);
                            }
                        } catch (Throwable error) {
                            error.printStackTrace();
                        }
                    } else if (timeStamp > 10000 && wifiHelper.isSupplicantAlive() && AppState.lastPosition != -1) {
                        wifiHelper.enableNetwork(AppState.lastPosition);
                    }
                } else {
                    // Not on the SSID and no earlier success, so the code configures the network
                    // and requests the connection.
                    hasConnected = connectWithSecurity();
                }
                // The loop ends after 40 s or once the ping succeeds. Otherwise it waits 1 s, and
                // an interrupt also ends it.
                if (timeStamp > 40000 || stopped) {
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        try {
            String ID_POST_LOG_TAG = "onPostExecute() ipAddress = " + ipAddress + " connected = " + connected;
            // Reports on every exit from the loop, with ipAddress possibly null and connected
            // false when no lease or reply was seen. The fields are then cleared, so the task is
            // single-use.
            callback.onItemSelected(ipAddress, connected);
            this.contextRef = null;
            this.ssid = null;
            this.password = null;
            this.callback = null;
            this.wifiHelper = null;
            this.config = null;
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }
}
