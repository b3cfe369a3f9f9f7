/*
 * Load callback for a rewarded task: once the ad loads, it stores the task's loader in the
 * adapter's b under the ad unit's id.
 */
package ads.scar;

import ads.common.AdLoadListener;

public final class RewardedLoadListener implements AdLoadListener {
    public final RewardedLoadTask task;

    public RewardedLoadListener(RewardedLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onAdLoaded() {
        RewardedLoadTask loadTask = task;
        loadTask.scarAdapter.b.put(loadTask.adUnit.id, loadTask.loader);
    }
}
