/*
 * Holds one deferred callback whose integer kind picks a UI step on a target view. The steps are:
 * revealing the one-on-one dialog's cards, sliding in the penalty shootout, closing the rank
 * rewards dialog, re-enabling a menu button, or a view lookup. The target is cast to the type each
 * kind expects, so a mismatched pair throws ClassCastException. Some kinds chain into ViewTask or
 * ViewBindingAction once an animation ends. Any kind not listed dismisses a JalveToResultView.
 */
package app.ui4

import app.ui5.ResourceUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.ui2.RewardsDialog
import app.draft.DraftDispatcher
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.MatchResult
import app.state.PackSource
import app.state.RewardCategory
import app.state.ScreenMetrics
import app.ui5.clearImage
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getDrawableId
import app.ui5.getViewId
import app.ui5.pulse
import app.ui5.scaleFade
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.slideOut
import app.ui5.translateX
import com.jaldavan.madfut.customViews.CardSmall
import app.tasks.ViewTask

/**
 * Callback that runs one of several view actions, chosen by [kind], on [target].
 */
class ViewAction(val target: View, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        4 -> {
            val t = target as GaldeRexOneOnOneDialog

            // Both rows take players by index and start hidden at alpha 0. The player lists must
            // therefore be at least as long as their cell lists.
            for ((i, cell) in t.topCells.withIndex()) {
                cell.card.set(t.topPlayers[i])
                cell.card.alpha = 0f
                cell.card.setGone(false)
            }

            for ((i, cell) in t.bottomCells.withIndex()) {
                cell.card.set(t.bottomPlayers[i])
                cell.card.alpha = 0f
                cell.card.setGone(false)
            }

            // Only the top row is faded in here. ViewBindingAction kind 3 fades the bottom row in
            // and makes it tappable.
            for (cell in t.topCells) {
                cell.scaleFade(1.03f, 800L)
            }
            Unit
        }
        5 -> {
            val t = target as PenaltyShootoutDialog

            // The cards are set and laid out before the slide so the dialog enters already built.
            // The slide goes from a screen width to 0 over 200 ms, and then ViewTask kind 5 runs.
            t.reset()
            t.cardLeft.setPlayer(t.leftPlayer)
            t.cardRight.setPlayer(t.rightPlayer)
            t.layoutCards()
            t.translateX(ScreenMetrics.screenWidth(), 0, 200, interpolator = DecelerateInterpolator(), onEnd = { ViewTask(t, 5)() })
            Unit
        }
        9 -> {
            val t = target as RankRewardsView

            // The rank rewards dialog's close (a tap on its background): the screen that claimed
            // the rank refreshes its ranks section and re-enables its ranks button, which the
            // claim disabled. Otherwise only the draft screen or draft menu is refreshed, if it is
            // current.
            if (AppState.mode == GameMode.zenneTec) {
                AppServices.zenneTecMenuFragment.refreshRanksSection()
                AppServices.zenneTecMenuFragment.ranksButton.value.setInteractive(true)
            } else if (AppState.mode == GameMode.zalbeDor) {
                AppServices.zalbeDorMenuFragment?.updateRanksButton()
                AppServices.zalbeDorMenuFragment?.ranksButton?.value?.setInteractive(true)
            } else {
                if (AppState.lastValue == "Draft") {
                    AppServices.getDraftFragment().ranksScreen?.showWeeklyClaim()
                }

                if (AppState.lastValue == "DraftMenu") {
                    AppServices.draftMenuFragment?.updateRanks()
                }
            }

            // Background taps are turned off before the close animations, so the close cannot
            // start again while the 200 ms fade runs. ViewBindingAction kind 7 then marks the
            // rewards claimed.
            t.backgroundView.setInteractive(false)

            slideOut(t, t.dialog, t.backgroundView)
            fadeAlpha(t.dialog, 200, callback = { ViewBindingAction(t, 7)() })
            Unit
        }
        20 -> {
            val t = target as DraftCupsMenu

            t.fatalDraftButton.setInteractive(true)
            Unit
        }
        // Returns the TextView with that id, or null when the target has no such view.
        23 -> (target as View).findViewById<TextView>(2131298973)
        else -> {
            (target as JalveToResultView).dismiss()
            Unit
        }
    }
}
