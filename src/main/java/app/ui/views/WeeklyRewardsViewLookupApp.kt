package app.ui.views

import android.view.View
import app.state.ScreenMetrics
import app.ui3.translateY

/**
 * The action the app hands on (index 6 slides the view in); the indices only the left-out copies
 * build stay in WeeklyRewardsViewLookupInternals.
 */
class WeeklyRewardsViewLookup(val view: WeeklyRankView, val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val start: Float = ScreenMetrics.screenHeight().toFloat()
        val screenHeight = ScreenMetrics.screenHeight()
        val view: View = this.view
        // Slides up from just below the screen to rest above the bottom inset. A 2000 px
        // screen, 400 px view and 50 px inset end at 1550.
        translateY(view, start, screenHeight - view.height - ScreenMetrics.bottomInset(), 200, null, null, 120)
        return Unit
    }
}
