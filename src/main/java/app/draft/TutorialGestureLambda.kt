/*
 * Gives a DraftFragment several id-keyed callbacks in one Function0. Ids 0 and 3 look up views, id
 * 1 toggles the bench, and id 2 builds a swipe GestureDetector. Id 4 dismisses the tutorial, and
 * any other id re-sorts the bench, refreshes chemistry and saves the draft.
 */
package app.draft

import com.jaldavan.madfut.R
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player
import app.player.utils.sortDescending
import rating.RatingCalculator
import app.draft.AppServices
import app.draft2.DraftFragment
import app.ui3.Animations
import app.ui3.ViewExtensions

class TutorialGestureLambda(val fragment: DraftFragment, val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (id) {
            0 -> return fragment.rootView.findViewById<View>(R.id.ranksClaimRewardsButton)
            1 -> {
                // The bench toggles only while the tutorial view has touch disabled. While it is
                // enabled, this branch changes nothing.
                if (!ViewExtensions.getTouchEnabled(fragment.tutorialView)) {
                    if (fragment.benchExpanded) {
                        fragment.hideBench()
                    } else {
                        fragment.showBench()
                    }
                }
                return Unit
            }
            2 -> return GestureDetector(AppServices.getMainActivity(), DraftFragment.DraftSwipeListener(fragment))
            3 -> return fragment.rootView.findViewById<ImageView>(2131297998)
            4 -> {
                fragment.hideBench()
                // These elevations are reset to zero for the tutorial, the bench button and the
                // bench scroll view before the overlay fades.
                fragment.tutorialView.elevation = 0.0f
                fragment.getBenchButton().elevation = 0.0f
                fragment.getBenchScrollView().elevation = 0.0f
                Animations.fadeOut(fragment.tutorialView, 300, null, null, 0.0f, false, null, 126)
                return Unit
            }
            else -> {
                AppServices.getSwitchCardsHelper().reset()
                // Refill the bench cards with the bench players in sorted order
                val benchPlayers = sortDescending(fragment.getPlayers().takeLast(12).map { it as Player })
                fragment.draftCards.takeLast(12).forEachIndexed { index, card ->
                    (card as CardSmall).set(benchPlayers[index] as Player)
                }
                fragment.getBenchScrollView().smoothScrollTo(0, 0)
                AppServices.getRatingHelper()
                RatingCalculator.updateChemistryBar(fragment.draftCards, fragment.getRatingChemistry())
                fragment.saveDraftState()
                fragment.completeDotdIfNeeded()
                return Unit
            }
        }
    }
}
