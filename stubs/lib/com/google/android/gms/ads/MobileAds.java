// Stand-in for AdMob (Google Mobile Ads SDK): no ad network here; initialising records the app id only.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String applicationId;

    public static void initialize(Context context, String appId) {
        applicationId = appId;
    }
}
