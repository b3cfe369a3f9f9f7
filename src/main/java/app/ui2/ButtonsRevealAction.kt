package app.ui2

import android.widget.TextView
import app.draft.AppServices
import app.state.GameMode
import app.ui3.stopPulse
import com.jaldavan.madfut.customViews.LevelProgressBar

class ButtonsRevealAction(private val buttons: RewardedButtonView, private val step: Int) : () -> Any? {
    override fun invoke(): Any? = when (step) {
        0 -> buttons.findViewById<TextView>(2131298289)
        1 -> {
            stopPulse(buttons.button)
            stopPulse(buttons.rewarded)
            Unit
        }
        2 -> {
            // In order: the buttons are hidden, the reward is claimed, 3000 LTM points are added,
            // and then melreNex mode is applied.
            buttons.hideButtons()
            AppServices.melreNexHelper.claim()
            LevelProgressBar.addLtmPoints(AppServices.customViews, 3000)
            AppServices.superRoundView.value.applyMode(GameMode.melreNex, 1)
            Unit
        }
        else -> buttons.findViewById<TextView>(2131296631)
    }
}
