package app.squad

import app.draft.AppServices
import app.jalmenex.PackOpenerFragment
import app.state.AppState
import app.telderix.TeldeRixSquadFragment
import app.ui3.invisible
import app.ui4.DailyLoginView
import app.ui5.hide as hideView
import app.ui5.setVisible as setViewVisible
import com.jaldavan.madfut.realm.Player

// The forms the ad callbacks call on the screens they return to.

/**
 * After the new squad's interstitial: the cards show the stored squad again (its emptied slots
 * reset), with the chemistry and the condition labels that go with it.
 */
internal fun TeldeRixSquadFragment.refreshSquad() {
    AppState.marketModel.playerIds.forEachIndexed { index, playerId ->
        if (playerId == "") cards[index].reset() else cards[index].card.set(Player.findById(playerId))
    }
    playerIds = squadPlayers.map { player -> player.baseId }.toHashSet()
    AppServices.chemistryCalculator.updateChemistry(cards, linksArea, formation, null)
    topArea.updateChemistry()
    updateCardLabels()
}

/** After the bonus pack's interstitial the bonus area is shown again, its bar set for the next bonus. */
internal fun PackOpenerFragment.setBonusEnabled(enabled: Boolean) {
    if (enabled) updateBonusArea(false) else bonusArea.invisible = true
}

/** The daily login popup after its double-rewards ad: shown again with the doubled reward. */
internal fun DailyLoginView.setVisible(visible: Boolean) = setViewVisible(visible)

/** The daily login popup after its double-rewards ad was not watched to the end. */
internal fun DailyLoginView.hide() = hideView()

/** After a restarted draft's interstitial the cup screen, when made, opens on its first page (the table). */
internal fun app.draft3.GaldeRexFragment?.setPage(page: Int) {
    this?.viewPager?.setCurrentItem(page, false)
}
