// Stand-in for Google Sign-In's GoogleSignInOptions: what a sign-in asks for (only the ID token matters here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(false);

    final boolean idTokenRequested;

    private GoogleSignInOptions(boolean idTokenRequested) {
        this.idTokenRequested = idTokenRequested;
    }

    public static final class Builder {
        private boolean idToken;

        public Builder() {}

        public Builder(GoogleSignInOptions options) {
            idToken = options.idTokenRequested;
        }

        public Builder requestIdToken(String serverClientId) {
            idToken = true;
            return this;
        }

        /**
         * The email, profile and id requests are ignored in this stub and leave the options
         * unchanged, unlike Google Sign-In, which adds them to the options it builds.
         */
        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public Builder requestId() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idToken);
        }
    }
}
