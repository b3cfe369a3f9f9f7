package app.ui4

import app.draft.AppServices

/**
 * Runs when a dialog's dismiss animation ends. Kind 16: the higher-lower result dialog
 * (JalveToResultView) is gone, so the game starts its next run, as its play-next-round button does.
 */
class DismissEndAction(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        else /* 16 */ -> AppServices.jalveToFragment.showGame()
    }
}
