package app.draft

import app.draft3.DraftCupsFragment
import app.market.AnimatedFragment
import app.state.CompetitionType
import app.state.ScreenMetrics
import app.ui5.setInteractive
import app.ui5.translateX

/**
 * Runs one fixed action chosen by caseIndex. Only the kinds app code constructs are here (4, 9, 13,
 * and 14 through the else branch, which hides the loading screen); the others stay in
 * ButtonActionCallbackInternals, which the build leaves out.
 */
class ButtonActionCallback(val caseIndex: Int) : () -> Any? {
    /**
     * The fragment argument is ignored; only caseIndex decides the action.
     */
    constructor(fragment: AnimatedFragment?, caseIndex: Int) : this(caseIndex)

    override fun invoke(): Any? = when (caseIndex) {
        4 -> app.market.FragmentNavigator.showFragment(6, "JalveToMenu")
        9 -> {
            AppServices.galdeRex.cupStyle = CompetitionType.league
            DraftCupsFragment.refreshDraftCups()
        }
        13 -> {
            val panel = AppServices.choosePlayerPanel()
            // Cells stop responding before the panel slides away; a null cell makes the !! throw.
            panel.cells.forEach { it!!.setInteractive(false) }
            panel.translateX(0, -ScreenMetrics.getViewWidth()) {
                // The text is cleared only in the completion callback, after the panel has moved
                // one full view width left.
                panel.strategyText.text = ""
            }
            AppServices.squadView().scrollContainer().scrollTo(0, 0)
            AppServices.formationController().reset()
        }
        else -> AppServices.loadingScreen.show()
    }
}
