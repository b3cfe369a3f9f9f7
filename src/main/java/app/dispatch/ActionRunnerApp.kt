package app.dispatch

import app.ui.views.DotdChallengeView

/**
 * Runs one of the deferred actions the app posts on [target], chosen by [action]; the library
 * branches of the same R8-merged class stand in [ActionRunnerInternals].
 */
class ActionRunner(
    val target: Any,
    val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            20 -> {
                val self = target as DotdChallengeView
                self.rewardName.isSelected = true
            }
        }
    }
}
