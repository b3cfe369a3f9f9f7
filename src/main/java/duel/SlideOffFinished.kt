package duel

import app.ui.views.TeldeRixDuelViewSupplier
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

/** Runs when the duel screen has slid off: hides it and records the duel's goal, if any. */
class SlideOffFinished(private val screen: TeldeRixDuelScreen, private val mode: Int) : () -> Unit {
    override fun invoke() {
        TeldeRixDuelViewSupplier(screen, 9)()
    }
}
