/*
 * Runs one step of a staged UI animation, picked by mode, against a target whose type the mode
 * decides: a text colour change, a bingo counter bump, a card reveal in one of two player pick
 * screens, or a gift icon fade. The index selects the element for this step; in mode 0 it is
 * passed straight to animateTextColor. In both pick screens the step for the last player also
 * schedules a follow-up action.
 */
package app.adapters

import android.widget.ImageView
import android.widget.TextView
import app.melrenex.MelreNexMenuLambda
import app.melrenex.MelreNexPlayerPickFragment
import app.jalveto.JalveToFragment
import app.fragments.PlayerPickFragment
import app.mainmenu.PlayerSlotLookup
import app.ui4.BingoPanelHolder
import app.ui3.animateTextColor
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.parseDigits
import app.ui3.popIn
import app.ui5.setImageOrResource
import app.market.FragmentNavigator

/**
 * The target is cast without checks, so the mode and the target's type must match or invoke throws
 * ClassCastException.
 */
class DelayedAnimationActionInternals(
    private val target: Any,
    private val index: Int,
    private val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val view = target as TextView
                view.animateTextColor(index, 300, 1000)
            }
            1 -> {
                val view = target as BingoPanelHolder
                // Only a condition already marked done raises the bingos-left label, e.g. a label
                // whose digits read 3 becomes 4.
                val condition = view.bingoConditions[index]
                if (condition.done) {
                    val bingo = view.getBingosLeft()
                    bingo.setText((bingo.parseDigits() + 1).toString())
                }
            }
            3 -> {
                val fragment = target as PlayerPickFragment
                val card = fragment.getSmallCards()[index]
                card.fadeAlpha(400)
                // The first card also fades in the big card and its shadow and moves the gradient
                // to the first player; later cards show their own player instead.
                if (index == 0) {
                    val bigCard = fragment.getBigCards()[0]
                    bigCard.fadeAlpha(400)
                    fragment.bigCardShadow.value.fadeAlpha(400)
                    fragment.animateGradientTo(fragment.players[index])
                } else {
                    fragment.showPlayerAt(index)
                }
                // The step for the last player posts the next action with a 600 ms delay, e.g.
                // with five players that is the step with index 4.
                if (index == fragment.players.size - 1) {
                    val delayMillis = 600
                    val action = PlayerSlotLookup(fragment, 0)
                    FragmentNavigator.postDelayedOnMain(delayMillis, action)
                }
            }
            4 -> {
                val fragment = target as MelreNexPlayerPickFragment
                // Same reveal as mode 3, but each cell also fades in its badge, icon and chem
                // label at the same index, so those lists must be at least as long as players.
                val card = fragment.smallCards.value[index]
                card.fadeAlpha(400)
                fragment.cellBadges.value[index].fadeAlpha(400)
                fragment.cellIconViews.value[index].fadeAlpha(400)
                fragment.chemLabels.value[index].fadeAlpha(400)
                if (index == 0) {
                    val bigCard = fragment.getBigCards()[0]
                    bigCard.fadeAlpha(400)
                    fragment.bigCardShadow.value.fadeAlpha(400)
                } else {
                    fragment.showPlayerCard(index)
                }
                if (index == fragment.players.size - 1) {
                    val delayMillis = 600
                    val action = MelreNexMenuLambda(fragment, 4)
                    FragmentNavigator.postDelayedOnMain(delayMillis, action)
                }
            }
            else -> {
                // Any other mode fades the gift icon at index with fadeAlphaTo(300).
                val fragment = target as JalveToFragment
                val icon = fragment.getGiftIcons()[index]
                icon.fadeAlphaTo(300)
            }
        }
        return Unit
    }
}
