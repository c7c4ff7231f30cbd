// Stand-in for play-services-location's location-settings check (Google Play services are not on this host).
package com.google.android.gms.location;

/**
 * Result of a location-settings check that the settings already satisfy.
 */
public class LocationSettingsResponse {
}
