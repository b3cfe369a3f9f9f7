/*
 * Runs a timer task chosen by kind, and only kind 0 is handled: a FatalTopBar running out of time.
 * That case acts once per bar, turns the timer label red and shows the time-up overlay. On the
 * left draft side it counts timeouts. The second timeout ends the match as dnf and shows a dialog.
 * The first makes a pick for the player and then resets the connecting overlay's deadline.
 */
package app.ui3

import android.util.Log
import app.draft.AppServices
import app.draft.ScreenDispatcher
import app.lineup.AiModeOverlay
import app.state.AppState
import app.state.MatchResult
import app.model.Location
import app.state.StorageKey
import app.ui4.ConnectingOverlay
import app.ui5.PreferenceStore
import app.util.RandomUtils
import app.ui5.ResourceUtils
import app.ui5.hasTouchListener
import app.ui5.isHidden
import com.jaldavan.madfut.customViews.FatalTopBar

class MultiTaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> { // time is up
                val bar = target as FatalTopBar
                Log.i("blah", "Time is up")
                // Once timeUp is set, any later run of this task returns here with no effect.
                if (bar.timeUp) return
                bar.timeUp = true

                bar.timerLabel.setTextColor(ResourceUtils.parseColorOrDefault("#E21B24"))

                ConnectingOverlay.showTimeUp(AppServices.connectingOverlay)

                // On the left side: the second timeout ends the match, otherwise a pick is made automatically
                if (AppState.draftSide == Location.left) {
                    bar.inactivityCount++
                    if (bar.inactivityCount >= 2) {
                        PreferenceStore.putDefault(true, StorageKey.matchFinished)
                        AppServices.aiModeOverlay
                        AiModeOverlay.refreshMatchState()
                        AiModeOverlay.recordResult(AppServices.aiModeOverlay, MatchResult.dnf)

                        ConfirmDialog.showDialog(
                            AppServices.dialogHost, "MATCH ENDED", "You have been inactive for too long.", "OK",
                            1, null, null, null, 0, ScreenDispatcher(3), 992
                        )
                    } else {
                        // When the pick screen is hidden, the code chooses a left card that still
                        // has a touch listener; the !! throws if pickOrNull returns null.
                        if (AppServices.zalbeDorHelper.pickScreen.isHidden) {
                            val myCard = RandomUtils.pickOrNull(
                                AppServices.zalbeDorHelper.leftCards
                                    .filter { it.card.hasTouchListener }
                            )!!
                            // When this side picks, the index comes from randomInRange(0, 2);
                            // otherwise it is the raw value of the opposite of the right side's
                            // type.
                            val index = if (AppState.pickSide == Location.left) RandomUtils.randomInRange(0, 2)
                                        else AppServices.zalbeDorHelper.pickScreen.typeRight.opposite.raw
                            AppServices.zalbeDorHelper.pickScreen.show(myCard.card)
                            AppServices.zalbeDorHelper.pickScreen.onButtonSelected(AppServices.zalbeDorHelper.pickScreen.buttonsLeft[index])
                        } else {
                            val stats = mutableListOf(
                                AppServices.zalbeDorHelper.pickScreen.cardLeft.getAttack(Location.left),
                                AppServices.zalbeDorHelper.pickScreen.cardLeft.getControl(Location.left),
                                AppServices.zalbeDorHelper.pickScreen.cardLeft.getDefense(Location.left))
                            // The code takes the left card's strongest stat. For example, attack
                            // 80, control 85 and defense 70 give index 1. On a tie, indexOf
                            // returns the first match.
                            val bestIndex = if (AppState.pickSide == Location.left) stats.indexOf(stats.max())
                                            else AppServices.zalbeDorHelper.pickScreen.typeRight.opposite.raw
                            AppServices.zalbeDorHelper.pickScreen.onButtonSelected(AppServices.zalbeDorHelper.pickScreen.buttonsLeft[bestIndex])
                        }
                        // Both auto-pick branches reach this line, so the deadline restarts after
                        // every forced pick.
                        AppServices.connectingOverlay.resetDeadline()
                    }
                }
            }
        }
    }
}
