package app.squad

import app.state.Focus
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

/**
 * The kind of the merged ActionCallback that no caller constructs: any kind other than 0 and 1
 * showed the fatal types of a duel screen. ActionCallback keeps the kinds the app builds.
 */
class ActionCallbackInternals(
    val target: Any?,
    val secondary: Any?,
    val callback: Any?,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            else -> {
                val duel = target as TeldeRixDuelScreen
                val left = secondary as Focus
                val right = callback as Focus
                duel.showFatals(left, right)
            }
        }
    }
}
