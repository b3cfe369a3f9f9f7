// Stand-in for Firebase Auth's FirebaseUser: the signed-in local user.
package com.google.firebase.auth;

/**
 * Concrete here with fixed values, unlike Firebase's abstract FirebaseUser.
 */
public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
