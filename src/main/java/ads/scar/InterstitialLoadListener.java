/*
 * Load callback for an interstitial task: once the ad loads, it stores the task's loader in the
 * adapter's b under the ad unit's id.
 */
package ads.scar;

import ads.common.AdLoadListener;

public final class InterstitialLoadListener implements AdLoadListener {
    public final InterstitialLoadTask task;

    public InterstitialLoadListener(InterstitialLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onAdLoaded() {
        InterstitialLoadTask loadTask = task;
        loadTask.scarAdapter.b.put(loadTask.adUnit.id, loadTask.loader);
    }
}
