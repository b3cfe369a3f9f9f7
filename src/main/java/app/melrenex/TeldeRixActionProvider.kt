/*
 * A zero-argument function whose fixed id picks one job on the squad fragment: look up a view,
 * start the new-squad reward timer, reset the squad, or gather the bubble image views; action
 * branches return Unit, and lookups must be cast by the caller.
 */
package app.melrenex

import android.view.View
import android.widget.ImageView
import app.draft.AppServices
import app.state.RewardTrigger
import app.state.AppState
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui3.StringUtils

class TeldeRixActionProvider(
    val fragment: TeldeRixSquadFragment, val id: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (id) {
            0 -> fragment.rootView.findViewById<View>(2131297191)

            1 -> fragment.rootView.findViewById<View>(2131297233)

            2 -> {
                AppServices.packTimerHelper.show(
                    RewardTrigger.teldeRixNewSquad,
                    AppState.marketModel.count() == 0 || fragment.squadPlayers.isEmpty()
                            || PrefsStore.getInt(6, StorageKey.teldeRixLossStreak) >= 2
                )
                Unit
            }

            3 -> {
                fragment.cards.forEach { it.reset() }
                fragment.topArea.refreshChemistry()
                fragment.selectedCardIds.clear()
                AppServices.drawLinksHelper.layoutCards(
                    fragment.cards, fragment.formationName, fragment.linksArea
                )
                Unit
            }

            else -> {
                // Any id other than 0 to 3 lands here and yields boostBubble1 and boostBubble2,
                // found by name, in that order.
                val names = Array(2) { "boostBubble" + (it + 1) }
                names.map { fragment.rootView.findViewById<ImageView>(StringUtils.getViewId(it)) }
            }
        }
    }
}
