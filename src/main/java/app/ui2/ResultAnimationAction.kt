/*
 * Drives ZenneTecView's result screen as a zero-argument callback chosen by index. Indexes 0–7 and
 * 9 return child views, and index 8 sizes the LTM points text and positions from the container
 * height. Indexes 10, 11 and the else branch run the staged reveal. Stage 10 shows the leagues row
 * and posts stage 11, which shows the bonus row and posts a RatingBonusBinder; the else branch
 * counts the chemistry values up from zero. Each stage waits for the previous counts plus 500 ms.
 */
package app.ui2

import android.util.TypedValue
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.util.postDelayedOnMain
import app.ui3.animateNumber
import app.ui5.animateProgress
import app.ui3.fadeAlpha
import app.ui3.setInvisible
import com.jaldavan.madfut.R
import kotlin.math.max
import kotlin.math.min

class ResultAnimationAction(val owner: ZenneTecView, val index: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> return owner.findViewById<ImageView>(R.id.bonus2Reward0Image)
            1 -> return owner.findViewById<ImageView>(R.id.bonus2Reward1Image)
            2 -> return owner.findViewById<ImageView>(R.id.bonus2Reward2Image)
            3 -> return owner.findViewById<TextView>(R.id.bonus2ProgressTitle)
            4 -> return owner.findViewById<ConstraintLayout>(R.id.bonus2ProgressBackground)
            5 -> return owner.findViewById<ProgressBar>(R.id.bonus2ProgressBar)
            6 -> return owner.findViewById<View>(R.id.sectionLtmPointsContainer)
            7 -> return owner.findViewById<ImageView>(R.id.sectionLtmPoints)
            8 -> {
                // Inside with, this is the container height. Both side labels get 2.7% of it, e.g.
                // 27 px for a 1000 px container.
                with(owner.containerView.height) {
                    owner.sectionLtmPointsLeft.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        this * 0.027f
                    )
                    owner.sectionLtmPointsRight.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        this * 0.027f
                    )
                    // Five fractions of the container height, stored on the owner. A 1000 px
                    // container gives 252, 388, 479, 591 and 767 px.
                    owner.sectionLtmPointsConstants =
                        listOf(0.252, 0.388, 0.479, 0.591, 0.767).map { it.toFloat() * this }
                }
            }

            9 -> return owner.findViewById<TextView>(R.id.leaguesTitle)
            10 -> {
                with(owner) {
                    leaguesTitle.fadeAlpha(
                        durationFadeIn,
                        reverse = true
                    )
                    leaguesLeft.fadeAlpha(durationFadeIn, reverse = true)
                    leaguesRight.fadeAlpha(
                        durationFadeIn,
                        reverse = true
                    )

                    // Count time is one fifth of durationCount per point, capped at durationCount.
                    // With durationCount 1000, a value of 2 takes 400 ms, and any value of 5 or
                    // more takes 1000 ms.
                    val leagueLeftDuration =
                        min(valueLeaguesLeft * durationCount / 5, durationCount)
                    val leagueRightDuration =
                        min(valueLeaguesRight * durationCount / 5, durationCount)
                    // The countdown step waits for the slower side plus 300 ms, so 400 and 1000
                    // give 1300.
                    val leagueCountdownDelay = max(leagueLeftDuration, leagueRightDuration) + 300

                    durationFadeIn.postDelayedOnMain(
                        LeaguesRevealAction(
                            owner,
                            leagueLeftDuration,
                            leagueRightDuration
                        )
                    )
                    // scheduleAnimation gets a start time of fade-in plus countdown delay, stage
                    // 1, and each side's league points. Its return is added to the countdown
                    // delay, and stage 11 is posted 500 ms after fade-in plus that total.
                    val animationDelay =
                        leagueCountdownDelay + owner.scheduleAnimation(
                            durationFadeIn + leagueCountdownDelay,
                            1,
                            AppServices.getZenneTecHelperAlt().scoring.leaguePoints(valueLeaguesLeft),
                            AppServices.getZenneTecHelperAlt().scoring.leaguePoints(valueLeaguesRight)
                        )
                    (durationFadeIn + animationDelay + 500).postDelayedOnMain(
                        ResultAnimationAction(
                            owner,
                            11
                        )
                    )
                }
            }

            // Repeats stage 10 for the bonus row. The with receiver is bonus1Title, so the bare
            // fadeAlpha call fades the title.
            11 -> {
                with(owner.bonus1Title) {
                    fadeAlpha(owner.durationFadeIn, reverse = true)
                    owner.bonus1Left
                        .fadeAlpha(owner.durationFadeIn, reverse = true)
                    owner.bonus1Right
                        .fadeAlpha(owner.durationFadeIn, reverse = true)
                    owner.bonus1Bubble
                        .fadeAlpha(owner.durationFadeIn, reverse = true)
                    owner.bonus1Icon
                        .fadeAlpha(owner.durationFadeIn, reverse = true)
                    // Uses the same capped scaling as the leagues row, one fifth of durationCount
                    // per bonus point.
                    val leftDuration = min(
                        owner.valueBonus1Left * owner.durationCount / 5,
                        owner.durationCount
                    )
                    val rightDuration = min(
                        owner.valueBonus1Right * owner.durationCount / 5,
                        owner.durationCount
                    )
                    val bonusTextDelay = max(leftDuration, rightDuration) + 300
                    owner.durationFadeIn.postDelayedOnMain(BonusTextAnimation(owner, leftDuration, rightDuration))
                    // Stage 2 receives each side's bonus times the settings multiplier, e.g. 3 × 2
                    // = 6. RatingBonusBinder(owner, 10) follows 500 ms after fade-in plus this
                    // delay.
                    val ratingDelay =
                        bonusTextDelay + owner.scheduleAnimation(
                            owner.durationFadeIn + bonusTextDelay,
                            2,
                            AppServices.getZenneTecHelperAlt().settings.multiplier() * owner.valueBonus1Left,
                            AppServices.getZenneTecHelperAlt().settings.multiplier() * owner.valueBonus1Right
                        )
                    (owner.durationFadeIn + ratingDelay + 500).postDelayedOnMain(
                        RatingBonusBinder(
                            owner,
                            10
                        )
                    )
                }
            }

            else -> {
                // Chemistry numbers and bars both count from 0 to their values over durationCount.
                with(owner) {
                    chemistryLeft.animateNumber(
                        0,
                        valueChemistryLeft,
                        durationCount,
                        DecelerateInterpolator()
                    )
                    chemistryRight.animateNumber(
                        0,
                        valueChemistryRight,
                        durationCount,
                        DecelerateInterpolator()
                    )
                    // The bars are made visible before their fill animation starts.
                    chemistryProgressBarLeft.setInvisible(false)
                    chemistryProgressBarRight.setInvisible(false)
                    chemistryProgressBarLeft.animateProgress(0, valueChemistryLeft, durationCount)
                    chemistryProgressBarRight.animateProgress(0, valueChemistryRight, durationCount)
                }
            }
        }
        return Unit
    }
}
