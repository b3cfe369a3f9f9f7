/*
 * Indices 0 and 1 return views from the owner's layout, and any other index handles a press of
 * continue at the end of a match. For a penalty-shootout event, it resets the shared shootout
 * dialog, builds both taker orders and keepers, slides the dialog in, then schedules the first
 * shootout step. Otherwise, a first press with at least one goal fades the match screen into a
 * full-time list and schedules a list refresh. A goalless match, or a second press, leaves the
 * match.
 */
package app.draft3

import app.draft.AppServices
import app.match.MatchCommentary
import app.models.UserInfo
import app.order.TakerOrder
import app.state.ScreenMetrics
import app.ui4.LeftTakerComparator
import app.ui4.RightTakerComparator
import appstate.currentDraftCup
import app.ui4.ShootoutStep
import app.ui5.animateTextColor
import app.ui5.animateValue
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui5.getColorCompat
import app.ui5.getDrawableId
import app.ui5.removeFromParent
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.slideVertically
import app.market.FragmentNavigator
import android.widget.ImageView
import android.widget.TextView
import com.jaldavan.madfut.R

class GaldeRexResultAnimator(val owner: GaldeRexMatchFragment, val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        val r = owner
        when (index) {
            0 -> {
                return r.requireView().findViewById<TextView>(R.id.undoChoiceLabel)
            }
            1 -> {
                return r.requireView().findViewById<ImageView>(R.id.closeButton)
            }
            else -> {
                // The button is disabled before any animation starts, so taps made during the
                // transitions cannot run this branch again.
                r.continueButton.setInteractive(false)
                if (r.currentEvent.eventType == MatchCommentary.EventType.penaltyShootOut) {
                    r.continueButton.fadeOut(300)
                    r.actionBackground.fadeIn(200, fromZero = true)

                    // The dialog is a single shared instance, so counters and the finished flag
                    // from an earlier shootout must be cleared before it is reused.
                    val dialog = AppServices.penaltyShootoutDialog
                    dialog.kickIndex = 0
                    dialog.leftGoals = 0
                    dialog.leftKicks = 0
                    dialog.rightGoals = 0
                    dialog.rightKicks = 0
                    dialog.suddenDeathRound = 0
                    dialog.finished = false

                    // The first five takers of each side are rearranged and moved to the end of the order.
                    val leftPlayers = AppServices.teamLineup.leftPlayers
                    dialog.leftTakers = leftPlayers.sortedWith(LeftTakerComparator())
                    val leftOpeners = TakerOrder.arrange(dialog.leftTakers.take(5))
                    val leftTakers = dialog.leftTakers
                    // At least five players are needed, because takeLast rejects a negative count.
                    // With 11 players sorted as p1 to p11, the order becomes p6 to p11 followed by
                    // p1 to p5 as TakerOrder arranged them.
                    dialog.leftTakers = leftTakers.takeLast(leftTakers.size - 5) + leftOpeners

                    val rightPlayers = AppServices.teamLineup.rightPlayers
                    dialog.rightTakers = rightPlayers.sortedWith(RightTakerComparator(0))
                    val rightOpeners = TakerOrder.arrange(dialog.rightTakers.take(5))
                    val rightTakers = dialog.rightTakers
                    dialog.rightTakers = rightTakers.takeLast(rightTakers.size - 5) + rightOpeners

                    // The last goalkeeper in the lineup is chosen; if there is none, the last
                    // player is used, and last() throws on an empty lineup.
                    val leftKeeper = AppServices.teamLineup.leftPlayers.lastOrNull { it.isGoalkeeper() }
                    dialog.leftKeeper = leftKeeper ?: AppServices.teamLineup.leftPlayers.last()
                    val rightKeeper = AppServices.teamLineup.rightPlayers.lastOrNull { it.isGoalkeeper() }
                    dialog.rightKeeper = rightKeeper ?: AppServices.teamLineup.rightPlayers.last()

                    val badgeLeft = dialog.badgeLeft
                    AppServices.ensureInitialized()
                    badgeLeft.setImageOrResource(UserInfo.badge())
                    dialog.badgeRight.setImageOrResource(currentDraftCup().opponent().badge())

                    // Markers added during an earlier shootout are detached and forgotten, and the
                    // fixed markers on both sides go back to the default drawable.
                    for (marker in dialog.extraMarkers) {
                        marker.removeFromParent()
                    }
                    dialog.extraMarkers.clear()
                    for (marker in dialog.markersLeft) {
                        marker!!.setImageOrResource("draft_cup_dialog_penalty_shootout_marker".getDrawableId())
                    }
                    for (marker in dialog.markersRight) {
                        marker!!.setImageOrResource("draft_cup_dialog_penalty_shootout_marker".getDrawableId())
                    }
                    dialog.winnerBannerLeft.setInvisible(true)
                    dialog.winnerBannerRight.setInvisible(true)

                    // The dialog is attached only once, because adding a view that already has a
                    // parent throws IllegalStateException.
                    if (dialog.parent == null) {
                        AppServices.mainActivity().rootLayout().addView(dialog)
                    }
                    dialog.resetViews()
                    dialog.slideVertically(ScreenMetrics.screenHeight(), 0, 200)
                    // The first step, ShootoutStep with index 5, is posted 220 ms later, just
                    // after the 200 ms slide-in ends.
                    FragmentNavigator.postDelayedOnMain(220, ShootoutStep(dialog, 5))
                } else if (!r.fullTimeShown) {
                    // Both scores are summed: at 0-0 the total is 0, so the match is left at once,
                    // while at 1-0 the full-time screen is shown.
                    val paused = r.leftScore() + r.rightScore() <= 0
                    if (!paused) {
                        r.fullTimeShown = true
                        r.primaryCardArea.setGone(true)
                        r.secondaryCardArea.setGone(true)
                        r.mainBackgroundLeft.fadeOut(300)
                        r.mainBackgroundRight.fadeOut(300)
                        r.fieldArea.fadeOut(300)
                        r.headerAreaLeft.fadeOut(300)
                        r.headerAreaRight.fadeOut(300)
                        r.eventTitle.fadeOut(300)
                        r.eventDescription.fadeOut(300)

                        r.eventIcon.setImageOrResource(getDrawableId("draft_cup_match_event_ic_whistle"))

                        r.continueButton.animateTextColor(getColorCompat(R.color.velvet), 300)
                        r.listViewBackground.fadeIn(400, fromZero = true)
                        r.continueGradient.fadeIn(400, fromZero = true)
                        r.backgroundLinework.fadeOut(300)

                        r.momentumArea.fadeOut(300)
                        // The main area grows from 46.7% to 66% of the view's height over 400 ms;
                        // with a 1000-pixel view that is 467 to 660.
                        r.mainArea.animateValue(r.requireView().height * .467f, r.requireView().height * .66f, 400)

                        // The refresh is posted at 420 ms, so it runs after the 400 ms fades and
                        // resize have finished.
                        FragmentNavigator.postDelayedOnMain(420, ListRefresh(r, 2))
                    } else {
                        r.leaveMatch()
                    }
                } else {
                    r.leaveMatch()
                }
            }
        }
        return Unit
    }
}
