// Stand-in for play-services-location's location-settings check (Google Play services are not on this host).
package com.google.android.gms.location;

import android.app.Activity;

/**
 * Entry point to the location APIs.
 */
public class LocationServices {
    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
