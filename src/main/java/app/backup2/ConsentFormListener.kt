/*
 * Handles the dismissal of the privacy options form and starts ads once consent allows it. On an
 * error it only logs the error code and message. Otherwise it logs the consent state and checks
 * the consent status from the AdManager before calling initializeAdMob. When status 3 has ad
 * consent and pseudo-rewarded mode is on, a stored one-time flag gates a refresh of today's packs,
 * the store list and the current pack state.
 */
package app.backup2

import android.util.Log
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import app.market.FragmentNavigator
import pack.PackManager
import app.draft.AppServices
import app.state.AppState
import app.state.PackSource
import app.state.StorageKey
import app.ui2.PurchasableAdapter
import app.ui5.PreferenceStore

/**
 * manager supplies the consent information, the logging and the ad start-up; usePseudoRewarded
 * enables the one-time pack refresh after consent is given.
 */
class ConsentFormListener(
    val manager: AdManager,
    val usePseudoRewarded: Boolean,
) : ConsentForm.OnConsentFormDismissedListener {

    /** The form's dismiss callback in the lambda form the settings menu passes. */
    fun onDismissed(error: FormError?) = onConsentFormDismissed(error)

    override fun onConsentFormDismissed(error: FormError?) {
        if (error != null) {
            // On the error path no consent status is read and no ads are started.
            Log.w("blah", "[UMP] Error: ".let { it + error.errorCode } + (" ".let { it + error.message }))
        } else {
            manager.logConsentState("Privacy options form shown")
            // Status 1 starts ads without further checks. Status 3 starts them only if
            // hasAdConsent() allows it.
            if (manager.getConsentInformation().consentStatus == 1) {
                manager.initializeAdMob()
            } else if (manager.getConsentInformation().consentStatus == 3) {
                if (AdManager.hasAdConsent()) {
                    manager.initializeAdMob()
                    FragmentNavigator.logEvent("ump_consent_given")
                    // The flag is written true before the refresh runs, so a later dismissal with
                    // consent skips this block.
                    if (usePseudoRewarded && !PreferenceStore.getBoolean(6, StorageKey.didUsePseudoRewardedPackForConsent)) {
                        PreferenceStore.putDefault(true, StorageKey.didUsePseudoRewardedPackForConsent)
                        AppServices.packManager().refreshTodayPacks()
                        // Clears the loading state of the active holder, if there is one, before
                        // the list is replaced.
                        PurchasableAdapter.activeHolder?.setLoading(false)
                        // Refreshes the store list, which no longer offers the pack; the pack opener opens it.
                        AppServices.storeFragment?.todayAdapter?.purchasables = AppServices.packManager().getActivePacks()
                        AppServices.storeFragment?.todayAdapter?.notifyDataSetChanged()
                        // Sets the plan type to the store and the current model to the free pack
                        // value.
                        AppState.planType = PackSource.store
                        AppState.dotdModel = AppServices.packManager().freePack.value
                        AppServices.packManager()
                        PackManager.refreshStore()
                    }
                } else {
                    FragmentNavigator.logEvent("ump_consent_not_given")
                }
            }
        }
    }
}
