// Stand-in for Google Sign-In's options (play-services-auth): keeps the account name and scopes asked for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, new ArrayList<>());

    final String accountName;
    final List<Scope> scopes;

    private GoogleSignInOptions(String accountName, List<Scope> scopes) {
        this.accountName = accountName;
        this.scopes = scopes;
    }

    public static final class Builder {
        private String accountName;
        private final List<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            accountName = options.accountName;
            scopes = new ArrayList<>(options.scopes);
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        /**
         * This stub adds nothing here, unlike Google Sign-In, where requestEmail asks for the
         * user's email address.
         */
        public Builder requestEmail() {
            return this;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(accountName, scopes);
        }
    }
}
