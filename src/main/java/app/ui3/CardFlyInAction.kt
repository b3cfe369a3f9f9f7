/*
 * Deferred step whose kind picks the action. Kind 0 just dismisses a duel with two Focus values.
 * Any other kind evaluates the given cards against every bingo slot still open for that side. For
 * each condition this completes, it fades in a checkmark and adds a tinted card overlay. Once
 * every slot is done on both sides it schedules the final reveal. It then either fades in the pack
 * buttons for the bottom side or reschedules the automatic pack click, and the revealed flag
 * carries the outcome of the slot loop into those delays.
 */
package app.ui3

import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.players.BingoSlot
import app.core.players.cardsToPlayers
import app.draft.AppServices
import app.zennetec.BuildSquadCallback
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecRevealAction
import app.zennetec.PackScreenCallback
import app.state.AppState
import app.state.Focus
import app.model.Location
import app.sbc.cancelPosted
import app.timing.postAfter
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getDrawableBitmap
import app.ui5.randomInRange
import app.ui5.scaleWithDefaults
import app.market.ViewCallback
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay

class CardFlyInAction(
    @JvmField val owner: Any?,
    @JvmField val payload: Any?,
    @JvmField val side: Enum<*>?,
    @JvmField val kind: Int
) : Function0<Any> {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val duelScreen = owner as TeldeRixDuelScreen
                val leftFocus = payload as Focus
                val rightFocus = side as Focus
                duelScreen.dismissDuel(leftFocus, rightFocus)
                return Unit
            }
            else -> {
                val fragment = owner as ZenneTecFragment
                val cards = payload as List<*>
                val cardSide = side as Location
                // Passed as the duration of the checkmark and button fades.
                val fadeDuration = 200
                val autoPackClickHandler = fragment.autoPackClickHandler
                val packCount = fragment.packCount
                // The same value delays the overlay fade and the reveal action, so both are timed
                // together.
                val flyOutDelay = 300
                // Becomes true when this call completes at least one condition; the later stage
                // then waits 1000 before showing buttons or posting the next click.
                var revealed = false
                for ((index, item) in (AppServices.draftHelper.items as Iterable<*>).withIndex()) {
                    val bingoSlot = item as BingoSlot
                    // Slots already done for this side are skipped, so a completed condition is
                    // never evaluated or animated again; any side other than top is read as bottom
                    // here.
                    if (if (cardSide == Location.top) !bingoSlot.topDone else !bingoSlot.bottomDone) {
                        bingoSlot.evaluate(cardsToPlayers(cards), cardSide)
                        // the condition has just been completed for this side
                        if (if (cardSide == Location.top) bingoSlot.topDone else bingoSlot.bottomDone) {
                            val display = fragment.conditionDisplays[index] as ZenneTecBingoConditionDisplay
                            val checkmark: ImageView? = if (cardSide == Location.top) {
                                display.checkmarkTop
                            } else {
                                display.checkmarkBottom
                            }
                            if (checkmark != null) {
                                checkmark.fadeTo(fadeDuration, null, null, 0.0f, true, false, null, 110)
                            }
                            // tinted copy of the matching card, placed over it
                            val small = cards[bingoSlot.cardIndex] as CardSmall
                            val view = ImageView(AppServices.appContext())
                            view.layoutParams = ConstraintLayout.LayoutParams(small.width, small.height)
                            view.x = small.x
                            view.y = small.y
                            val bitmap = getDrawableBitmap(small.bottomCard)
                            // An Error while setting the bitmap is ignored, so the overlay is
                            // still added and animated.
                            try {
                                view.setImageBitmap(bitmap)
                            } catch (e: Error) {
                            }
                            // The bottom side gets one tint and every other side the other.
                            view.setColorFilter(
                                ResourceUtils.parseColorOrDefault(if (cardSide == Location.bottom) "#6DD1FA" else "#F6C94B")
                            )
                            (fragment.containerView as ViewGroup).addView(
                                view,
                                (fragment.containerView as ViewGroup).indexOfChild(small)
                            )
                            view.scaleWithDefaults(1.4f, 800, null, LinearInterpolator(), null, null, 116)
                            view.fadeAlpha(480, flyOutDelay, null, 0.0f, false, ViewCallback(view, 25), 60)
                            // every condition is done on both sides
                            if ((AppServices.draftHelper.items as Iterable<*>).all {
                                    (it as BingoSlot).topDone && it.bottomDone
                                }) {
                                fragment.runDelayed(flyOutDelay, ZenneTecRevealAction(2, fragment))
                            }
                            revealed = true
                        }
                    }
                }
                if (cardSide == Location.bottom) {
                    // With packCount 20 both buttons appear, at 10 only next pack, at 25 or more
                    // only build squad; the next-pack delay is 1000 after a reveal, else 1500 if a
                    // card was rewarded, else 0.
                    if (packCount.value < 25) {
                        val nextPackButton = fragment.nextPackButton
                        nextPackButton.fadeTo(
                            fadeDuration,
                            if (revealed) 1000 else if (fragment.rewardedCard) 1500 else 0,
                            null, 0.0f, true, false, PackScreenCallback(2, fragment), 44
                        )
                    }
                    if (packCount.value >= 18) {
                        val buildSquadButton = fragment.buildSquadButton
                        buildSquadButton.fadeTo(
                            fadeDuration,
                            if (revealed) 1000 else 0,
                            null, 0.0f, true, false, BuildSquadCallback(1, fragment), 44
                        )
                    }
                } else if (AppState.autoPackOpening) {
                    // Any pending auto click is cancelled first so only one stays posted; the new
                    // delay is 400 to 600 plus 1000 after a reveal, so a roll of 500 becomes 1500.
                    autoPackClickHandler.cancelPosted()
                    val baseDelay = if (revealed) 1000 else 0
                    autoPackClickHandler.postAfter(randomInRange(400, 600) + baseDelay)
                }
                return Unit
            }
        }
    }
}
