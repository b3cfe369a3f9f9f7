package app.work

import app.autoclick.OverlayHost
import app.ui3.CardAnimator
import app.ui3.detachFromParent

/**
 * Runs one of the small tasks the app posts on [target], chosen by [taskType]; the library
 * branches of the same R8-merged class stand in [ActionDispatchRunnableInternals].
 */
class ActionDispatchRunnable : Runnable {
    @JvmField
    val taskType: Int

    @JvmField
    val target: Any

    constructor(receiver: Any, type: Int) {
        this.taskType = type
        this.target = receiver
    }

    /**
     * Shortcut for the dialog reveal task, type 6.
     */
    constructor(dialog: OverlayHost) {
        this.taskType = 6
        this.target = dialog
    }

    override fun run() {
        when (this.taskType) {
            6 -> {
                val popup = this.target as OverlayHost
                val layout = popup.maskLayout
                if (layout != null) {
                    // Without a mask layout, no reveal runs. After the sweep the mask is detached
                    // and its masks dropped.
                    CardAnimator.animate(layout, 1600, false, {
                        layout.detachFromParent()
                        layout.primaryMask = null
                        layout.secondaryMask = null
                        Unit
                    }, 13)
                }
            }
        }
    }
}
