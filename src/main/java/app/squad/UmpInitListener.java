/*
 * Callback run after the ads SDK reports initialization; it ignores the status it receives and
 * loads an interstitial and then a rewarded ad through AdsManager.
 */
package app.squad;

import android.util.Log;

public final class UmpInitListener implements k2.c_2 {
    public UmpInitListener(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public final AdsManager adsManager;

    @Override
    public final void a(k2.b_2 status) {
        Log.i("blah", "[UMP] Admob SDK initialized...");
        AdsManager adsManager = this.adsManager;
        adsManager.loadInterstitial();
        adsManager.loadRewarded();
    }
}
