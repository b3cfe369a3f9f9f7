/*
 * Runnable whose kind picks one action on target. Kind 1 locks a choose view, fades parts of its
 * cards and buttons, picks the right player with a random right-hand stat and posts a follow-up
 * after 2500; kinds other than 0, 1 and 3 all reach the last branch.
 */
package app.ui3

import android.view.View
import app.auth.ViewTaskHelper
import app.draft.AppServices
import app.draft.MenuLambda
import app.telderix.PlayerPickFragment
import app.telderix.PreviewTouchListener
import app.market.FragmentNavigator
import app.state.AppState
import app.ui4.DispatchFunction0
import app.ui4.GaldeRexChooseView
import app.ui2.MappingFunction
import app.ui4.PredicateLambda
import app.ui4.PredicateMapper
import app.ui4.SequenceUtils
import view.traversal.ViewChildrenSequence
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.setInteractive
import kotlin.random.Random

class DispatchRunnableInternals(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val controller = target as DuelController
                controller.handleMenu(MenuLambda(2))
            }
            1 -> {
                val chooseView = target as GaldeRexChooseView
                val timeDecreaseDuration = 300
                chooseView.buttons.forEach { it.setInteractive(false) }
                chooseView.isAnimating = true
                // session must be non-null here; a null session throws NullPointerException before
                // the timer label or cards change.
                chooseView.event.session!!.active = false
                chooseView.timerLabel.setTextColor(ResourceUtils.parseColorOrDefault("#E21B24"))
                // Each container's children pass through their own filter, and only the matches
                // fade.
                for (view in SequenceUtils.filter(ViewChildrenSequence(chooseView.cardLeft), PredicateLambda(0))) {
                    (view as View).fadeTo(timeDecreaseDuration, null, null, 0.0f, false, false, null, 126)
                }
                for (view in SequenceUtils.filter(ViewChildrenSequence(chooseView.cardRight), MappingFunction(1))) {
                    (view as View).fadeTo(timeDecreaseDuration, null, null, 0.0f, false, false, null, 126)
                }
                chooseView.buttons.forEach { btn ->
                    for (view in SequenceUtils.filter(ViewChildrenSequence(btn), PredicateMapper(0))) {
                        (view as View).fadeTo(timeDecreaseDuration, null, null, 0.0f, false, false, null, 126)
                    }
                }
                chooseView.selectedPlayer = chooseView.playerRight
                // The choice always lands on the right player; random throws
                // NoSuchElementException if cardStatsRight is empty.
                chooseView.selectedCardStat = chooseView.cardStatsRight.random(Random)
                // Both selections are set before the 2500 delay is posted.
                FragmentNavigator.postDelayed(2500, DispatchFunction0(chooseView, 3))
            }
            3 -> {
                androidx.activity.j_2.a(target as androidx.activity.j_2)
            }
            else -> {
                com.vungle.ads.f_2.a(target as com.vungle.ads.internal.executor.f_2)
            }
        }
    }
}
