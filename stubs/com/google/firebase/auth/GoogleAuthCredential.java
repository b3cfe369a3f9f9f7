// Stand-in for Firebase Auth's GoogleAuthCredential: a Google account's ID token (as the Google Sign-In stand-in issues it).
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    private final String idToken;
    private final String accessToken;

    GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return GoogleAuthProvider.PROVIDER_ID;
    }

    @Override
    public String getSignInMethod() {
        return GoogleAuthProvider.GOOGLE_SIGN_IN_METHOD;
    }

    /** The token's fields: account id, email, display name (see GoogleSignInAccount's stand-in). */
    private String part(int i) {
        String token = idToken != null ? idToken : accessToken;
        if (token == null) return null;
        String[] parts = token.split("\\|", -1);
        return parts.length > i && !parts[i].isEmpty() ? parts[i] : null;
    }

    String accountId() {
        return part(0);
    }

    String email() {
        return part(1);
    }

    String displayName() {
        return part(2);
    }
}
