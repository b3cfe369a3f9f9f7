/*
 * Every call returns Unit. On the refill path the steps run in a fixed order: play the click
 * sound, sort the bench players, set each slot card by index, scroll the bench back to its start,
 * then save the draft state and check completion last.
 */
package app.draft2

import app.core.players.PlayerUtils
import app.draft.AppServices
import app.ui5.isVisibleOnScreen
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player

/**
 * Selector 0 opens or closes the bench unless the tutorial view is showing. Any other
 * value refills the bench cards and refreshes the draft state.
 */
class SquadRefreshAction(@JvmField val owner: DraftFragment, @JvmField val direction: Int) :
    () -> Any {
    override fun invoke(): Any {
        when (direction) {
            0 -> {
                val fragment = owner
                if (!fragment.tutorialView.isVisibleOnScreen()) {
                    if (fragment.benchExpanded) fragment.closeBench() else fragment.openBench()
                }
            }
            else -> {
                AppServices.sounds().playClick()
                val fragment = owner
                val players = PlayerUtils.sortByDefaultOrder(
                    J6.u_2.p0(
                        12,
                        fragment.getBenchPlayers()
                    )
                )
                // Each slot takes the player at its own index, so the sorted list must have at
                // least as many entries as there are slots, or indexing throws.
                J6.u_2.p0(12, fragment.benchSlots).forEachIndexed { index, item ->
                    (item as CardSmall).set(players[index] as Player)
                }
                fragment.getBenchScrollView().smoothScrollTo(0, 0)
                AppServices.getRatingHelper()
                J6.M_2.h(fragment.benchSlots, fragment.getRatingBar())
                fragment.saveDraftState()
                fragment.checkDotdCompleted()
            }
        }
        return Unit
    }
}
