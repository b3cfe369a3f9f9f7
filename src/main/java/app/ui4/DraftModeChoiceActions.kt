package app.ui4

import app.market.ClickerGuard
import app.state.GameMode

/** The league button of the draft choice dialog: closes the dialog and starts a draft league. */
class StartDraftLeagueMode(val dialog: ChoiceDialogView, val kind: Int) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        ClickerGuard.startMode(GameMode.draftLeague)
    }
}

/** The knockout button of the draft choice dialog: closes the dialog and starts a knockout draft. */
class StartDraftCompetitionMode(val dialog: ChoiceDialogView, val kind: Int) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        ClickerGuard.startMode(GameMode.draft)
    }
}
