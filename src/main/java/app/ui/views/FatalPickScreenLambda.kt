/*
 * Looks up child views of a FatalPickScreen and runs two screen actions, chosen by an integer id
 * so that one Function0 class can serve as several callbacks. invoke maps ids 0 to 6 onto nested
 * singleton objects and sends every other id to Label. Most branches return a view found by
 * resource id. HideButtons resets blinking state, and ShowResults2 reads the shared
 * AppServices.fatalFragment match state.
 */
package app.ui.views

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.MatchResult
import app.ui3.StringUtils
import app.ui5.hasTouchListener
import app.ui3.isHidden
import app.ui3.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.FatalPickScreen

class FatalPickScreenLambda(val screen: FatalPickScreen, val id: Int) : Function0<Any?> {

    override fun invoke(): Any? = when (id) {
        0 -> InitialCount.invoke(screen)
        1 -> CloseButton.invoke(screen)
        2 -> RewardChest.invoke(screen)
        3 -> BoostValue.invoke(screen)
        4 -> HideButtons.invoke(screen)
        5 -> ShowResults2.invoke(screen)
        6 -> TopProgressBar.invoke(screen)
        else -> Label.invoke(screen)
    }

    object InitialCount {
        fun invoke(screen: FatalPickScreen): Any? {
            // Builds the names boostLabelRight1 to boostLabelRight3 and resolves each one through
            // StringUtils.getViewId, so the returned list holds three entries in label order.
            val boostLabelRightLabels = Array(3) { i -> "boostLabelRight${i + 1}" }
            return List(3) { i ->
                screen.findViewById<TextView>(StringUtils.getViewId(boostLabelRightLabels[i]))
            }
        }
    }

    object CloseButton {
        fun invoke(screen: FatalPickScreen): Any? {
            return screen.findViewById<View>(R.id.closeButton)
        }
    }

    object RewardChest {
        fun invoke(screen: FatalPickScreen): Any? {
            return screen.findViewById<View>(R.id.rewardChest)
        }
    }

    object BoostValue {
        fun invoke(screen: FatalPickScreen): Any? {
            return screen.findViewById<TextView>(R.id.boostValue)
        }
    }

    object HideButtons {
        fun invoke(screen: FatalPickScreen): Any? {
            screen.setInvisible(true)
            // Each left button's blink view has its animation cleared and its alpha set back to 1,
            // so a later blink starts from full opacity instead of a mid-fade value.
            for (b in screen.buttonsLeft) {
                b.blink.setInvisible(true)
                val blink = b.blink
                blink.clearAnimation()
                blink.alpha = 1.0f
            }
            // Cleared after the loop so the screen no longer counts as blinking once every button
            // has been reset.
            screen.isBlinking = false
            return Unit
        }
    }

    object ShowResults2 {
        fun invoke(screen: FatalPickScreen): Any? {
            // Does nothing before ten picks.
            if (AppServices.fatalFragment.pickCount >= 10) {
                // Results show at once unless all three of these hold: the match is a draw or has
                // a score difference of 1, some player card still has a touch listener, and some
                // hint card's fatalHint is not hidden. When all three hold, FatalPickScreenTask
                // with id 8 is posted to run after 500 ms.
                if (!(AppServices.fatalFragment.currentMatch().result == MatchResult.draw || AppServices.fatalFragment.currentMatch().scoreDiff == 1) || AppServices.fatalFragment.playerCards().find { it.card.hasTouchListener }?.card == null || AppServices.fatalFragment.hintCards().find { it.card.fatalHint?.isHidden == false }?.card == null) FatalPickScreen.showResults() else FragmentNavigator.postDelayedOnMain(500, FatalPickScreenTask(screen, 8))
            }
            return Unit
        }
    }

    object TopProgressBar {
        fun invoke(screen: FatalPickScreen): Any? {
            return screen.findViewById<ProgressBar>(R.id.topProgressBar)
        }
    }

    object Label {
        fun invoke(screen: FatalPickScreen): Any? {
            return screen.findViewById<TextView>(R.id.label)
        }
    }

}
