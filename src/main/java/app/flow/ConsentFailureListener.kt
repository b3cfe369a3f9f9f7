package app.flow

import android.util.Log
import app.backup2.AdManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * The failure side of the consent information update: marks the update failed on the ads helper
 * and logs the error. kind is the number the ads helper hands it and selects nothing here.
 */
class ConsentFailureListener(val manager: AdManager, val kind: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        manager.consentUpdateFailed = true
        Log.w("blah", "[UMP] Error: " + formError.errorCode + " " + formError.message)
    }
}
