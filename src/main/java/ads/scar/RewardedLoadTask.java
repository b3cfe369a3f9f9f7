/*
 * Runnable that starts a rewarded loader and attaches a listener that points back to this task, so
 * the loaded ad can be recorded against this adapter and ad unit.
 */
package ads.scar;

import ads.common.AdUnit;

import ads.loaders.RewardedLoader;

public final class RewardedLoadTask implements Runnable {

    public final ScarAdapter scarAdapter;
    public final RewardedLoader loader;
    public final AdUnit adUnit;

    public RewardedLoadTask(ScarAdapter scarAdapter, RewardedLoader loader, AdUnit adUnit) {
        this.scarAdapter = scarAdapter;
        this.loader = loader;
        this.adUnit = adUnit;
    }

    @Override
    public final void run() {
        // The listener keeps this task rather than copies of its fields, and reads all three only
        // when onAdLoaded fires.
        RewardedLoadListener listener = new RewardedLoadListener(this);
        loader.load(listener);
    }
}
