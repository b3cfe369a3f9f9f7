/*
 * Runs one of four deferred UI steps chosen by kind, and casts the three untyped arguments to suit
 * that kind. Kinds 0 to 2 drive a duel screen between two players: kind 2 sets up the duel and
 * slides the screen in, then hands off to kind 0, which prepares the round and schedules a
 * DuelStepAction after 1500 ms. Any other kind scores played cards against the bingo conditions
 * for one side and animates each new match. It then reveals the next buttons or reschedules the AI
 * opponent.
 */
package app.ui.views

import android.graphics.Color
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import cards.CardListUtils
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay
import duel.DuelStepAction
import app.ui3.Animations
import app.ui3.ImageViewHelper
import extensions.TaskScheduler
import app.util.RandomUtils
import model.DuelPlayer
import app.state.AppState
import app.state.ScreenMetrics
import model.Side
import zennetec.ZenneTecAction
import zennetec.ZenneTecClickAction
import app.zennetec.ZenneTecFragment
import app.market.FragmentNavigator

/**
 * What first, second and third hold depends on kind, and a mismatched kind fails with a
 * ClassCastException when invoked.
 */
class DeferredAction(
    val first: Any?,
    val second: Any?,
    val third: Enum<*>?,
    val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val screen = first as TeldeRixDuelScreen
                val slow = second as DuelPlayer
                val fast = third as DuelPlayer
                screen.prepareRound()
                FragmentNavigator.postDelayedOnMain(1500, DuelStepAction(screen, slow, fast, 2))
            }
            1 -> {
                val screen = first as TeldeRixDuelScreen
                val slow = second as DuelPlayer
                val fast = third as DuelPlayer
                screen.showDuel(slow, fast)
            }
            2 -> {
                val screen = first as TeldeRixDuelScreen
                val slow = second as DuelPlayer
                val fast = third as DuelPlayer
                screen.setupDuel(slow, fast)
                // The screen starts one screen width right of its resting originX and slides back
                // to originX in 200 ms; the kind-0 action passed here continues the duel sequence.
                Animations.translateX(screen, ScreenMetrics.width() + screen.originX, screen.originX, 200, null, null, DeferredAction(screen, slow, fast, 0), 56)
            }
            else -> {
                val fragment = first as ZenneTecFragment
                @Suppress("UNCHECKED_CAST")
                val playedCards = second as List<CardSmall>
                val side = third as Side
                // Durations and delays below are in milliseconds. fadeOutDelay is also the wait
                // before the all-matched step, so that step lines up with the start of the copy's
                // fade.
                val fadeIn = 200
                val opponentTimer = fragment.opponentTimer
                val remaining = fragment.bottomPackIndex
                val fadeOutDelay = 300
                var matched = false
                // Only conditions not yet matched for this side are updated, so a completed
                // condition is never animated twice; matched records whether this call completed
                // any.
                AppServices.getZenneTecHelper().conditions.forEachIndexed { conditionIndex, condition ->
                    val alreadyMatched = if (side == Side.top) condition.topMatched else condition.sideMatched
                    if (!alreadyMatched) {
                        condition.update(CardListUtils.toPlayerList(playedCards), side)
                        val nowMatched = if (side == Side.top) condition.topMatched else condition.sideMatched
                        if (nowMatched) {
                            val display = fragment.topOpenCount[conditionIndex] as ZenneTecBingoConditionDisplay
                            val checkmark = if (side == Side.top) display.checkmarkTop else display.checkmarkBottom
                            if (checkmark != null) {
                                Animations.fadeInScale(checkmark, fadeIn, null, null, 0.0f, true, false, null, 110)
                            }
                            // Tinted copy of the matching card, scaled up and faded out over it
                            val tappedCard = playedCards[condition.index]
                            // The copy takes the card's size and position and is tinted per side.
                            // It is inserted at the card's child index in the fragment root, so it
                            // sits just before the card in child order.
                            val flyingDuplicate = ImageView(AppServices.getMainActivity())
                            flyingDuplicate.layoutParams = ConstraintLayout.LayoutParams(tappedCard.width, tappedCard.height)
                            flyingDuplicate.x = tappedCard.x
                            flyingDuplicate.y = tappedCard.y
                            val image = ImageViewHelper.getBitmap(tappedCard.bottomCard)
                            // An Error thrown while setting the bitmap is swallowed, so the tinted
                            // copy is still added and animated without that image.
                            try {
                                flyingDuplicate.setImageBitmap(image)
                            } catch (_: Error) {
                            }
                            val hex = if (side == Side.bottom) "#6DD1FA" else "#F6C94B"
                            flyingDuplicate.setColorFilter(Color.parseColor(hex))
                            (fragment.requireView() as ViewGroup).addView(flyingDuplicate, (fragment.requireView() as ViewGroup).indexOfChild(tappedCard))
                            Animations.scaleViewDefault(flyingDuplicate, 1.4f, 800, null, LinearInterpolator(), null, null, 116)
                            Animations.fadeOut(flyingDuplicate, 480, fadeOutDelay, null, 0.0f, false, ViewAction(flyingDuplicate, 1), 60)
                            // Every condition is matched on both sides
                            if (AppServices.getZenneTecHelper().conditions.all { it.topMatched && it.sideMatched }) {
                                fragment.postDelayed(fadeOutDelay, ZenneTecAction(fragment, 11))
                            }
                            matched = true
                        }
                    }
                }
                // For the bottom side the two button ranges overlap by remaining count: 20 shows
                // both, 10 shows only the next-pack button and 30 only the build-squad button. A
                // new match delays each button by 1000 ms so the match animation plays first.
                if (side == Side.bottom) {
                    if (remaining.get() < 25) {
                        Animations.fadeInScale(
                            fragment.nextPackButton,
                            fadeIn,
                            if (matched) 1000 else if (fragment.rewardedCardShown) 1500 else 0,
                            null,
                            0.0f,
                            true,
                            false,
                            ZenneTecAction(fragment, 10),
                            44,
                        )
                    }
                    if (remaining.get() >= 18) {
                        Animations.fadeInScale(
                            fragment.buildSquadButton,
                            fadeIn,
                            if (matched) 1000 else 0,
                            null,
                            0.0f,
                            true,
                            false,
                            ZenneTecClickAction(fragment, 10),
                            44,
                        )
                    }
                } else if (AppState.aiMode) {
                    // On the top side in AI mode the opponent timer is cancelled before it is
                    // rescheduled, so only one run is pending. For example, a random 500 plus 1000
                    // for a match gives 1500 ms.
                    TaskScheduler.cancel(opponentTimer)
                    TaskScheduler.schedule(opponentTimer, RandomUtils.randomBetween(400, 600) + if (matched) 1000 else 0)
                }
            }
        }
        return kotlin.Unit
    }
}
