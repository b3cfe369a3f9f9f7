/*
 * When the AdMob SDK reports that initialization is done, this logs it and has the AdManager load
 * an interstitial ad, then a rewarded ad.
 */
package app.backup2

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class ConsentInitListener(val consentHost: AdManager) : OnInitializationCompleteListener {
        override fun onInitializationComplete(initializationStatus: InitializationStatus) {
            Log.i("blah", "[UMP] Admob SDK initialized")
            consentHost.loadInterstitial()
            consentHost.loadRewardedAd()
        }
    }
