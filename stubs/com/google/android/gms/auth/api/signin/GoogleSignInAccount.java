// Stand-in for Google Sign-In's GoogleSignInAccount: the local account; its ID token is read by the Firebase Auth stand-in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final boolean withIdToken;

    GoogleSignInAccount(String id, boolean withIdToken) {
        this.id = id;
        this.withIdToken = withIdToken;
    }

    public String getId() {
        return id;
    }

    /** "id|email|display name" (the local account has no email or name), for GoogleAuthProvider.getCredential. */
    public String getIdToken() {
        return withIdToken ? id + "||" : null;
    }

    public String getEmail() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }
}
