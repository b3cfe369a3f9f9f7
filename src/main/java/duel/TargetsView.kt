package duel

import app.state.Focus
import app.state.ScreenMetrics
import app.ui5.translateX
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

/**
 * Runs when the duel screen has slid off after the control battle: sets up the next duel with the
 * given types, slides the screen back in from the right and starts its randomizers.
 */
class TargetsView(
    private val screen: TeldeRixDuelScreen,
    private val fatalTypeLeft: Focus,
    private val fatalTypeRight: Focus,
) : () -> Unit {
    override fun invoke() {
        screen.setUpDuel(fatalTypeLeft, fatalTypeRight)
        screen.translateX(ScreenMetrics.screenWidth() + screen.originX, screen.originX, 200, onEnd = {
            screen.showCards()
            screen.startRandomizer(fatalTypeLeft, fatalTypeRight)
        })
    }
}
