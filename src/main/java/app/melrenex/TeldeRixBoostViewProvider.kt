/*
 * Dispatches on id to serve the squad fragment's boost views and actions: id 0 returns four
 * boostType image views and any id outside 0 to 5 returns two boostLabel text views, 1 and 2
 * return single views, 3 clears boostAnimating, 4 refreshes boosts, and 5 replaces the whole squad
 * with a random one. Branch 5 writes formationName, the cards, selectedCardIds and tutorialHint on
 * the fragment, and its layout and chemistry steps read the formation name it has just set.
 */
package app.melrenex

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.state.AppState
import app.model.StorageKey
import app.player.utils.uniqueCardIds
import app.ui.views.TutorialHintView
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.hide
import app.ui3.setInvisible

class TeldeRixBoostViewProvider(
    val fragment: TeldeRixSquadFragment, val id: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                val names = Array(4) { "boostType" + (it + 1) }
                names.map { fragment.rootView.findViewById<ImageView>(StringUtils.getViewId(it)) }
            }

            1 -> fragment.rootView.findViewById<View>(2131297998)

            2 -> fragment.rootView.findViewById<View>(2131296606)

            3 -> {
                fragment.boostAnimating = false
                Unit
            }

            4 -> {
                fragment.refreshBoosts()
                Unit
            }

            5 -> {
                // Builds a new random squad on a random formation
                fragment.topArea.clear()
                fragment.formationName = AppServices.formationHelper.formationNames.random()
                // The formation is chosen first because the builder, placement and link helpers
                // all take it; players is read by card index, so it needs at least as many entries
                // as fragment.cards.
                val players = AppServices.teldeRixHelper.squadBuilder.build(fragment.formationName, emptyList())
                fragment.cards.forEachIndexed { index, card -> card.card.set(players[index]) }
                // Replaces the selection with the new players' unique card ids rather than adding
                // to the old set.
                fragment.selectedCardIds = players.uniqueCardIds()
                AppServices.formationHelper.placeCards(fragment.cards, fragment.formationName, fragment.linksArea)
                AppServices.cardLinksHelper.showLinks(fragment.cards, fragment.linksArea, fragment.formationName, null)
                AppServices.formationHelper.updateLinks(fragment.cards, fragment.formationName, fragment.linksArea)
                fragment.topArea.refreshChemistry()
                fragment.refreshSquad()
                fragment.buildSquadButton.setInvisible(true)
                fragment.buildNewButton.setInvisible(false)
                // Points at the play button the first time only
                if (!PrefsStore.getBoolean(StorageKey.fingerTeldeRixPlayButton)) {
                    // The flag is stored before the hint is built, so every later build skips this
                    // block.
                    PrefsStore.put(true, StorageKey.fingerTeldeRixPlayButton)
                    val hint = TutorialHintView(
                        AppServices.mainActivity, fragment.playButton, "", 0.4f, 0.5f, null, null, 1926
                    )
                    fragment.tutorialHint = hint
                    hint.show()
                }
                // Safe call: nothing is hidden when AppState.view is null.
                AppState.view?.hide()
                Unit
            }

            else -> {
                val names = Array(2) { "boostLabel" + (it + 1) }
                names.map { fragment.rootView.findViewById<TextView>(StringUtils.getViewId(it)) }
            }
        }
    }
}
