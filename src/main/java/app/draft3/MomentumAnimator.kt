/*
 * Moves the match momentum bar from the current lineup's cohesion. Every momentumInterval calls it
 * draws a new signed momentumDelta, sized by how far the stronger side's cohesion outweighs the
 * weaker's. Each call then derives eventCount from that delta and the left shooting and defending
 * values and clamps it to -20..20. Finally one of the two slider views is animated: the right
 * slider shows a positive count and the left slider a negative one.
 */
package app.draft3

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.draft.AppServices
import app.match.MatchCommentary
import app.state.PlayBias
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.translateX
import kotlin.math.max
import kotlin.math.min

fun animateMomentum(screen: GaldeRexMatchFragment) {
    // Skips the update when the latest lineup event is a goal at the screen's current minute.
    if (screen.lineupState.eventType == MatchCommentary.EventType.goal && screen.minute == screen.lineupState.minute) return

    val leftAdvantage = AppServices.currentLineup().leftCohesion >= AppServices.currentLineup().rightCohesion
    val myArea = if (leftAdvantage) AppServices.currentLineup().leftCohesion else AppServices.currentLineup().rightCohesion
    val opArea = if (leftAdvantage) AppServices.currentLineup().rightCohesion else AppServices.currentLineup().leftCohesion
    // Stronger cohesion is divided by weaker, so the ratio is at least 1 when both are positive.
    // For example, 30 against 20 gives 1.5, which draws randomInRange(3, 6).
    val dominance = myArea / opArea

    // A new delta is drawn only once the counter reaches momentumInterval; between draws the
    // previous momentumDelta is reused. A boundary value such as 1.2 falls into the earlier band.
    if (screen.substitutionsUsed >= screen.momentumInterval) {
        if (dominance >= 1 && dominance <= 1.2) screen.momentumDelta = AppUtils.randomInRange(1, 4)
        else if (dominance >= 1.2 && dominance <= 1.6) screen.momentumDelta = AppUtils.randomInRange(3, 6)
        else if (dominance >= 1.6 && dominance <= 2.1) screen.momentumDelta = AppUtils.randomInRange(5, 9)
        else if (dominance >= 2.1 && dominance <= 2.7) screen.momentumDelta = AppUtils.randomInRange(8, 13)
        else if (dominance >= 2.7 && dominance <= 3.3) screen.momentumDelta = AppUtils.randomInRange(12, 14)
        else if (dominance >= 3.3 && dominance <= 4.2) screen.momentumDelta = AppUtils.randomInRange(13, 16)
        else screen.momentumDelta = AppUtils.randomInRange(15, 20)
        // A negative delta means the right side leads.
        if (!leftAdvantage) screen.momentumDelta = -screen.momentumDelta
        screen.eventCount = screen.momentumDelta
    }

    // With both left values at 1f, attack adds 2 and defense moves the delta 2 toward zero (5
    // becomes 3, -5 becomes -3). Any other play style leaves eventCount as it was.
    if (AppServices.currentLineup().leftShooting == 1f) {
        if (AppServices.currentLineup().leftDefending == 1f) {
            if (AppServices.currentLineup().playStyle == PlayBias.attack) screen.eventCount = screen.momentumDelta + 2
            else if (AppServices.currentLineup().playStyle == PlayBias.defense) screen.eventCount = if (screen.momentumDelta >= 0) screen.momentumDelta - 2 else screen.momentumDelta + 2
        } else {
            // Shrinks the delta by 5 toward zero without crossing it: 7 gives 2, 3 gives 0 and -7
            // gives -2.
            if (screen.momentumDelta >= 0) screen.eventCount = max(screen.momentumDelta - 5, 0)
            else screen.eventCount = min(screen.momentumDelta + 5, 0)
        }
    } else {
        // The result is never below 4: a delta of -10 gives 4, and a delta of 3 gives 7.
        screen.eventCount = max(screen.momentumDelta + 4, 4)
    }

    // The reset followed by the increment leaves the counter at 1 right after a draw.
    if (screen.substitutionsUsed >= screen.momentumInterval) {
        screen.substitutionsUsed = 0
    }
    screen.substitutionsUsed++
    screen.eventCount = AppUtils.clamp(screen.eventCount, -20, 20)
    val topTrans = ScreenMetrics.viewWidth * .008880994f
    // Signed, so a negative eventCount gives a negative width.
    val barWidth = ScreenMetrics.viewWidth * .023534635f * screen.eventCount
    val startX = ScreenMetrics.viewWidth * .4845f

    val duration = 250
    // A positive count extends the right slider from startX. If the left slider is still out (x
    // below 0), it first slides back to 0, and MomentumRightSlide continues from there.
    if (screen.eventCount > 0) {
        if (screen.momentumSliderLeft.x < 0f) {
            screen.momentumSliderLeft.translateX(from = screen.momentumSliderLeft.x, to = 0f, duration = duration, interpolator = AccelerateInterpolator(), onEnd = MomentumRightSlide(screen, startX, topTrans, barWidth))
        } else {
            screen.momentumSliderRight.translateX(from = screen.momentumSliderRight.x, to = startX + topTrans + barWidth, duration = duration, interpolator = DecelerateInterpolator())
        }
    } else if (screen.eventCount < 0) {
        // A negative count mirrors this: the right slider is first pulled back to startX and
        // MomentumLeftSlide runs. Otherwise the left slider moves to -topTrans plus the negative
        // barWidth.
        if (screen.momentumSliderRight.x > startX) {
            screen.momentumSliderRight.translateX(from = screen.momentumSliderRight.x, to = startX, duration = duration, interpolator = AccelerateInterpolator(), onEnd = MomentumLeftSlide(screen, topTrans, barWidth))
        } else {
            screen.momentumSliderLeft.translateX(from = screen.momentumSliderLeft.x, to = -topTrans + barWidth, duration = duration, interpolator = DecelerateInterpolator())
        }
    } else {
        // A zero count returns whichever slider is out to its rest position.
        if (screen.momentumSliderLeft.x < 0) {
            screen.momentumSliderLeft.translateX(from = screen.momentumSliderLeft.x, to = 0f, duration = duration, interpolator = DecelerateInterpolator())
        } else {
            screen.momentumSliderRight.translateX(from = screen.momentumSliderRight.x, to = startX, duration = duration, interpolator = DecelerateInterpolator())
        }
    }
}
