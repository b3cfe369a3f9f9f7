/*
 * Places the rank progress bar, its fill and its thumb from the weekly points, when kind is not 0.
 * The points' position between the two ranks' thresholds sets how far left the bar shifts inside
 * its track.
 */
package app.ui3

import app.draft.AppServices
import app.draft2.DraftMenuFragment
import app.zallalin.Rank
import app.market.FragmentNavigator
import app.state.Focus
import app.ui5.AppUtils
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

public class DuelAnimationFunction(
        val screen: Any,
        val firstFocus: Any?,
        val secondFocus: Any?,
        val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {

        if (kind == 0) {
            // Kind 0 (the duel screen's ImageLayout step), which nothing in the app builds, is in
            // DuelAnimationFunctionInternals.
        } else {
            // The fraction of the way from the first rank's points to the second's; with 100 and
            // 200 and 150 weekly points it is 0.5.
            var fromXPosition: Float = (AppServices.getZallaLinHelper().getWeeklyPoints() - (firstFocus as Rank).points.amount()).toFloat() / ((secondFocus as Rank).points.amount() - firstFocus.points.amount())
            var toXPosition: Float = 1.0f - fromXPosition

            (screen as DraftMenuFragment).ranksProgressBar.apply {
                // The bar sits 15% of the track width to the left, plus up to 63% more for the
                // unfilled share; with a width of 1000 and toXPosition 0.5 the x is -150 - 315 =
                // -465.
                this.x = -screen.ranksProgressTrack.width * 0.15f - toXPosition * screen.ranksProgressTrack.width * 0.63f
            }
            // The fill moves by the opposite amount (465 in that example), so it cancels the bar's
            // shift.
            screen.ranksProgressBarFill.x = -screen.ranksProgressBar.x
            screen.ranksProgressBarThumb.apply {
                setInvisible(false)
                // Puts the thumb's right edge at the bar's right end within the track, moved 1 dp
                // to the right.
                this.x = screen.ranksProgressBar.x + screen.ranksProgressTrack.x + screen.ranksProgressTrack.width - width + AppUtils.dpToPx(1).toInt()
            }
        }
        return Unit
    }
}
