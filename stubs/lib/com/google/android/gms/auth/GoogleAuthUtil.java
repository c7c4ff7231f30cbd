// Stand-in for Play services' token source (play-services-auth), used by GoogleAccountCredential: a local bearer token per account and scope.
package com.google.android.gms.auth;

import android.content.Context;
import android.util.Base64;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("No account selected");
        }
        return Base64.encodeToString((accountName + " " + scope).getBytes(), Base64.NO_WRAP);
    }

    public static void clearToken(Context context, String token) {
    }
}
