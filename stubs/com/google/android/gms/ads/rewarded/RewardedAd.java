// Stand-in for Google Mobile Ads' RewardedAd: loads at once; shown once, it calls the caller's callbacks (showed, impression, reward, dismissed) on the main thread.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.tasks.TaskExecutors;

public abstract class RewardedAd {
    /**
     * The reward is fixed here at amount 1 and type "Reward", while the real SDK takes it from the
     * ad unit's settings.
     */
    private static final RewardItem REWARD = new RewardItem() {
        @Override public int getAmount() { return 1; }
        @Override public String getType() { return "Reward"; }
    };

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        final RewardedAd ad = new RewardedAd(adUnitId) {};
        TaskExecutors.MAIN_THREAD.execute(() -> callback.onAdLoaded(ad));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public RewardItem getRewardItem() {
        return REWARD;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        final boolean again = shown;
        shown = true;
        TaskExecutors.MAIN_THREAD.execute(() -> {
            FullScreenContentCallback cb = fullScreenContentCallback;
            if (again) {
                if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            if (cb != null) {
                cb.onAdShowedFullScreenContent();
                cb.onAdImpression();
            }
            // The reward is granted at once with nothing watched, unlike the real ad, which grants
            // it only after the user views it.
            listener.onUserEarnedReward(REWARD);
            cb = fullScreenContentCallback;
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }
}
