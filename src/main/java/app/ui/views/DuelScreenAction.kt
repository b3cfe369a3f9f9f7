/*
 * Holds three UI steps for the duel and ranks screens, chosen by mode: mode 0 defers a
 * DuelStepAction by 500, mode 1 places the weekly rank progress bars and thumb, and any other mode
 * lays an animated filled frame and outline over the blinking card. Each branch casts the untyped
 * slots to the types it needs, so the mode a caller passes must match the objects it supplies.
 */
package app.ui.views

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.FragmentNavigator
import app.draft2.DraftSummaryFragment
import app.draft.FadeEndAction
import app.draft.RanksScreen
import app.state.AppState
import app.state.Focus
import app.overlay.OverlayView
import app.zallalin.Rank
import app.ui3.StringUtils
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.getTagInt
import app.jalmenex.scaleViewDefault
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setScale
import app.util.RandomUtils
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import kotlin.jvm.internal.Ref

class DuelScreenActionInternals(
    private val target: Any?,
    private val payload: Any?,
    private val extra: Any?,
    private val mode: Int
) : () -> Unit {

    override fun invoke(): Unit {
        when (mode) {
            0 -> {
                val view = target as TeldeRixDuelScreen
                val bonusLeft = payload as Focus
                val bonusRight = extra as Focus
                // Passes the same screen and both bonuses on with mode 1, so the next step works
                // on this call's values.
                FragmentNavigator.postDelayedOnMain(500, DuelStepAction(view, bonusLeft, bonusRight, 1))
            }

            1 -> {
                val rankLow = target as Rank
                val rankHigh = payload as Rank
                val ranks = extra as RanksScreen
                // Fraction of the way from the lower rank to the higher rank, inverted
                val progress =
                    1 - (AppServices.getZallaLinHelper().getWeeklyPoints() - rankLow.points.value()).toFloat() / (rankHigh.points.value() - rankLow.points.value())
                val currentBar = ranks.ranksCurrentRankBar
                val currentIcon = ranks.ranksRewardsIcon
                // For example, low 100, high 200 and weekly 150 points give progress 0.5, and with
                // an icon width of 200 the bar x is -30 - 63 = -93, which puts the next bar at 93.
                // Points closer to the higher rank lower progress and move the bar right. rankHigh
                // needs more points than rankLow, or the float division gives no finite result.
                currentBar.x = -currentIcon.width * 0.15f - progress * currentIcon.width * 0.63f
                // Mirrors the current bar around zero so the two bars move by the same amount in
                // opposite directions.
                ranks.ranksNextRankBar.x = -currentBar.x
                val thumb = ranks.ranksProgressBarThumb
                thumb.setInvisible(false)
                // Lines the thumb's right edge up with the current bar's end, offset by 1 dp.
                thumb.x =
                    currentBar.x + currentIcon.x + currentIcon.width - thumb.width + RandomUtils.dpToPx(
                        1
                    ).toInt()
            }

            else -> {
                // The refs are filled here and later handed to the fade end callbacks, so those
                // callbacks receive the views created in this call.
                val frame = target as Ref.ObjectRef<ImageView>
                val overlayCard = payload as Ref.ObjectRef<ImageView>
                val view = extra as OverlayView
                frame.element = ImageView(AppServices.getMainActivity())
                overlayCard.element = ImageView(AppServices.getMainActivity())
                // Both views copy the blinking card's size and position so that they cover it
                // before any scaling.
                frame.element.setLayoutParams(
                    ConstraintLayout.LayoutParams(
                        AppState.blinkingCard.getWidth(),
                        AppState.blinkingCard.getHeight()
                    )
                )
                overlayCard.element.setLayoutParams(
                    ConstraintLayout.LayoutParams(
                        AppState.blinkingCard.getWidth(),
                        AppState.blinkingCard.getHeight()
                    )
                )
                frame.element.setX(AppState.blinkingCard.getX())
                overlayCard.element.setX(AppState.blinkingCard.getX())
                frame.element.setY(AppState.blinkingCard.getY())
                overlayCard.element.setY(AppState.blinkingCard.getY())
                // The drawable name uses my_cards when fatalCardType is m and pick otherwise, then
                // rare, nonrare for a premium card, or special. For example, type m with a rare
                // color gives fatal_rtg_card_filled_my_cards_rare, and the outline follows the
                // same rule.
                frame.element.setImageOrResource(
                    StringUtils.getDrawableId(
                        "fatal_rtg_card_filled_" + (if (AppState.blinkingCard.fatalCardType == "m") "my_cards" else "pick") + "_" + (if (StringUtils.isRareType(
                                AppState.blinkingCard.player.color
                            )
                        ) "rare" else if (AppState.blinkingCard.isPremiumType()) "nonrare" else "special")
                    )
                )
                overlayCard.element.setImageOrResource(
                    StringUtils.getDrawableId(
                        "fatal_rtg_card_outline_" +
                                (if (AppState.blinkingCard.fatalCardType == "m") "my_cards" else "pick") + "_" + (if (StringUtils.isRareType(
                                AppState.blinkingCard.player.color
                            )
                        ) "rare" else if (AppState.blinkingCard.isPremiumType()) "nonrare" else "special")
                    )
                )
                frame.element.setScale(0.95f)
                overlayCard.element.setScale(0.95f)
                (view.cards[AppState.blinkingCard.getTagInt()] as CardWithPosition).addView(frame.element, 2)
                (view.cards[AppState.blinkingCard.getTagInt()] as CardWithPosition).addView(
                    overlayCard.element,
                    2
                )
                // After both inserts at index 2, the outline sits at index 2 and the frame at
                // index 3, so the frame draws above it. From the 0.95 start, the frame grows to
                // 1.5 over 800 and the outline over 400.
                scaleViewDefault(frame.element, 1.5f, 800)
                scaleViewDefault(overlayCard.element, 1.5f, 400)
                // Both views fade to 0 and then pass their ref to an end callback, and the outline
                // uses smaller values than the frame.
                fadeAlphaTo(
                    frame.element,
                    480,
                    300,
                    null, 0f, true,
                    { FadeEndCallback(frame, 26)() },
                    20
                )
                fadeAlphaTo(
                    overlayCard.element,
                    150,
                    230,
                    null, 0f, true,
                    { FadeEndAction(overlayCard, 5)() },
                    20
                )
            }
        }
    }
}
