// Stand-in for Google Mobile Ads' InterstitialAd: loads at once; shown once, it calls the caller's callbacks (showed, impression, dismissed) on the main thread.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.tasks.TaskExecutors;

public abstract class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        final InterstitialAd ad = new InterstitialAd(adUnitId) {};
        // Loading here always succeeds with no request, unlike the real SDK, which may call
        // onAdFailedToLoad.
        TaskExecutors.MAIN_THREAD.execute(() -> callback.onAdLoaded(ad));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        final boolean again = shown;
        shown = true;
        TaskExecutors.MAIN_THREAD.execute(() -> {
            FullScreenContentCallback cb = fullScreenContentCallback;
            if (cb == null) return;
            if (again) {
                cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            // Dismissal follows at once with no full-screen content, while the real ad waits for
            // the user to close it.
            cb.onAdDismissedFullScreenContent();
        });
    }
}
