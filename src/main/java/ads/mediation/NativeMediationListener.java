/*
 * Each callback names the MediationNativeAdapter that raised it, covering load results, clicks,
 * impressions, open and close, plus native ad events passed as zzbjd objects.
 */
package ads.mediation;

import adsdk.AdFailure;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.internal.ads.zzbjd;

/**
 * A listener for receiving notification events from the {@link MediationNativeAdapter}.
 */
@Deprecated
public interface NativeMediationListener {

    void onAdClicked(MediationNativeAdapter mediationNativeAdapter);

    void onAdClosed(MediationNativeAdapter mediationNativeAdapter);

    void onAdFailedToLoad(MediationNativeAdapter mediationNativeAdapter,
                          AdFailure error);

    void onAdImpression(MediationNativeAdapter mediationNativeAdapter);

    /**
     * A successful load hands over the ad's assets as a NativeAdData instance.
     */
    void onAdLoaded(MediationNativeAdapter mediationNativeAdapter,
                    NativeAdData unifiedNativeAdMapper);

    void onAdOpened(MediationNativeAdapter mediationNativeAdapter);

    void onNativeAdEvent(MediationNativeAdapter mediationNativeAdapter, zzbjd event);

    /**
     * Same event delivery as onNativeAdEvent, with an extra eventName string attached.
     */
    void onNativeAdEventWithKey(MediationNativeAdapter adapter,
                                zzbjd event, String eventName);
}
