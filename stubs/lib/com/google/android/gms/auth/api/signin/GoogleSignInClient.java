// Stand-in for Google Sign-In's client (play-services-auth): its sign-in intent names the account to sign in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Intent getSignInIntent() {
        String name = options.accountName != null ? options.accountName : GoogleSignIn.deviceAccount(context);
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra(GoogleSignIn.EXTRA_ACCOUNT, name);
    }
}
