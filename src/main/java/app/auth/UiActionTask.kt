package app.auth

import app.ui4.VersusCountdownView

/**
 * Runnable dispatcher: kind picks the job on target. Kind 3 starts the versus countdown.
 */
class UiActionTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (target as VersusCountdownView).startCountdown()
        }
    }
}
