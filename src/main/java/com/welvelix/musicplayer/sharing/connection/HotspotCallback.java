/*
 * Receives the results of a local-only Wi-Fi hotspot request and hands them to the requesting
 * activity, held only through a WeakReference so the callback does not keep it alive. On start,
 * the reservation is stored on the MyBitsApp application object and its WifiConfiguration in
 * AppState. Then the ShareHostActivity starts its share server, or else the reservation is closed.
 * On stop, the shared AppState fields are reset, the reservation is closed while the host's
 * activity2 is still open, and the reference is dropped.
 */
package com.welvelix.musicplayer.sharing.connection;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.sharing.activities.SenderActivity;
import com.welvelix.musicplayer.sharing.activities.ShareHostActivity;

import java.lang.ref.WeakReference;

public class HotspotCallback extends WifiManager.LocalOnlyHotspotCallback {
    private WeakReference<AppCompatActivity> activityRef;

    @Override
    public void onFailed(int reason) {
        super.onFailed(reason);
        String s = "Failed To start Hotspot Reason : " + reason;
        // Every reason reaches the host activity, which retries once and then tells the user.
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            if (activityRef.get() instanceof ShareHostActivity) {
                ((ShareHostActivity) activityRef.get()).onHotspotFailed();
            }
        }
    }

    @Override
    public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
        super.onStarted(reservation);
        // If the activity is already gone, the reservation is closed at once so the hotspot does
        // not stay up without an owner.
        if (activityRef != null && activityRef.get() != null) {
            ((MyBitsApp) activityRef.get().getApplication()).hotspotReservation = reservation;
            WifiConfiguration hotspotConfig = reservation.getWifiConfiguration();
            if (hotspotConfig != null && activityRef.get() != null) {
                AppState.hotspotConfig = hotspotConfig;
                if (AppUtils2.isAndroid8OrLater()) {
                    // Starting the server keeps the reservation open; for a finishing or non-host
                    // activity it is closed and cleared from the application object.
                    if (activityRef.get() instanceof ShareHostActivity && !activityRef.get().isFinishing()) {
                        ((ShareHostActivity) activityRef.get()).startShareServer();
                        return;
                    }
                    ((MyBitsApp) activityRef.get().getApplication()).hotspotReservation.close();
                    ((MyBitsApp) activityRef.get().getApplication()).hotspotReservation = null;
                }
            }
        } else {
            reservation.close();
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();

        // Once activityRef is cleared at the end, a later onStarted closes its reservation
        // straight away and onFailed does nothing.
        if (activityRef != null) {
            AppState.viewMode = 0;
            AppState.hotspotConfig = null;
            AppState.albumArt = null;
            // The reservation is closed only while the host's activity2 exists and is not
            // finishing; otherwise it stays on the application object. Failures while closing are
            // printed and ignored.
            if (activityRef.get() != null && activityRef.get() instanceof ShareHostActivity
                    && ((ShareHostActivity) activityRef.get()).activity2 != null
                    && !((ShareHostActivity) activityRef.get()).activity2.isFinishing()) {
                try {
                    if (activityRef.get() instanceof SenderActivity) {
                        ((SenderActivity) activityRef.get()).qrBitmap = null;
                    }
                    ((MyBitsApp) activityRef.get().getApplication()).hotspotReservation.close();
                    ((MyBitsApp) activityRef.get().getApplication()).hotspotReservation = null;
                } catch (Throwable localThrowable) {
                    localThrowable.printStackTrace();
                }
            }
        }
        activityRef = null;
    }


    public HotspotCallback(AppCompatActivity weakReference) {
        this.activityRef = new WeakReference(weakReference);
    }
}
