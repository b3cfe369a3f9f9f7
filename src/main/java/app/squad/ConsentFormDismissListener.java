/*
 * Reacts to the UMP consent form closing. An error is only logged; otherwise the consent status is
 * logged through AdsManager and read back to decide whether ads get initialized and which
 * analytics event is sent.
 */
package app.squad;

import android.util.Log;

import app.market.FragmentNavigator;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public ConsentFormDismissListener(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public final AdsManager adsManager;

    public final void onConsentFormDismissed(FormError error) {
        // A non-null error ends the handling here, so a failed form neither initializes ads nor
        // sends any analytics event.
        if (error != null) {
            Log.w("blah", "[UMP] Error: " + error.getErrorCode() + " " + error.getMessage());
            return;
        }
        AdsManager adsManager = this.adsManager;
        StringBuilder sb = new StringBuilder("Consent form shown");
        adsManager.logConsentStatus(sb.toString());
        ConsentInformation consentInformation = adsManager.getUmpConsentInformation();
        // Status 1 starts ads at once with no analytics event, status 3 defers to
        // AdsManager.isConsentGiven, and any other status does nothing further.
        if (consentInformation.getConsentStatus() == 1) {
            adsManager.initializeAds();
        } else {
            consentInformation = adsManager.getUmpConsentInformation();
            if (consentInformation.getConsentStatus() == 3) {
                if (AdsManager.isConsentGiven()) {
                    adsManager.initializeAds();
                    FragmentNavigator.logAnalyticsEvent("ump_consent_given");
                } else {
                    FragmentNavigator.logAnalyticsEvent("ump_consent_not_given");
                }
            }
        }
    }
}
