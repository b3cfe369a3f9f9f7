/*
 * One Runnable that performs one of three unrelated UI actions, chosen by the action code passed
 * with the target. The target is cast to the type that code expects, so a mismatched pair throws
 * ClassCastException when run. Codes other than 0, 1 and 2 do nothing.
 */
package app.ui3

import app.draft.AppServices
import app.duos.DuosMessageListener
import app.feedback.Haptics
import app.jalveto.JalveToFragment
import app.market.FragmentNavigator
import app.zennetec.ZenneTecSquadFragment
import app.state.AppState
import app.state.PlayerAttribute
import app.state.ScreenMetrics
import app.text.ImageLoader
import app.trading.ConfirmTouchListener
import app.trading.TradingFragment
import app.ui4.DelayedUiTask
import app.ui5.*
import app.ui4.UiCallback
import com.jaldavan.madfut.customViews.PositionDisplay

/**
 * Generic way to wrap multiple uses that are unrelated / don't make sense to create a wrapper class for
 */
class MultiTaskRunnable2Internals(private val target: Any?, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                (target as PositionDisplay).requestLayout()
            }
            // Called when the higher/lower timer runs out
            1 -> {
                // Marks the higher/lower round as timed out: the timer text turns red, the buttons
                // are hidden and the times-up image is shown with an overshoot scale.
                val fragment = (target as JalveToFragment)
                fragment.timerLabel.setTextColor(getColor("#E21B24"))
                fragment.hideButtons()

                setImageOrResource(fragment.resultImage, getDrawableId("higher_lower_times_up"))
                fragment.resultImage.overshootScale(0.5f, 200)

                fragment.messageLabel.fadeAlpha(100)
                fragment.lowerButton.fadeAlpha(200)
                fragment.higherButton.fadeAlpha(200)
                fragment.nextCardArea.fadeAlpha(200)

                // On the current card, the indicator at selectedStat gets a red image: the rating
                // attribute (compared by identity) uses the rating variant, and every other
                // attribute uses the stat variant.
                if (fragment.selectedAttribute === PlayerAttribute.rating) {
                    ImageLoader.loadImage("higher_lower_card_rating_red", fragment.thisCard.getJalveToIndicators()[fragment.selectedStat])
                } else {
                    ImageLoader.loadImage("higher_lower_card_stat_red", fragment.thisCard.getJalveToIndicators()[fragment.selectedStat])
                }

                // The follow-up step, DelayedUiTask code 27, runs 1000 ms later, after everything
                // above has been applied.
                FragmentNavigator.runDelayed(1000, DelayedUiTask(fragment, 27))
            }
            2 -> {
                // Code 2 only forwards to finishMatch on the squad fragment.
                val fragment = target as ZenneTecSquadFragment
                fragment.finishMatch()
            }
        }
    }
}
