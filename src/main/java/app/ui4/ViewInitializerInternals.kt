package app.ui4

import app.market.AsyncRunner

/**
 * The kind of ViewInitializer that no caller constructs (moved out of it as the Round 4 recipe
 * says); left out of the build.
 */
class ViewInitializerInternals(val view: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        else -> (view as RewardsView).run {
            AsyncRunner.launch(block = RewardsViewTask(this, 1))
            Unit
        }

    }
}
