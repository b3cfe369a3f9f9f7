/*
 * Turns requests for interstitial, banner and rewarded ads into loader objects and starts them.
 * Each method builds a loader from the context, the ad unit, the config field and the inherited d.
 * It then attaches a listener that wraps the caller's handler together with that loader, and
 * passes a task to postToMainThread instead of loading in place. For interstitial and rewarded
 * ads, that task's listener stores the loader in b under the ad unit id once loading succeeds.
 */
package ads.scar;

import ads.common.AdUnit;
import ads.config.AdConfig;

import ads.loaders.BannerAdListener;
import ads.loaders.BannerLoader;
import ads.loaders.InterstitialAdListener;
import ads.loaders.InterstitialLoader;
import ads.loaders.RewardedAdListener;
import ads.loaders.RewardedLoader;

import android.content.Context;

import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import app.data.AppUtilsKt;

public final class ScarAdapter extends i_2 {
    /**
     * Read when each loader is built, so it must be assigned before any request if the loader is
     * to receive it.
     */
    public AdConfig config;

    public ScarAdapter(c_2 baseConfig) {
        super(baseConfig);
    }

    @Override
    public final void a(Context context, AdUnit adUnit, ScarInterstitialAdHandler handler) {
        InterstitialLoader loader = new InterstitialLoader(context, adUnit, config, d, 1);
        // The listener is attached before the task is posted, so it is already in place whenever
        // load runs.
        loader.listener = new InterstitialAdListener(handler, loader);
        AppUtilsKt.postToMainThread(new InterstitialLoadTask(this, loader, adUnit));
    }

    @Override
    public final void b(Context context, BannerView bannerView, AdUnit adUnit, int width, int height, ScarBannerAdHandler handler) {
        BannerLoader loader = new BannerLoader(context, adUnit, config, d, 1);
        // The view, the size and a fresh AdView for this context are all set before posting, so
        // they are in place before the task calls load.
        loader.bannerView = bannerView;
        loader.width = width;
        loader.height = height;
        loader.adView = new com.google.android.gms.ads.AdView(context);
        loader.listener = new BannerAdListener(handler, loader);
        AppUtilsKt.postToMainThread(new BannerLoadTask(loader));
    }

    @Override
    public final void c(Context context, AdUnit adUnit, ScarRewardedAdHandler handler) {
        RewardedLoader loader = new RewardedLoader(context, adUnit, config, d, 1);
        loader.listener = new RewardedAdListener(handler, loader);
        AppUtilsKt.postToMainThread(new RewardedLoadTask(this, loader, adUnit));
    }
}
