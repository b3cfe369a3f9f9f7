/*
 * Runs one of three UI steps picked by mode, and each step casts its three untyped arguments to
 * the types that mode needs. Mode 0 fills in the duel screen for the card each side's randomizer
 * stopped on. It sets the chemistry bonus text and bars, shows a boost label when there is one,
 * counts both stat totals up from zero, and passes the result of the two totals to showResult.
 * Mode 1 fades a list and its optional spinner over 250 ms, running a callback when the list's
 * fade ends. Every other mode sets a message's text and fades it over the given time. The private
 * extensions at the end only rename properties of the screen, the randomizer, the overlay and the
 * player.
 */
package app.ui.views

import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.lineup.AiModeOverlay
import app.market.CountdownController
import app.model.Location
import app.state.Focus
import app.state.MatchResult
import app.ui3.TextViewUtils
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui5.animateProgressDefault
import app.util.RandomUtils
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.realm.Player

/**
 * The duel event reveal (mode 0: TeldeRixDuelScreen.showEvent) and the fades the app hands on
 * (mode 1 a list and its spinner, 2 a message); the modes only the left-out copies build stay in
 * DuelRevealActionInternals. target, payload and extra are cast per
 * mode, so a mismatched argument throws ClassCastException.
 */
class DuelRevealAction(
    private val target: Any?,
    private val payload: Any?,
    private val extra: Any?,
    private val mode: Int
) : () -> Unit {

    override fun invoke(): Unit {
        when (mode) {
            0 -> {
                val view = target as TeldeRixDuelScreen
                val fatalBonusTypeLeft = payload as Focus
                val fatalBonusTypeRight = extra as Focus
                // duration is how long the stat count-up runs, in ms; animMargin is the fade time
                // for every label, bar and boost image below.
                val duration = 1000
                val animMargin = 300
                val ticksRight = view.ticksRight
                val ticksLeft = view.ticksLeft
                view.chemistryBonusLeft.text =
                    RandomUtils.formatValue(view.playerLeft.getSideValue(Location.left))
                view.chemistryBonusRight.text =
                    RandomUtils.formatValue(view.playerRight.getSideValue(Location.right))

                // The bars fill from 0 up to the overlay's chemistry level for each player id; a
                // player missing from the map gets 0, so that bar stays empty.
                val progressLeftTarget =
                    AppServices.getFatalHelper().chemistryLeft[view.playerLeft.getId()]
                view.chemistryProgressBarLeft.animateProgressDefault(0, progressLeftTarget ?: 0, 0)
                val progressRightTarget =
                    AppServices.getFatalHelper().chemistryRight[view.playerRight.getId()]
                view.chemistryProgressBarRight.animateProgressDefault(0, progressRightTarget ?: 0, 0)

                view.chemistryBonusLeft.fadeAlpha(animMargin, fadeIn = true)
                view.chemistryBonusRight.fadeAlpha(animMargin, fadeIn = true)
                view.chemistryProgressBarLeft.fadeAlpha(animMargin, fadeIn = true)
                view.chemistryProgressBarRight.fadeAlpha(animMargin, fadeIn = true)

                // Each side indexes its card list with its randomizer's elapsed count, so that
                // count must be a valid index or the lookup throws, and the slot must hold a
                // CardSmall for the cast.
                val baseLeft =
                    (view.cardsLeft[ticksLeft.ticks] as CardSmall).player.getSideBonus(
                        Location.left,
                        fatalBonusTypeLeft
                    )
                val baseRight =
                    (view.cardsRight[ticksRight.ticks] as CardSmall).player.getSideBonus(
                        Location.right,
                        fatalBonusTypeRight
                    )

                // A side with no boost, for example baseLeft 0, leaves its boost image and label
                // untouched; only a positive bonus is written as "+N" and faded in.
                if (baseLeft > 0) {
                    view.boostLabelLeft.setText("+" + baseLeft)
                    view.boostImageLeft.fadeAlpha(animMargin, fadeIn = true)
                    view.boostLabelLeft.fadeAlpha(animMargin, fadeIn = true)
                }

                if (baseRight > 0) {
                    view.boostLabelRight.setText("+" + baseRight)
                    view.boostImageRight.fadeAlpha(animMargin, fadeIn = true)
                    view.boostLabelRight.fadeAlpha(animMargin, fadeIn = true)
                }

                val targetLeft =
                    (view.cardsLeft[ticksLeft.ticks] as CardSmall).player.getTotalBonus(
                        Location.left,
                        fatalBonusTypeLeft
                    )
                val targetRight =
                    (view.cardsRight[ticksRight.ticks] as CardSmall).player.getTotalBonus(
                        Location.right,
                        fatalBonusTypeRight
                    )
                // The result is taken from the final totals, not from the numbers still being
                // animated.
                val result = MatchResult.Companion.fromScores(targetLeft, targetRight)

                TextViewUtils.animateNumber(view.statNumberLeft, 0, targetLeft, duration)
                TextViewUtils.animateNumber(view.statNumberRight, 0, targetRight, duration)
                // showResult is called straight away, while both count-ups are still running.
                view.showResult(fatalBonusTypeLeft, fatalBonusTypeRight, result, false)
            }

            1 -> {
                val view = target as RecyclerView
                // The spinner may be null; only the list's fade is given the callback, so the
                // callback is tied to the list's fade alone.
                val progressBar = payload as ProgressBar?
                val callback = extra as () -> Unit
                val fadeDuration = 250
                view.fadeAlpha(fadeDuration, onEnd = callback)
                progressBar?.fadeAlphaTo(fadeDuration)
            }

            else -> {
                val message = target as TextView
                val description = payload as String
                // Any Number is accepted as the fade time and passed to fadeAlpha as it is.
                val fadeDuration = extra as Number
                message.setText(description)
                message.fadeAlpha(fadeDuration)
            }
        }
    }
}

// The names mode 0 reads, on the classes that hold them (as ChemistryStatsUpdate reads them): each
// side's randomizer and the card index it stopped at, the chemistry level per player id of the
// fatal AI overlay, and the bonus a player's chemistry level gives on a side.
private val TeldeRixDuelScreen.ticksLeft: CountdownController get() = randomizerLeft
private val TeldeRixDuelScreen.ticksRight: CountdownController get() = randomizerRight
private val CountdownController.ticks: Int get() = elapsed
private val AiModeOverlay.chemistryLeft: Map<String, Int> get() = extraLeftStats
private val AiModeOverlay.chemistryRight: Map<String, Int> get() = extraRightStats
private fun Player.getSideValue(side: Location): Int = getSideLevelBonus(side)
private fun Player.getId(): String = id
