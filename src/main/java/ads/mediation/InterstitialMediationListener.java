/*
 * Callbacks report load, open and close outcomes for a given MediationInterstitialAdapter, which
 * each method takes as its first argument.
 */
package ads.mediation;

import adsdk.AdFailure;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

/**
 * A listener for receiving notification events from the {@link MediationInterstitialAdapter}.
 */
@Deprecated
public interface InterstitialMediationListener {

    void onAdClosed(MediationInterstitialAdapter mediationInterstitialAdapter);

    /**
     * Both onAdFailedToLoad overloads are abstract, so any implementer must supply this int-code
     * version as well as the AdFailure one.
     */
    @Deprecated
    void onAdFailedToLoad(MediationInterstitialAdapter mediationInterstitialAdapter, int errorCode);

    void onAdFailedToLoad(MediationInterstitialAdapter mediationInterstitialAdapter,
                          AdFailure error);

    void onAdLoaded(MediationInterstitialAdapter mediationInterstitialAdapter);

    void onAdOpened(MediationInterstitialAdapter mediationInterstitialAdapter);

}
