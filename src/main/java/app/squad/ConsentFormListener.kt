/*
 * Reacts to the UMP privacy-options form closing. A form error is only logged. Otherwise, status 1
 * starts ads directly, while status 3 starts them only when AdsManager reports consent. In that
 * case it can also grant a one-time pack and refresh the store's pack list.
 */
package app.squad

import android.util.Log
import app.draft.AppServices
import app.ui2.PurchasableAdapter
import app.state.AppState
import app.state.PackSource
import app.model.StorageKey
import app.market.FragmentNavigator
import app.ui3.PrefsStore
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/**
 * Only when grantsRewardedPack is true can dismissing the form lead to the one-time pack.
 */
class ConsentFormListener(val adsManager: AdsManager, val grantsRewardedPack: Boolean) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        if (formError != null) {
            Log.w("blah", "[UMP] Error: ${formError.errorCode} ${formError.message}")
        } else {
            adsManager.logConsentStatus("Privacy options form shown")
            // Status 1 starts ads without further checks and status 3 defers to isConsentGiven;
            // any other status does nothing after the log line.
            if (adsManager.getUmpConsentInformation().consentStatus == 1) {
                adsManager.initializeAds()
            } else if (adsManager.getUmpConsentInformation().consentStatus == 3) {
                if (AdsManager.isConsentGiven()) {
                    adsManager.initializeAds()
                    FragmentNavigator.logAnalyticsEvent("ump_consent_given")
                    // The stored flag is written before the packs reload, so this block runs at
                    // most once for the stored preferences even if the form is dismissed again.
                    if (grantsRewardedPack && !PrefsStore.getBoolean(StorageKey.didUsePseudoRewardedPackForConsent)) {
                        PrefsStore.put(true, StorageKey.didUsePseudoRewardedPackForConsent)
                        AppServices.getPacksHelper().reload()
                        // Clears the loading state on the adapter's active holder, if there is
                        // one.
                        val activeHolder = PurchasableAdapter.activeHolder
                        if (activeHolder != null) {
                            activeHolder.setLoading(false)
                        }
                        // The store fragment and its adapter may be absent, so each step is
                        // null-checked. The items are replaced first and the adapter is notified
                        // afterwards.
                        val storeFragment = AppServices.storeFragment
                        if (storeFragment != null) {
                            val purchasableAdapter = storeFragment.packAdapter
                            if (purchasableAdapter != null) {
                                purchasableAdapter.items = AppServices.getPacksHelper().packs
                            }
                        }
                        val storeFragment2 = AppServices.storeFragment
                        if (storeFragment2 != null) {
                            val purchasableAdapter2 = storeFragment2.packAdapter
                            purchasableAdapter2?.notifyDataSetChanged()
                        }
                        // Plan type and section are set before refreshStore, which runs last.
                        AppState.planType = PackSource.store
                        AppState.selectedStoreSection = AppServices.getPacksHelper().currentSection
                        AppServices.getPacksHelper().refreshStore()
                    }
                } else {
                    // Status 3 without consent only logs the analytics event and leaves ads
                    // uninitialised.
                    FragmentNavigator.logAnalyticsEvent("ump_consent_not_given")
                }
            }
        }
    }
}
