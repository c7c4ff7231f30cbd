// Stand-in for the hint picker's display options (play-services-auth); the stand-in picker shows no buttons.
package com.google.android.gms.auth.api.credentials;

public class CredentialPickerConfig {
    public static class Builder {
        public Builder setShowAddAccountButton(boolean show) {
            return this;
        }

        public Builder setShowCancelButton(boolean show) {
            return this;
        }

        public CredentialPickerConfig build() {
            return new CredentialPickerConfig();
        }
    }
}
