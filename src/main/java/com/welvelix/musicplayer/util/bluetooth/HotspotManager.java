/*
 * Chooses one hotspot implementation per process by SDK level and offers enable, disable, state
 * and configuration calls on it. getInstance builds the subclass once, using the WifiManager from
 * the application context, and keeps it in a static field until reset clears it. The pre-26
 * subclass reaches hidden WifiManager AP methods through reflection, which its static initializer
 * resolves by name. Every reflective call goes through invokeMethod, which turns invocation
 * failures into null, and the boolean results read that null as false. The 26+ subclass holds a
 * public LocalOnlyHotspotReservation field that this class only reads and closes, and it reuses
 * the legacy reflective query for isEnabled.
 */
package com.welvelix.musicplayer.util.bluetooth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *
 * A Class representing a WifiHotspot manager. It adapts to different APIs.
 * For API >=26 it holds a LocalOnlyHotspotReservation
 * For API <=25 it falls back to the older deprecated methods.
 */
public abstract class HotspotManager {
    private static HotspotManager instance;

    private WifiManager wifiManager;

    /**
     * The Context is used only on the first call, or the first call after reset. Later calls
     * return the existing object whatever context is passed.
     */
    public static HotspotManager getInstance(Context context) {
        if (instance == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                instance = new OreoHotspotManager(context);
            } else {
                instance = new LegacyHotspotManager(context);
            }
        }
        return instance;
    }

    private HotspotManager(Context context) {
        // Taken from the application context, so the manager is tied to the app rather than to the
        // context passed in.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        if (Build.VERSION.SDK_INT>=23) {
            ConnectivityManager connectivityManager = context.getApplicationContext().getSystemService
                    (ConnectivityManager.class);
        }
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }


    /**
     * Clears the static instance so the next getInstance builds a fresh manager. This object's
     * getWifiManager returns null afterwards, so callers should stop using it.
     */
    public void reset(){
        wifiManager = null;
        instance = null;
    }

    public abstract WifiConfiguration getConfiguration();

    public abstract boolean isEnabled();

    public abstract boolean enableHotspot(String ssid, String psw);

    public abstract boolean disableHotspot();

    /**
     * Reflection helpers
     *
     */
    private static Object invokeMethod(Method method, Object obj, Object... args) {
        // Returns the invoked method's result. It returns null when access is denied, when the
        // arguments do not match, or when the method itself throws.
        try {
            return method.invoke(obj, args);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            final String TAG_LOG = "exception in invoking methods: " + method.getName() + "(): "
                    + ex.getMessage();
        }
        return null;
    }

    /**
     *
     * Implementation for Hotspot Manager and Reservation API >= 26
     */
    public static class OreoHotspotManager extends HotspotManager {
        /**
         * Public, so code outside this class can supply the reservation. getConfiguration reads it
         * and disableHotspot releases it.
         */
        public WifiManager.LocalOnlyHotspotReservation reservation;

        private OreoHotspotManager(Context context) {
            super(context);
        }

        @Override
        public WifiConfiguration getConfiguration() {
            // With no reservation held, there is no configuration to report.
            return reservation == null ?
                    null : reservation.getWifiConfiguration();
        }

        @Override
        public boolean isEnabled() {
            // Calling the legacy static method triggers LegacyHotspotManager's static initializer,
            // so the reflected isWifiApEnabled lookup is available here too.
            return LegacyHotspotManager.queryApEnabled(getWifiManager());
        }

        @Override
        public boolean enableHotspot(String ssid, String psw) {
            return restoreSavedConfig();
        }

        public boolean restoreSavedConfig() {
            return false;
        }

        @Override
        public boolean disableHotspot() {
            // Closing releases the local-only hotspot. The field is cleared so a second call does
            // nothing, and true is returned either way.
            if (reservation != null) {
                reservation.close();
                reservation = null;
            }
            return true;
        }
    }

    /**
     *
     * Implementation for Hotspot Manager API <= 25
     *
     * Handles old deprecated communication with WifiManager.
     */
    public static class LegacyHotspotManager extends HotspotManager {
        /**
         * Hidden WifiManager methods are found by name in the static block. Any name absent on the
         * device leaves its field null.
         */
        private static Method getApConfigMethod;
        private static Method isApEnabledMethod;
        private static Method setApEnabledMethod;
        private static Method setApConfigMethod;

        static {
            // Runs once, when the class is initialised. If a name is declared more than once, the
            // last match seen wins.
            for (Method method : WifiManager.class.getDeclaredMethods()) {
                switch (method.getName()) {
                case "getWifiApConfiguration":
                    getApConfigMethod = method;
                    break;
                case "getWifiApState":
                    break;
                case "isWifiApEnabled":
                    isApEnabledMethod = method;
                    break;
                case "setWifiApEnabled":
                    setApEnabledMethod = method;
                    break;
                case "setWifiApConfiguration":
                    setApConfigMethod = method;
                    break;
                }
            }
        }

        public static boolean queryApEnabled(WifiManager wifiManager) {
            Object result = invokeMethod(isApEnabledMethod, wifiManager);
            // A failed reflective call yields null, which is reported as disabled.
            if (result == null) return false;
            return (Boolean) result;
        }

        /**
         * Holds the device's AP configuration from before the first enableHotspot, kept so it can
         * be written back. It is null when nothing is pending.
         */
        private WifiConfiguration savedConfig;

        private LegacyHotspotManager(Context context) {
            super(context);
        }

        @Override
        public WifiConfiguration getConfiguration() {
            return (WifiConfiguration) invokeMethod(getApConfigMethod, getWifiManager());
        }

        @Override
        public boolean isEnabled() {
            return queryApEnabled(getWifiManager());
        }

        @Override
        public boolean enableHotspot(String ssid, String psw) {
            // Station Wi-Fi is switched off before the AP is configured and enabled.
            getWifiManager().setWifiEnabled(false);

            // Captured only once, so enabling twice does not overwrite the original configuration
            // with this class's own.
            if (savedConfig == null) savedConfig = getConfiguration();
            final WifiConfiguration config = new WifiConfiguration();
            // The given name always gets a fixed prefix in front of it.
            config.SSID = "AudifyMP_" + ssid;
            // Passphrases of 8 or more characters get WPA-PSK. A null or shorter one gives an open
            // network: for example, "1234567" (7 chars) is dropped and the AP is left without a
            // key.
            if(psw != null && psw.length() >= 8) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.preSharedKey = psw;
            } else {
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            }
            // Sets the new config and turns the AP on in one reflective call. It returns that
            // call's boolean, or false if reflection failed.
            return applyEnabled(config, true);
        }

        public boolean restoreSavedConfig() {
            // Returns false when nothing is saved. Otherwise it writes the saved config back,
            // ignoring that call's result, and clears the field so the restore happens at most
            // once.
            if (savedConfig == null) return false;
            applyConfig(savedConfig);
            savedConfig = null;
            return true;
        }

        @Override
        public boolean disableHotspot() {
            restoreSavedConfig();
            // restoreSavedConfig has just cleared savedConfig, so the AP is switched off with a
            // null configuration argument.
            return applyEnabled(savedConfig, false);
        }

        /**
         * Both helpers map a null reflective result to false and otherwise unbox the hidden
         * method's boolean.
         */
        private boolean applyConfig(WifiConfiguration config) {
            Object result = invokeMethod(setApConfigMethod, getWifiManager(), config);
            if (result == null) return false;
            return (Boolean) result;
        }

        private boolean applyEnabled(WifiConfiguration config, boolean enable) {
            Object result = invokeMethod(setApEnabledMethod, getWifiManager(), config, enable);
            if (result == null) return false;
            return (Boolean) result;
        }

    }
}
