package app.ui3

import app.state.AppState
import app.ui5.fadeTo
import app.jalmenex.PackOpenerFragment

/**
 * The action the app hands on (kind 2 fades the top pack card); the kinds only the left-out copies
 * build stay in ScreenActionInternals. The target and argument are cast for that kind, so a
 * mismatched pair throws ClassCastException.
 */
class ScreenAction(
    private val kind: Int,
    private val target: Any,
    private val argument: Any
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            2 -> with(target as PackOpenerFragment) {
                val cardId = argument as String
                // The fade runs only for the current top card, with no jalmenex running and
                // PackOpener as the last screen value, so a late call for an earlier card does
                // nothing.
                if (!hasJalmenex && cardId == currentPlayer.id && AppState.lastValue == "PackOpener") {
                    topCard.faceNormal.fadeTo(700L)
                    topCard.faceSpecial.fadeTo(700L)
                }
            }
        }
        return Unit
    }
}
