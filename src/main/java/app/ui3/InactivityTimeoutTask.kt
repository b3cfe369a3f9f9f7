/*
 * Handles the end of a draft pick countdown when kind is 0; other kinds do nothing. On a ZalbeDor
 * timeout it marks the LineupView as timed up and may show the time-up overlay. Then it completes
 * a full squad, ends the match after repeated inactivity, or auto-picks a card and restarts the
 * deadline.
 */
package app.ui3

import android.util.Log
import app.draft.AppServices
import app.draft.MarketLambda
import app.dalmetra.ZalbeDorManager
import app.state.AppState
import app.model.Location
import app.state.StorageKey
import app.ui4.ConnectingOverlay
import app.ui5.PreferenceStore
import app.ui5.hasTouchListener
import com.jaldavan.madfut.customViews.ChoosePlayerCell

public class InactivityTimeoutTask(
        val view: Any,
        val kind: Int
    ) : Runnable {

    override fun run() {

        when(kind) {

            0 -> {
                var toRemove: ChoosePlayerCell?

                Log.i("blah", "Time is up")

                // timeUpHandled makes this branch run only once per timeout, and only in
                // ZalbeDor.
                if(!(view as LineupView).timeUp && AppState.lastValue == "ZalbeDor") {

                    // Set first, so a later run for the same timeout fails the check above.
                    view.timeUp = true

                    if(!AppState.flagX) {
                        ConnectingOverlay.showTimeUp(AppServices.connectingOverlay())
                    }

                    // Draft sides other than Location.right take the whole branch; the right side
                    // only gets the flag and overlay.
                    if(AppState.draftSide != Location.right) {
                        // It disconnects when flagX is off, fewer than 23 cards are picked and the
                        // current step is unfinished. That step is playerChosen without flagSmallK
                        // and cellChosen with it. Otherwise the inactivity count rises. The checks
                        // below still run after a disconnect.
                        if (!AppState.flagX && AppServices.draftSquad().pickedCount < 23 && (!AppState.flagSmallK && !AppServices.choosePlayerPanel().playerChosen || AppState.flagSmallK && !AppServices.choosePlayerPanel().cellChosen)) {
                            ConnectingOverlay.disconnectOnDeadline()
                        } else {
                            view.inactivityCount++
                        }

                        // A full squad of 23 is checked before the inactivity count, so completion
                        // beats ending the match.
                        if(AppServices.draftSquad().pickedCount == 23) {
                            AppServices.draftSquad().complete()
                        } else if(view.inactivityCount >= 2) {
                            AppState.flagSmallS = false
                            PreferenceStore.putDefault(true, StorageKey.matchFinished)
                            AppServices.endMatch()

                            ZalbeDorManager.reset()

                            ConfirmDialog.showDialog(
                                    AppServices.dialogHost,
                                    "MATCH ENDED",
                                    "You have been inactive for too long.",
                                    "OK",
                                    1,
                                    null,
                                    null,
                                    null,
                                    0,
                                    MarketLambda(2), 992
                            )
                        } else {
                            // With flagSmallK, a long-pressed cell is picked first and the panel's
                            // alpha goes back to 1; otherwise an unlocked cell with a touch
                            // listener is chosen.
                            if(AppState.flagSmallK) {
                                toRemove = null
                                for(element in AppServices.choosePlayerPanel().cells) {
                                    if(element.longPressed) {
                                        toRemove = element
                                        break
                                    }
                                }

                                if(toRemove != null) {
                                    toRemove.reset()
                                    toRemove.pickCard()
                                    AppServices.choosePlayerPanel().alpha = 1f
                                } else {
                                    val filteredCells: List<ChoosePlayerCell> = AppServices.choosePlayerPanel().cells.filter { it.hasTouchListener() && !it.locked }

                                    // auto-pick the lowest rated available player
                                    toRemove = filteredCells.minByOrNull { it.card.player.rating() }

                                    // When no cell qualifies, minByOrNull returns null and nothing
                                    // is picked.
                                    toRemove?.pickCard()
                                }
                            } else {
                                AppServices.switchCardsHelper().reset()

                                // first throws NoSuchElementException if no card in the squad is a
                                // placeholder.
                                AppState.blinkingCard = AppServices.draftSquad().cards.first { it.player.isPlaceholder() }

                                AppServices.draftSquad().openPickScreen(AppState.blinkingCard.positionId)
                            }

                            // The deadline restarts only after an auto-pick, not after the match
                            // ends or the squad completes.
                            AppServices.connectingOverlay().resetDeadline()
                        }
                    }
                }
            }
        }
    }
}
