package app.market

import app.zennetec.ZenneTecFragment
import app.ui4.ZalbeDorRewardsView
import app.ui5.fadeAlpha
import app.ui5.setInteractive

/**
 * kind picks the cast: 0 a function, 1 a ZalbeDorRewardsView, else a ZenneTecFragment; mismatches
 * throw ClassCastException.
 */
class TaskRunnable(val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as () -> Unit).invoke()
            1 -> (target as ZalbeDorRewardsView).let { view ->
                fadeAlpha(view.playWithArea, duration = 300, ending = 0.3f)
                view.noThanksButton.setInteractive(true)
            }
            else -> (target as ZenneTecFragment).resumePendingAction()
        }
    }
}
