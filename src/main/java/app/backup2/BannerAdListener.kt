/*
 * Banner ad listener that sends load failures to AdManager's no-op log and does nothing when a
 * banner loads.
 */
package app.backup2

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class BannerAdListener(val adManager:AdManager):AdListener(){
    override fun onAdFailedToLoad(adError: LoadAdError) {
        AdManager.logAdMessage("[ADMOB] banner onAdFailedToLoad $adError")
    }

    override fun onAdLoaded() {
    }
}
