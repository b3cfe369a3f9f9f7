// Stand-in for Google Sign-In's GoogleSignInClient: its sign-in intent names the device's local account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, GoogleSignIn.deviceAccountId())
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, options.idTokenRequested);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedOut();
        return Tasks.forResult(null);
    }

    /**
     * Here this only signs out, while the real client also revokes the access the app was granted.
     */
    public Task<Void> revokeAccess() {
        return signOut();
    }
}
