/*
 * Reacts when the UMP consent form is dismissed. A form error is only logged. Otherwise the
 * consent state is logged and AdMob is initialized when consent is not required. AdMob is also
 * initialized when consent is obtained and AdManager reports ad consent, and that case logs an
 * analytics event either way.
 */
package app.backup2;

import android.util.Log;

import app.market.FragmentNavigator;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentUpdateListener implements ConsentForm.OnConsentFormDismissedListener {
    public final AdManager adManager;

    public ConsentUpdateListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            Log.w("blah", "[UMP] Error: " + formError.getErrorCode() + " " + formError.getMessage());
        } else {
            AdManager adManager = this.adManager;
            adManager.logConsentState("Consent form shown");
            // In UMP's ConsentStatus, 1 is NOT_REQUIRED and 3 is OBTAINED. Any other status leaves
            // ads uninitialized here.
            if (adManager.getConsentInformation().getConsentStatus() == 1) {
                adManager.initializeAdMob();
            } else if (adManager.getConsentInformation().getConsentStatus() == 3) {
                if (AdManager.hasAdConsent()) {
                    adManager.initializeAdMob();
                    FragmentNavigator.logEvent("ump_consent_given");
                } else {
                    FragmentNavigator.logEvent("ump_consent_not_given");
                }
            }
        }
    }
}
