package app.ui4

import app.draft.AppServices

/**
 * The kind of ScreenCallback that no caller constructs (moved out of it as the Round 4 recipe
 * says); left out of the build.
 */
class ScreenCallbackInternals(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        else /* 8 */ -> AppServices.stats.refresh()
    }
}
