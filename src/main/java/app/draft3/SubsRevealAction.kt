/*
 * Dispatches on the kind it was built with: any kind other than 0 returns the subs area view,
 * while kind 0 shows the substitution choices for the left side. It acts only when the match is
 * unfinished, countdown time remains, no scoring chance is shown and no goal has been recorded for
 * the current minute. Then it halts the countdown, disables boosts, refreshes the match UI, picks
 * the options and slides the sub buttons up. A SubsViewAccessor of kind 2 runs after the same
 * delay to make the buttons interactive.
 */
package app.draft3

import android.view.View
import app.draft.AppServices
import app.market.FragmentNavigator
import app.match.MatchCommentary
import app.state.MatchupStyle
import app.model.Location
import app.ui5.fadeTo
import app.ui5.setInvisible
import app.ui5.translateY
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

/**
 * Kind 0 pauses the match and slides in three substitute choices from the bottom;
 * any other kind looks up the subs area view.
 */
internal class SubsRevealAction(
    val fragment: GaldeRexMatchFragment,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val b = fragment
        return when (kind) {
            0 -> {
                if (!b.matchFinished) {
                    if (b.countdownSeconds > 0) {
                        if (b.lineupState.eventType != MatchCommentary.EventType.scoringChance) {
                            // A goal blocks the reveal only if it happened in the current minute,
                            // so an older goal event does not.
                            if (!(
                                    b.lineupState.eventType == MatchCommentary.EventType.goal &&
                                        b.minute == b.lineupState.minute
                                )
                            ) {
                                b.extraTimeStarted = true
                                b.stopCountdown()
                                val dur = 200
                                // The flag is set before the UI refresh below, so that refresh
                                // already sees boosts as off.
                                b.boostsDisabled = true
                                MatchUiUpdater.update(b)

                                // Pick three substitute options to display
                                val subsLeft = AppServices.teamLineup().findAvailableSubTypes(Location.left)
                                var players = mutableListOf<MatchupStyle>()
                                val defLeft = subsLeft.filter { it.isDefensive }
                                val attLeft = subsLeft.filter { it.isAttacking }
                                // eventText and lastLeftPlayer are cleared first so values from an
                                // earlier reveal are not kept when no one is injured.
                                b.eventText = null
                                AppServices.teamLineup().lastLeftPlayer = null

                                // With injured left players, one is drawn at random and the
                                // options are limited to styles whose name starts with the
                                // matching prefix "att", "mid" or "def"; eventText records that
                                // group.
                                if (AppServices.teamLineup().leftInjuredIds.isNotEmpty()) {
                                    AppServices.teamLineup().lastLeftPlayer =
                                        Player.findByIdOrNew(AppServices.teamLineup().leftInjuredIds.random())
                                    if (AppServices.teamLineup().lastLeftPlayer!!.isGroupAPosition()) {
                                        b.eventText = "FWD"
                                        players = subsLeft.filter { it.toString().take(3) == "att" }
                                            .toMutableList()
                                    } else if (AppServices.teamLineup().lastLeftPlayer!!.isGroupBPosition()) {
                                        b.eventText = "MID"
                                        players = subsLeft.filter { it.toString().take(3) == "mid" }
                                            .toMutableList()
                                    } else {
                                        b.eventText = "DEF"
                                        players = subsLeft.filter { it.toString().take(3) == "def" }
                                            .toMutableList()
                                    }
                                } else if (AppServices.teamLineup().leftSlots.value > AppServices.teamLineup().rightSlots.value) {
                                    // When the left slots value is higher than the right's (for
                                    // example 5 against 3), two defensive styles and one attacking
                                    // style are taken.
                                    players.addAll(defLeft.shuffled().take(2))
                                    players.addAll(attLeft.shuffled().take(1))
                                } else {
                                    // Otherwise, including equal values, one defensive style and
                                    // two attacking styles are taken.
                                    players.addAll(defLeft.shuffled().take(1))
                                    players.addAll(attLeft.shuffled().take(2))
                                }

                                // The list is topped up to three with styles not already chosen;
                                // if subsLeft holds fewer than three in total, it stays short.
                                if (players.size < 3) {
                                    players.addAll(subsLeft.filter { it !in players }.shuffled().take(3 - players.size))
                                }
                                b.lineupPlayers = players
                                // With fewer than three options no buttons are set up or shown,
                                // although the countdown has already been halted.
                                if (b.lineupPlayers.size >= 3) {
                                    // Button i is given option i of lineupPlayers.
                                    b.subButtons.forEachIndexed { i, imageButton ->
                                        imageButton.setup(b.lineupPlayers.get(i))
                                    }
                                    fadeTo(b.subsGradient, dur, initialize = true)

                                    // Show all three buttons.
                                    for (imageButton in b.subButtons) {
                                        imageButton.setInvisible(false)
                                        // Each button slides from the bottom edge to 74.6% of the
                                        // content height, for example from 2000 to 1492 px.
                                        translateY(
                                            imageButton,
                                            b.contentView.height.toFloat(),
                                            b.contentView.height * 0.746f,
                                            dur,
                                        )
                                    }
                                    // Enable the buttons once the animation has finished.
                                    FragmentNavigator.postDelayed(dur, SubsViewAccessor(b, 2))
                                }
                            }
                        }
                    }
                }
                // Kind 0 returns Unit whether or not the buttons were shown.
                Unit
            }
            else -> b.requireView().findViewById<View>(R.id.subsArea)
        }
    }
}
