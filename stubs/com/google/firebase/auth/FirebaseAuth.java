// Stand-in for Firebase Auth's FirebaseAuth: signing in with a credential gives a local user whose uid follows from the account; signOut clears it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> instances = new HashMap<>();
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final FirebaseApp app;
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        synchronized (instances) {
            FirebaseAuth auth = instances.get(app.getName());
            if (auth == null) {
                auth = new FirebaseAuth(app);
                instances.put(app.getName(), auth);
            }
            return auth;
        }
    }

    public FirebaseApp getApp() {
        return app;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in as the credential's account; one account always gets the same 28-character uid. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Only Google credentials carrying an account id are accepted here. Firebase Auth also
        // takes other providers' credentials and checks them with its server, while this stub
        // finishes at once without any network call.
        if (!(credential instanceof GoogleAuthCredential) || ((GoogleAuthCredential) credential).accountId() == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."));
        }
        GoogleAuthCredential google = (GoogleAuthCredential) credential;
        final FirebaseUser user = new FirebaseUser(uidFor(google.getProvider() + ":" + google.accountId()), google.email(), google.displayName());
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }

    private static String uidFor(String account) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(account.getBytes(StandardCharsets.UTF_8));
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt((hash[i] & 0xff) % UID_CHARS.length()));
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
