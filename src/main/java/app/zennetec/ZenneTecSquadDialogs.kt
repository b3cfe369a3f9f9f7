package app.zennetec

import app.backup2.SwapOverlay
import app.core.players.cardPositionsToPlayers
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import app.ui5.Prefs
import app.ui5.setInteractive
import app.ui5.slideIn

/**
 * The pack duos squad screen's chemistry button: the selected card's club, league and nation
 * chemistry in the chemistry dialog, within the squad on the pitch; a second tap while the dialog
 * shows closes it. Nothing opens while no card is selected.
 */
fun SwapOverlay.toggleChemistry() {
    val dialog = AppServices.chemistryDialogView
    if (dialog.isShown && dialog.backgroundView.isShown) {
        dialog.hide()
        return
    }
    val squad = AppServices.zenneTecSquad ?: return
    if (!AppState.flagM) return
    dialog.bindPlayer(AppState.blinkingCard.player, cardPositionsToPlayers(squad.cardViews), squad.formation)
    // hide() turned input off for its slide-out.
    dialog.backgroundView.setInteractive(true)
    dialog.dialog.setInteractive(true)
    slideIn(dialog, dialog.dialog, dialog.backgroundView)
}

/**
 * The pack duos squad screen's bonus area: the game's two bonus conditions and the LTM points each
 * one gives, in the message dialog. Tapping it counts for the bonus hint, which shows only until
 * the area has been tapped three times.
 */
class ZenneTecBonusInfo {
    private var showing = false

    fun show() {
        Prefs.increment(1, StorageKey.fingerZenneTecSquadBonus)
        AppServices.zenneTecSquad?.bonusHint?.hide()
        val state = AppServices.getZenneTecState()
        val message = state.bonusCondition1.describe() + ": +" + state.bonusPoints1.get() + "\n" +
            state.bonusCondition2.describe() + ": +" + state.bonusPoints2.get()
        showing = true
        AppServices.squadHelper.show("BONUSES", message, "OK", 1) { showing = false }
    }

    /** Closes the bonus info if it is the message shown (the squad's summary takes the screen). */
    fun dismiss() {
        if (!showing) return
        showing = false
        AppServices.squadHelper.hide()
    }
}

/**
 * The pack opening's countdown is over for good once its screen was left (the squad is being
 * built or the match ended): the partner's ad then adds no time to it.
 */
val ZenneTecFragment.timerLocked: Boolean get() = AppState.lastValue != "ZenneTec"

/** Stops the overlay's running fade and shows it whole, so the quit's fade-out starts from there. */
fun android.view.View.reset() {
    animate().cancel()
    clearAnimation()
    alpha = 1f
}
