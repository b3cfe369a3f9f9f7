/*
 * Each callback receives the MediationBannerAdapter that raised it as its first argument, so one
 * listener can tell several adapters apart; a failed load arrives as an AdFailure rather than a
 * bare code.
 */
package ads.mediation;

import adsdk.AdFailure;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

/**
 * A listener for receiving notification events from the {@link MediationBannerAdapter}.
 */
@Deprecated
public interface BannerMediationListener {

    void onAdClicked(MediationBannerAdapter mediationBannerAdapter);

    void onAdClosed(MediationBannerAdapter mediationBannerAdapter);

    void onAdFailedToLoad(MediationBannerAdapter mediationBannerAdapter, AdFailure error);

    void onAdLeftApplication(MediationBannerAdapter mediationBannerAdapter);

    void onAdLoaded(MediationBannerAdapter mediationBannerAdapter);

    void onAdOpened(MediationBannerAdapter mediationBannerAdapter);

    /**
     * Carries an event as a name plus an info string, neither of which this interface interprets.
     */
    void onCustomEvent(MediationBannerAdapter mediationBannerAdapter, String name, String info);

}
