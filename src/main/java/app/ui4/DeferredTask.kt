/*
 * Runs one of three deferred actions picked by kind, casting target to the type that kind needs.
 * Kind 1 runs an index backfill, logs the documents written and queues a new runner with the same
 * scheduler, so the backfill repeats on a timer.
 */
package app.ui4

import app.backfill.BackfillSupplier
import app.draft.AppServices
import app.firestore.LogUtil
import app.firestore.TaskQueue
import app.ui5.setShown
import com.google.firebase.firestore.local.IndexBackfiller
import com.unity3d.ads.IUnityAdsInitializationListener
import com.vungle.ads.internal.presenter.e_2

class DeferredTaskInternals(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val scheduler = target as IndexBackfiller.a_2
                val backfiller = scheduler.`this$0`
                // A non-Int result throws here, which ends the run before the reschedule step.
                val written = backfiller.b.t0("Backfill Indexes", BackfillSupplier(backfiller)) as Int
                LogUtil.debug("IndexBackfiller", "Documents written: %s", written)
                // Schedules the next backfill run
                scheduler.a.schedule(TaskQueue.TimerKind.INDEX_BACKFILL, IndexBackfiller.g, DeferredTask(scheduler, 1))
            }
            2 -> { val listener = target as IUnityAdsInitializationListener; listener.onInitializationComplete() }
            else -> { val presenter = target as e_2; e_2.c(presenter) }
        }
    }
}
