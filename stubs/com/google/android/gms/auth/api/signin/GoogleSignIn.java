// Stand-in for Google Sign-In's GoogleSignIn: the device has one local Google account; a returned sign-in intent signs it in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.security.SecureRandom;

public final class GoogleSignIn {
    static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.api.signin.stub.ACCOUNT_ID";
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.stub.ID_TOKEN";
    private static String deviceAccountId;
    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {}

    /** This device's Google account id: 21 digits, made once per process. */
    static synchronized String deviceAccountId() {
        if (deviceAccountId == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder id = new StringBuilder("1");
            for (int i = 0; i < 20; i++) id.append(random.nextInt(10));
            deviceAccountId = id.toString();
        }
        return deviceAccountId;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The account a sign-in activity returned: the one its intent names (the sign-in intent carries the
     * device account), with an ID token when the options asked for one. No intent means the sign-in failed.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        String id = data.getStringExtra(EXTRA_ACCOUNT_ID);
        GoogleSignInAccount account = new GoogleSignInAccount(id != null ? id : deviceAccountId(), data.getBooleanExtra(EXTRA_ID_TOKEN, true));
        synchronized (GoogleSignIn.class) {
            lastSignedIn = account;
        }
        return Tasks.forResult(account);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    static synchronized void signedOut() {
        lastSignedIn = null;
    }
}
