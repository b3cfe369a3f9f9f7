package app.draft

import app.ui4.ActionRunner
import app.ui5.FatalErrorAction

/**
 * Runs behind the black screen once a draft mode has been picked from the mode menu. Kind 9 (the
 * menu's sim button, CurrentCardFinder kind 6): as after the offline pick, the menu leaves the
 * layout and the fatal draft's screen opens.
 */
class DraftActions(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            9 -> FatalErrorAction(ActionRunner(AppServices.modeHelper, 18), 1).invoke()
        }
    }
}
