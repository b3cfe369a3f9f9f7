/*
 * Runnable that starts a banner loader's load, passing null where the interstitial and rewarded
 * tasks pass a load listener.
 */
package ads.scar;

import ads.loaders.BannerLoader;

public final class BannerLoadTask implements Runnable {
    public final BannerLoader bannerTask;

    public BannerLoadTask(BannerLoader bannerTask) {
        this.bannerTask = bannerTask;
    }

    @Override
    public final void run() {
        bannerTask.load(null);
    }
}
