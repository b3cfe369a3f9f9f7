// Stand-in for Google's UMP consent SDK: consent counts as gathered (full consent); forms close at once without an error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.tasks.TaskExecutors;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return Consent.get();
    }

    public static void loadConsentForm(Context context, final OnConsentFormLoadSuccessListener success, OnConsentFormLoadFailureListener failure) {
        TaskExecutors.MAIN_THREAD.execute(() -> success.onConsentFormLoadSuccess(new Consent.Form()));
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Unlike the UMP SDK, this stub always shows the form, storing full consent, even when no
        // consent is required.
        new Consent.Form().show(activity, listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Consent.Form().show(activity, listener);
    }
}
