// Stand-in for a hint picker request (play-services-auth): which account types to offer.
package com.google.android.gms.auth.api.credentials;

/**
 * Keeps only the account types, which default to an empty array; other builder settings are
 * ignored.
 */
public class HintRequest {
    final String[] accountTypes;

    private HintRequest(String[] accountTypes) {
        this.accountTypes = accountTypes;
    }

    public static class Builder {
        private String[] accountTypes = new String[0];

        public Builder setHintPickerConfig(CredentialPickerConfig config) {
            return this;
        }

        public Builder setEmailAddressIdentifierSupported(boolean supported) {
            return this;
        }

        public Builder setAccountTypes(String... accountTypes) {
            this.accountTypes = accountTypes;
            return this;
        }

        public HintRequest build() {
            return new HintRequest(accountTypes);
        }
    }
}
