package app.ui3

import app.market.FragmentNavigator
import app.state.Focus
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

/**
 * Kind 0 of the merged DuelAnimationFunction, which no caller in the tree builds: 500 ms later it
 * runs the ImageLayout step of the duel screen with both focuses.
 */
public class DuelAnimationFunctionInternals(
        val screen: Any,
        val firstFocus: Any?,
        val secondFocus: Any?,
        val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        // The ImageLayout step runs 500 ms later with both focuses.
        FragmentNavigator.postDelayed(500, ImageLayout(
                screen as TeldeRixDuelScreen,
                firstFocus as Focus,
                secondFocus as Focus,
                0
        ))
        return Unit
    }
}
