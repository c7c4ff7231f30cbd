// Stand-in for Google Sign-In (play-services-auth): the device's Google account is signed in and holds every scope asked for.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String EXTRA_ACCOUNT = "authAccount";
    /** Account used when the device holds no Google account. */
    static final String DEVICE_USER = "user@example.com";

    private GoogleSignIn() {
    }

    /** Account chosen through the sign-in intent while this process runs. */
    private static String signedIn;

    /** The account last signed in here, else the device's first Google account. */
    static String deviceAccount(Context context) {
        String name = signedIn;
        if (name == null) {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            name = accounts.length > 0 ? accounts[0].name : DEVICE_USER;
        }
        return name;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return new GoogleSignInAccount(deviceAccount(context));
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** Reads the result of the sign-in intent: the chosen account is signed in from now on. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        signedIn = name;
        return Tasks.forResult(new GoogleSignInAccount(name));
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null;
    }

    /** Every scope is granted at once: the activity gets RESULT_OK under requestCode. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account, Scope... scopes) {
        try {
            activity.createPendingResult(requestCode, new Intent(), 0).send(Activity.RESULT_OK);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
