package app.ui3

import app.tasks.DeferredTask
import com.unity3d.services.ads.operation.show.ShowOperationState

/**
 * The kinds of InactivityTimeoutTask that no app caller constructs (1, an ads SDK internal, and
 * the deferred-task fall-through), split off as the merged dispatchers are; the build leaves this
 * file out.
 */
class InactivityTimeoutTaskInternals(val view: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                ShowOperationState.a(view as ShowOperationState)
            }

            else -> {
                (view as DeferredTask).execute()
            }
        }
    }
}
