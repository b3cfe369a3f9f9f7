package app.ui.views

import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.state.Focus
import app.model.Location
import app.state.MatchResult
import app.zennetec.ZenneTecFragment
import app.ui3.TextViewUtils
import app.ui5.animateProgressDefault
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.util.RandomUtils
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

/**
 * One callable whose behaviour is picked by mode; target, payload and extra are cast to different
 * types per mode, so a mismatched argument throws ClassCastException.
 */
class DuelRevealActionInternals(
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
                val duration = 1000
                val animMargin = 300
                val ticksRight = view.ticksRight
                val ticksLeft = view.ticksLeft
                view.chemistryBonusLeft.text =
                    RandomUtils.formatValue(view.playerLeft.getSideValue(Location.left))
                view.chemistryBonusRight.text =
                    RandomUtils.formatValue(view.playerRight.getSideValue(Location.right))

                val progressLeftTarget =
                    AppServices.getFatalHelper().chemistryLeft[view.playerLeft.getId()]
                // A player with no chemistry entry animates to 0.
                view.chemistryProgressBarLeft.animateProgressDefault(0, progressLeftTarget ?: 0, 0)
                val progressRightTarget =
                    AppServices.getFatalHelper().chemistryRight[view.playerRight.getId()]
                view.chemistryProgressBarRight.animateProgressDefault(0, progressRightTarget ?: 0, 0)

                view.chemistryBonusLeft.fadeAlpha(animMargin, fadeIn = true)
                view.chemistryBonusRight.fadeAlpha(animMargin, fadeIn = true)
                view.chemistryProgressBarLeft.fadeAlpha(animMargin, fadeIn = true)
                view.chemistryProgressBarRight.fadeAlpha(animMargin, fadeIn = true)

                // The card at the current tick index on each side supplies the bonus.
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

                // A bonus of zero or less leaves the boost label and image untouched.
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
                // The result comes from the total bonuses, not from the numbers still animating on
                // screen.
                val result = MatchResult.Companion.fromScores(targetLeft, targetRight)

                // Both counters run from 0 to their totals over 1000 ms.
                TextViewUtils.animateNumber(view.statNumberLeft, 0, targetLeft, duration)
                TextViewUtils.animateNumber(view.statNumberRight, 0, targetRight, duration)
                view.showResult(fatalBonusTypeLeft, fatalBonusTypeRight, result, false)
            }

            else -> {
                val view = target as ZenneTecFragment
                val card = payload as CardBig
                val side = extra as Location
                val duration = 300
                // The second argument steps by 300 ms: badges at 0, position at 300, faces at 600,
                // stats, rating, name and alt positions at 900.
                card.nation.fadeAlpha(duration.toLong(), 0)
                card.club.fadeAlpha(duration.toLong(), 0)
                card.league.fadeAlpha(duration.toLong(), 0)
                card.position.fadeAlpha(duration.toLong(), duration.toLong())
                card.faceSpecial.fadeAlpha(
                    duration.toLong(),
                    2L * duration
                )
                card.faceNormal.fadeAlpha(
                    duration.toLong(),
                    2L * duration
                )
                for (label in card.attributesLabels) {
                    label.fadeAlpha(duration.toLong(), 3L * duration)
                }
                card.rating.fadeAlpha(duration.toLong(), 3L * duration)
                card.name.fadeAlpha(duration.toLong(), 3L * duration)
                card.altPositionsStackView
                    .fadeAlpha(duration.toLong(), 3L * duration)
                // Fires at 1200 ms, when the last 300 ms fade that started at 900 ms has ended.
                view.postDelayed(4L * duration, DeferredUiAction(5, side, view))
            }
        }
    }
}
