package app.ui4

import app.draft.AppServices
import app.ui5.setShown

/** The kind of the deferred task that app code constructs; the others stay in DeferredTaskInternals. */
class DeferredTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Every position card and the bench are hidden before the dialog updates with 0.
            0 -> { val dialog = target as ChooseFormationDialog; for (position in AppServices.squadView().positionCards()) position.setShown(false); val view = AppServices.squadView().benchScrollView; view.setShown(false); dialog.update(0) }
        }
    }
}
