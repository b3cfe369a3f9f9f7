/*
 * Moves two momentum sliders to show which side leads, using the shared galdeRexMatchHelper state.
 * The strength ratio becomes a signed step, which is shifted by readiness and formation, clamped
 * to ±20 and turned into a screen offset. A slider that is away from its rest position first
 * animates back, then MomentumLeftAction or MomentumRightAction moves the other one.
 */
package app.galderex

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.draft.AppServices
import app.content.MatchCommentary
import app.model.Formation
import app.state.ScreenMetrics
import app.ui3.translateX
import app.util.RandomUtils

fun MatchScreen.updateMomentumSliders() {
    val eventState = this.matchState
    // Skips the update while the current event is a goal scored in this same minute.
    if (eventState.type == MatchCommentary.CommentaryType.goal && this.matchMinute == eventState.minute) {
        return
    }
    val isLeftMoreInfluence =
        AppServices.galdeRexMatchHelper.leftOther >= AppServices.galdeRexMatchHelper.rightOther
    // The larger value divided by the smaller, so the ratio is never below 1 while both are
    // positive.
    val isInfluenceHeavily = if (isLeftMoreInfluence) {
        AppServices.galdeRexMatchHelper.leftOther / AppServices.galdeRexMatchHelper.rightOther
    } else {
        AppServices.galdeRexMatchHelper.rightOther / AppServices.galdeRexMatchHelper.leftOther
    }
    // A new step is drawn only when the counter reaches maxSubstitutions; otherwise the previous
    // pendingEventCount is reused. Bands share endpoints and the first match wins: a ratio of 1.5
    // uses randomInt(3, 6), and exactly 1.2 uses randomInt(1, 4).
    if (expectedEventCount >= maxSubstitutions) {
        when {
            isInfluenceHeavily.toDouble() in 1.0..1.2 -> pendingEventCount = RandomUtils.randomInt(1, 4)
            isInfluenceHeavily.toDouble() in 1.2..1.6 -> pendingEventCount = RandomUtils.randomInt(3, 6)
            isInfluenceHeavily.toDouble() in 1.6..2.1 -> pendingEventCount = RandomUtils.randomInt(5, 9)
            isInfluenceHeavily.toDouble() in 2.1..2.7 -> pendingEventCount = RandomUtils.randomInt(8, 13)
            isInfluenceHeavily.toDouble() in 2.7..3.3 -> pendingEventCount = RandomUtils.randomInt(12, 14)
            isInfluenceHeavily.toDouble() in 3.3..4.2 -> pendingEventCount = RandomUtils.randomInt(13, 16)
            else -> pendingEventCount = RandomUtils.randomInt(15, 20)
        }
        if (!isLeftMoreInfluence) {
            pendingEventCount *= -1
        }
        timelineStep = pendingEventCount
    }
    // With both left values at 1f, attack adds 2 and defense moves the step 2 toward zero, for
    // example -5 becomes -3 and 5 becomes 3.
    if (AppServices.galdeRexMatchHelper.leftSetPieceReady == 1f) {
        if (AppServices.galdeRexMatchHelper.leftReady == 1f) {
            if (AppServices.galdeRexMatchHelper.formation == Formation.attack) {
                timelineStep = pendingEventCount + 2
            } else if (AppServices.galdeRexMatchHelper.formation == Formation.defense) {
                timelineStep = if (pendingEventCount < 0) {
                    pendingEventCount + 2
                } else {
                    pendingEventCount - 2
                }
            }
        } else {
            // The step moves 5 toward zero without crossing it, for example 8 becomes 3 and -3
            // becomes 0.
            timelineStep = if (pendingEventCount < 0) {
                (pendingEventCount + 5).coerceAtMost(0)
            } else {
                (pendingEventCount - 5).coerceAtLeast(0)
            }
        }
    } else {
        // The step is at least 4, for example -10 gives 4 and 3 gives 7.
        timelineStep = (pendingEventCount + 4).coerceAtLeast(4)
    }
    if (expectedEventCount >= maxSubstitutions) {
        expectedEventCount = 0
    }
    // The counter restarts at 1 after each draw.
    expectedEventCount += 1
    timelineStep = RandomUtils.clamp(timelineStep, -20, 20)
    // Distances scale with ppi so the physical travel is the same at any density. At 400 ppi one
    // step is about 9.4 px and w is 193.8 px.
    val shownUpInchesFromYard = ScreenMetrics.ppi() * 0.008880994f
    val relativeBallPositionX = ScreenMetrics.ppi() * 0.023534635f * timelineStep
    val w = ScreenMetrics.ppi() * 0.4845f
    if (timelineStep > 0) {
        // The left slider rests at x 0. If it has been pulled left, it accelerates back first and
        // the right slider moves afterwards.
        if (momentumSliderLeft.x < 0f) {
            momentumSliderLeft.translateX(
                momentumSliderLeft.x,
                0f,
                250,
                null,
                AccelerateInterpolator(),
                MomentumRightAction(this, w, shownUpInchesFromYard, relativeBallPositionX)
            )
        } else {
            momentumSliderRight.run {
                this.translateX(
                    this.x,
                    w + shownUpInchesFromYard + relativeBallPositionX,
                    250,
                    null,
                    DecelerateInterpolator()
                )
            }
        }
    } else if (timelineStep < 0) {
        // Mirror case: the right slider rests at w.
        if (momentumSliderRight.x > w) {
            momentumSliderRight.translateX(
                momentumSliderRight.x,
                w,
                250,
                null,
                AccelerateInterpolator(),
                MomentumLeftAction(this, shownUpInchesFromYard, relativeBallPositionX)
            )
        } else {
            momentumSliderLeft.run {
                this.translateX(
                    this.x,
                    0 - shownUpInchesFromYard + relativeBallPositionX,
                    250,
                    null,
                    DecelerateInterpolator()
                )
            }
        }
    } else {
        // A zero step returns only one slider to rest: the left one if it is left of 0, otherwise
        // the right one.
        if (momentumSliderLeft.x < 0f) {
            momentumSliderLeft.run { this.translateX(this.x, 0f, 250, null, DecelerateInterpolator()) }
        } else {
            momentumSliderRight.run { this.translateX(this.x, w, 250, null, DecelerateInterpolator()) }
        }
    }
}
