package duel

import app.state.Focus
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

/** Runs when the right randomizer of a duel stops: marks the randomizer animation as finished. */
class RandomizerFinishedCallback(
    private val screen: TeldeRixDuelScreen,
    private val fatalTypeLeft: Focus,
    private val fatalTypeRight: Focus,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        screen.didFinishAnimatingRandomizer = true
    }
}
