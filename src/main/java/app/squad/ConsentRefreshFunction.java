/*
 * Function0 that restarts interstitial loading on AdsManager in one of two ways, chosen by index.
 */
package app.squad;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConsentRefreshFunction implements Function0 {
    public ConsentRefreshFunction(AdsManager adsManager, int index) {
        this.index = index;
        this.adsManager = adsManager;
    }

    public final int index;
    public final AdsManager adsManager;

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // Index 0 clears interstitialLoading before calling loadInterstitial, while every
                // other index calls loadInterstitial and leaves the flag as it is.
                AdsManager adsManager = this.adsManager;
                adsManager.interstitialLoading = false;
                adsManager.loadInterstitial();
                return Unit.INSTANCE;
            default:
                this.adsManager.loadInterstitial();
                return Unit.INSTANCE;
        }
    }
}
