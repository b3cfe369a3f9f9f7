// Stand-in for the UMP SDK's consent state: after an update the status is OBTAINED and the IAB TCF strings say every purpose was granted.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.TaskExecutors;

final class Consent implements ConsentInformation {
    private static final Consent instance = new Consent();
    private volatile int status = ConsentStatus.UNKNOWN;

    private Consent() {}

    static Consent get() {
        return instance;
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            final OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // Unlike the UMP SDK, no request is made: full consent is stored and the status set to
        // OBTAINED without any form, and params and the failure listener go unused.
        gather(activity);
        TaskExecutors.MAIN_THREAD.execute(success::onConsentInfoUpdateSuccess);
    }

    /** What the consent form leaves behind when the user consents: TCF strings in the default preferences. */
    private void gather(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "11111111111").apply();
        status = ConsentStatus.OBTAINED;
    }

    @Override
    public int getConsentStatus() {
        return status;
    }

    @Override
    public boolean canRequestAds() {
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    @Override
    public boolean isConsentFormAvailable() {
        return true;
    }

    @Override
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        // In this stub it is always REQUIRED, whatever the user's region.
        return PrivacyOptionsRequirementStatus.REQUIRED;
    }

    @Override
    public void reset() {
        status = ConsentStatus.UNKNOWN;
    }

    static final class Form implements ConsentForm {
        @Override
        public void show(Activity activity, final OnConsentFormDismissedListener listener) {
            instance.gather(activity);
            TaskExecutors.MAIN_THREAD.execute(() -> listener.onConsentFormDismissed(null));
        }
    }
}
