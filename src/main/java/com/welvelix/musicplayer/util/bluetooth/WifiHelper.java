/*
 * Wraps WifiManager and ConnectivityManager for joining a peer's Wi-Fi network and restoring the
 * device afterwards. syncWifiState records in MyBitsApp whether Wi-Fi was on and which network was
 * connected. Connection code then uses the saved-network, add, enable, priority and binding
 * helpers. cleanUpHotspot removes the added network, whose id is kept in AppState.lastPosition,
 * and either reconnects the remembered network or turns Wi-Fi back off. The object is a lazily
 * built singleton, and after reset getInstance must be called again before further use.
 */
package com.welvelix.musicplayer.util.bluetooth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.sharing.connection.AppState;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class WifiHelper {

    private static WifiHelper instance;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    private WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static WifiHelper getInstance(Context context) {
        // The context is used only when no instance exists, and both managers come from its
        // application context.
        if (instance == null)
            instance = new WifiHelper(context);
        return instance;
    }

    private static void sortByPriority(final List<WifiConfiguration> configurations) {
        Collections.sort(configurations, new Comparator<WifiConfiguration>() {

            @Override
            public int compare(WifiConfiguration object1, WifiConfiguration object2) {
                // Sorts by priority in ascending order, which reprioritizeNetworks relies on.
                return object1.priority - object2.priority;
            }
        });
    }

    public static String intToIpString(int ip) {
        // DhcpInfo and WifiInfo store an IPv4 address with its first octet in the low byte, so the
        // bytes are read low to high. For example, 0x0101A8C0 gives 192.168.1.1.
        return String
                .format(Locale.US, "%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff),
                        (ip >> 24 & 0xff));
    }

    public static int getSecurityType(WifiConfiguration configuration) {
        // BitSet.toString gives "{1}" for a single set bit, and stripping the braces and parsing
        // yields that index; a config with only WPA_PSK set yields 1. An empty set "{}" or several
        // bits such as "{0, 1}" fail to parse and return -1.
        String keyMgmt = configuration.allowedKeyManagement.toString();
        try {
            return Integer.valueOf(keyMgmt.substring(1, keyMgmt.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void reconnectSavedNetwork() {
        try {
            // Reconnects the network remembered by syncWifiState. The finally block clears that
            // state and resets this helper even if the attempt throws.
            wifiManager.enableNetwork(MyBitsApp.wifiInfo.getNetworkId(), true);
            wifiManager.reconnect();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            MyBitsApp.currentPosition = -1;
            MyBitsApp.wifiInfo = null;
            reset();
        }
    }

    public int addNetwork(WifiConfiguration config) {
        // Android returns -1 when the add fails. The disconnect leaves it to the following
        // enableNetwork call to start the connection.
        int netId = wifiManager.addNetwork(config);
        String TAG_LOG = "Net Id=" + netId;
        wifiManager.disconnect();
        return netId;
    }

    public void bindToWifiNetwork() {
        Network boundNetwork = null;
        // Binds the process to the first connected Wi-Fi network, if any. It uses the API 23 call
        // or the older static equivalent, and failures are only printed.
        Network wiFiNetwork = getWifiNetwork();
        if (wiFiNetwork != null) {
            boundNetwork = wiFiNetwork;
            String TAG_LOG = "bind wifi network=" + wiFiNetwork.toString();
        }

        if (boundNetwork != null) {
            Network finalBoundNetwork = boundNetwork;
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    boolean result = connectivityManager.bindProcessToNetwork(finalBoundNetwork);
                    String TAG_LOG = " Bound Result = " + result;
                } else {
                    boolean result = ConnectivityManager.setProcessDefaultNetwork(finalBoundNetwork);
                    String TAG_LOG = " Bound Result = " + result;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public boolean enableNetwork(int lastPosition) {
        // Passing true asks the system to connect to this network in preference to others. The
        // method returns reconnect's result, not enableNetwork's.
        wifiManager.enableNetwork(lastPosition, true);
        return wifiManager.reconnect();
    }

    public boolean isConnectedTo(String ssid) {

        boolean isConnected = false;
        WifiInfo connection = wifiManager.getConnectionInfo();
        // ssid must be in the quoted form that getSSID returns, so a name passed without
        // surrounding quotes never matches.
        if (connection != null && ssid.equals(connection.getSSID())) {
            isConnected = true;
        }
        return isConnected;
    }

    public boolean isSupplicantAlive() {
        return wifiManager.pingSupplicant();
    }

    public boolean connectToSavedNetwork(WifiConfiguration config) {
        int securityType;
        String ssid = config.SSID;
        String key = config.preSharedKey;
        // The parsed key-management index chooses which bit a saved entry must have and which
        // password rule applies below. A value of -1 matches nothing.
        securityType = getSecurityType(config);
        String TAG_LOG = "connectToWiFi() called with: securityType = [" + securityType + "], " +
                "ssid = [" + ssid + "], " + "key = [" + key + "]";

        String SSID_TAG = "Current Ssid " + ssid;
        List<WifiConfiguration> savedNetworks = wifiManager.getConfiguredNetworks();
        int maxPriority = 0;
        WifiConfiguration similarConfig = null;
        if (savedNetworks != null) {
            for (WifiConfiguration existingConfig : savedNetworks) {
                int priority = existingConfig.priority;
                // Because the loop stops at the first match, maxPriority only covers the entries
                // scanned up to that match.
                if (priority > maxPriority) {
                    maxPriority = priority;
                }
                // Only the first saved network with the same SSID and key management is considered
                if (existingConfig.SSID.equals(ssid) && securityType >= 0
                        && existingConfig.allowedKeyManagement.get(securityType)) {

                    String SAVED_PASSWORD_TAG = "Saved preshared key is " + existingConfig.preSharedKey;
                    // Open networks match on SSID alone, while the other types also need an equal,
                    // non-null preSharedKey. A same-SSID entry with a different key still ends the
                    // search.
                    if (securityType == 0) {
                        similarConfig = existingConfig;
                    } else if (securityType == 1 || securityType == 2) {
                        if (existingConfig.preSharedKey != null && existingConfig.preSharedKey.equals(key)) {
                            similarConfig = existingConfig;
                        }
                    } else if (securityType == 3 || securityType == 4) {
                        if (existingConfig.preSharedKey != null && existingConfig.preSharedKey.equals(key)) {
                            similarConfig = existingConfig;
                        }
                    }
                    break;
                }
            }
        }
        boolean enabled = false;
        if (similarConfig != null) {
            // The found entry is raised above the others seen and saved, then enabled with others
            // disabled and reconnected. Only the enable result is returned.
            similarConfig.priority = maxPriority + 1;
            wifiManager.updateNetwork(similarConfig);
            wifiManager.saveConfiguration();
            enabled = wifiManager.enableNetwork(similarConfig.networkId, true);
            wifiManager.reconnect();
            String TAG = "Connection exists in past, enabling and connecting priority = " + maxPriority;

        }
        return enabled;
    }

    public void reset() {
        wifiManager = null;
        instance = null;
        connectivityManager = null;
    }

    public void disconnectWifi() {
        // Disables the current network only if the disconnect request was accepted. It does
        // nothing after reset, when wifiManager is null.
        if (wifiManager != null && wifiManager.disconnect()) {
            wifiManager.disableNetwork(wifiManager.getConnectionInfo().getNetworkId());
        }
    }

    public void cleanUpHotspot() {
        int lastPosition = AppState.lastPosition;
        // Removes the network this feature added, if an id was recorded.
        if (lastPosition != -1) {
            wifiManager.removeNetwork(lastPosition);
        }
        try {
            // currentPosition 1 means syncWifiState saw Wi-Fi on beforehand. If Wi-Fi is now off,
            // it is turned back on after a 1 s delay on the main thread. If it is still on, the
            // process binding is dropped and the device disconnected. In both cases the remembered
            // network is reconnected when known. Otherwise Wi-Fi is switched off and the helper
            // reset.
            if (MyBitsApp.currentPosition == 1) {
                if (!isWifiEnabled()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (wifiManager != null) {
                                wifiManager.setWifiEnabled(true);
                                if (MyBitsApp.wifiInfo != null) {
                                    reconnectSavedNetwork();
                                }
                            }
                        }
                    }, 1000);
                } else {
                    unbindNetwork();
                    wifiManager.disconnect();
                    if (MyBitsApp.wifiInfo != null) {
                        reconnectSavedNetwork();
                    }
                }
            } else {
                if (wifiManager.isWifiEnabled()) {
                    unbindNetwork();
                    wifiManager.disconnect();
                    wifiManager.setWifiEnabled(false);
                }
                MyBitsApp.currentPosition = -1;
                reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean enableWifi() {
        // Returns true at once when Wi-Fi is already on; otherwise it returns the result of the
        // enable request.
        if (wifiManager.isWifiEnabled())
            return true;
        return wifiManager.setWifiEnabled(true);
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public DhcpInfo getDhcpInfo() {
        return wifiManager.getDhcpInfo();
    }

    public int getConnectedNetworkId() {
        WifiInfo connection = wifiManager.getConnectionInfo();
        // Returns 0 when no connection info is available.
        return connection == null ? 0 : connection.getNetworkId();
    }

    public int getMaxPriority() {
        List<WifiConfiguration> savedNetworks = wifiManager.getConfiguredNetworks();
        // Returns 0 when the saved list is null or empty.
        int mPriority = 0;
        if (savedNetworks != null) {
            if (!savedNetworks.isEmpty()) {
                for (WifiConfiguration wifiConfiguration : savedNetworks) {
                    if (wifiConfiguration.priority > mPriority) {
                        mPriority = wifiConfiguration.priority;
                    }
                }
            }
        }
        return mPriority;
    }

    public Network getWifiNetwork() {
        Network result = null;
        Network[] networks = connectivityManager.getAllNetworks();
        if (networks != null) {
            for (Network network : networks) {
                NetworkInfo info = connectivityManager.getNetworkInfo(network);
                // Only a Wi-Fi network that is both available and connected is returned; otherwise
                // the result is null.
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isAvailable() && info.isConnected()) {
                    result = network;
                    break;
                }
            }
        }
        return result;
    }

    public String getIpAddressString() {
        WifiInfo connection = wifiManager.getConnectionInfo();
        int ipAddress = connection != null ? connection.getIpAddress() : 0;
        return intToIpString(ipAddress);
    }

    public boolean isWifiConnected() {
        // Looks only at the active default network, unlike isWifiConnectingOrConnected, which
        // scans every network and also counts one still connecting.
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                && networkInfo.isConnected();
    }

    public boolean isWifiConnectingOrConnected() {
        boolean isConnected = false;
        Network[] networks = connectivityManager.getAllNetworks();
        if (networks != null) {
            for (Network network : networks) {
                NetworkInfo info = connectivityManager.getNetworkInfo(network);
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isAvailable() && info.isConnectedOrConnecting()) {
                    isConnected = true;
                    break;
                }
            }
        }

        return isConnected;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public boolean syncWifiState() {
        boolean wifiState = isWifiEnabled();
        int currentWifiState = wifiState ? 1 : 0;
        // The first call records 1 or 0 for Wi-Fi on or off, and later calls leave that value
        // alone until cleanup sets it back to -1. The connection info is captured once, and only
        // when Wi-Fi is on and connected.
        if (MyBitsApp.currentPosition == -1) {
            MyBitsApp.currentPosition = currentWifiState;
        }

        if (wifiState && isWifiConnected() && MyBitsApp.wifiInfo == null) {
            MyBitsApp.wifiInfo = getConnectionInfo();
        }
        return wifiState;
    }

    public int reprioritizeNetworks() {
        int networksSize = 0;
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        // Keeps the existing order but renumbers priorities 0..n-1 and returns n. For example,
        // priorities 5, 999999 and 12 become 0, 2 and 1, and 3 is returned, so the caller's n sits
        // above all of them.
        if (configurations != null && !configurations.isEmpty()) {
            networksSize = configurations.size();
            sortByPriority(configurations);
            Iterator<WifiConfiguration> iterator = configurations.iterator();
            for (int i = 0; i < networksSize; i++) {
                WifiConfiguration existingConfig = iterator.next();
                existingConfig.priority = i;
                wifiManager.updateNetwork(existingConfig);
            }
            wifiManager.saveConfiguration();
        }
        return networksSize;
    }

    public void unbindNetwork() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // A null network clears the binding and returns the process to default routing.
                connectivityManager.bindProcessToNetwork(null);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
