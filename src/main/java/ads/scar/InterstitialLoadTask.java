/*
 * Runnable that starts an interstitial loader and attaches a listener that points back to this
 * task, so the loaded ad can be recorded against this adapter and ad unit.
 */
package ads.scar;

import ads.common.AdUnit;

import ads.loaders.InterstitialLoader;

public final class InterstitialLoadTask implements Runnable {

    public final ScarAdapter scarAdapter;
    public final InterstitialLoader loader;
    public final AdUnit adUnit;

    public InterstitialLoadTask(ScarAdapter scarAdapter, InterstitialLoader loader, AdUnit adUnit) {
        this.scarAdapter = scarAdapter;
        this.loader = loader;
        this.adUnit = adUnit;
    }

    @Override
    public final void run() {
        // The listener keeps this task rather than copies of its fields, and reads all three only
        // when onAdLoaded fires.
        InterstitialLoadListener listener = new InterstitialLoadListener(this);
        loader.load(listener);
    }
}
