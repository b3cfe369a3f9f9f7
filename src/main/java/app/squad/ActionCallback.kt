/*
 * Runs one of two deferred UI steps after casting its three untyped slots by kind. Kind 0 fades a
 * container and an optional view and runs a callback. Kind 1 places a weekly rank progress bar and
 * its thumb. Any other kind does nothing.
 */
package app.squad

import android.view.View
import android.widget.FrameLayout
import app.draft.AppServices
import app.state.Focus
import app.zallalin.Rank as SeasonRank
import app.ui.views.WeeklyRankView
import app.ui5.fadeAlpha
import app.ui3.ViewExtensions
import app.util.RandomUtils
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class ActionCallback(
    val target: Any?,
    val secondary: Any?,
    val callback: Any?,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val containerView = target as FrameLayout
                val view = secondary as View?
                val function = callback as Function0<*>
                fadeAlpha(containerView, 150) { function.invoke() }
                if (view != null) {
                    fadeAlpha(view, 150)
                }
            }
            1 -> {
                val startRank = target as SeasonRank
                val nextRank = secondary as SeasonRank
                val rankView = callback as WeeklyRankView
                val wp = AppServices.zallaLinHelper.getWeeklyPoints() - startRank.points.value
                val pts = nextRank.points.value - startRank.points.value
                // Example: start 1000, next 2000 and weekly points 1250 give wp 250, pts 1000 and
                // progress 0.75, so with a 400 px area the container x is -60 - 189 = -249.
                val progress = 1.0f - wp.toFloat() / pts
                rankView.weeklyProgressContainer.x = -rankView.weeklyProgressArea.width * 0.15f - progress * rankView.weeklyProgressArea.width * 0.63f
                // Moving the bar by the opposite amount keeps it in place on screen while its
                // container slides.
                rankView.weeklyProgressBar.x = -rankView.weeklyProgressContainer.x
                ViewExtensions.setInvisible(rankView.weeklyProgressBarThumb, false)
                rankView.weeklyProgressBarThumb.x = (rankView.weeklyProgressContainer.x + rankView.weeklyProgressArea.x + rankView.weeklyProgressArea.width - rankView.weeklyProgressBarThumb.width + RandomUtils.dpToPx(1).toInt())
            }
        }
    }
}
