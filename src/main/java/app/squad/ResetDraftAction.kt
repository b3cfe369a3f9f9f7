/*
 * Runs as a callback for an AdScreen. Mode 0 just dismisses the screen; any other mode dismisses
 * the player cache view and then acts on the screen's reward trigger, restarting a draft or hiding
 * the puzzles spinner. Restarting marks the draft as started and unfinished, fills the formation
 * dialog's cells with six shuffled formations and slides the dialog in from the right.
 */
package app.squad

import com.jaldavan.madfut.customViews.ChooseFormationCell
import app.draft.AppServices
import app.state.AppState
import app.state.RewardTrigger
import app.state.ScreenMetrics
import app.ui4.ChooseFormationDialog
import app.ui3.ViewExtensions
import app.ui3.Animations

class ResetDraftAction(private val owner: AdScreen, private val mode: Int) : Function0<Unit> {

    override fun invoke() {
        when (mode) {
            0 -> owner.dismiss()
            else -> {
                AppServices.playerCacheHelper.dismiss()
                if (owner.event == RewardTrigger.restartDraft) {
                    restartDraft(AppServices.chooseFormationDialog)
                } else if (owner.event == RewardTrigger.puzzlesSkip) {
                    ViewExtensions.setVisible(AppServices.puzzlesFragment.spinnerArea, false)
                }
            }
        }
    }

    private fun restartDraft(dialog: ChooseFormationDialog) {
        AppState.draftStarted = true
        AppState.draftFinished = false

        // Offer six random formations
        val draftSequence = AppServices.draftHelper.formations.shuffled()
        val orderedDraft = draftSequence.take(6)

        var index = 0
        // Cells are filled from index 0; with fewer than six formations, the later cells keep
        // their earlier contents.
        for (draftKey in orderedDraft) {
            (dialog.cells[index] as ChooseFormationCell).set(draftKey)
            index++
        }

        // The dialog is shown and then slid in from the right edge of the screen.
        ViewExtensions.setVisible(dialog, true)
        Animations.animateTranslation(dialog, ScreenMetrics.screenWidth(), 0, 0, null, null, null, 120)
    }
}
