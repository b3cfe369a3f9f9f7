/*
 * Function0 over AdsManager whose index picks the action: 0 may refresh the banner, and any other
 * index starts loading a rewarded ad.
 */
package app.squad;

import app.state.RewardTrigger;
import app.state.AppState;
import app.ui3.BannerHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ZenneTecFunction implements Function0 {
    public final int index;
    public final AdsManager adsManager;

    public ZenneTecFunction(AdsManager adsManager, int index) {
        this.index = index;
        this.adsManager = adsManager;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            default:
                adsManager.loadRewarded();
                return Unit.INSTANCE;
            case 0:
                AdsManager adsManager = this.adsManager;
                // The banner is left alone while adType is zenneTecMatch or
                // zenneTecLTMPointsAfterMatch, and also when AppState.adView is null.
                if (adsManager.adType == RewardTrigger.zenneTecMatch ||
                        adsManager.adType == RewardTrigger.zenneTecLTMPointsAfterMatch) return Unit.INSTANCE;

                f2.i handle = AppState.adView;
                if (handle != null) {
                    BannerHelper.updateBanner(handle);
                }

                return Unit.INSTANCE;
        }
    }
}
