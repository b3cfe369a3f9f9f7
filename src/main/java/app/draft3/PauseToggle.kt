/*
 * Selector 0 looks up the pause button and selector 1 toggles pausing; any other selector looks up
 * the close-report button. isHalfTimeReached serves as the paused flag here.
 */
package app.draft3

import com.jaldavan.madfut.R
import android.widget.ImageView
import app.market.FragmentNavigator
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setInteractive

class PauseToggle(private val fragment: GaldeRexMatchFragment, private val selector: Int) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> fragment.rootView.findViewById<ImageView>(R.id.pauseButton)
        1 -> {
            if (!fragment.matchFinished) {
                // The button is disabled at once and re-enabled only after stepDelayMillis,
                // through PauseButtonBinder, so rapid taps cannot toggle twice within one step.
                fragment.pauseButton.setInteractive(false)
                // When the match is paused, resuming restores the pause icon and restarts the
                // countdown. Otherwise it pauses, shows the resume icon and stops the countdown.
                // Nothing happens once the match is finished.
                if (fragment.isHalfTimeReached) {
                    fragment.isHalfTimeReached = false
                    fragment.pauseButton.setImageOrResource(
                        ResourceUtils.getDrawableId("draft_cup_match_ic_button_pause")
                    )
                    fragment.startCountdown()
                } else {
                    fragment.isHalfTimeReached = true
                    fragment.pauseButton.setImageOrResource(
                        ResourceUtils.getDrawableId("draft_cup_match_ic_button_resume")
                    )
                    fragment.stopCountdown()
                }
                FragmentNavigator.postDelayed(fragment.stepDelayMillis, PauseButtonBinder(fragment, 2))
            }
            Unit
        }
        else -> fragment.rootView.findViewById<ImageView>(R.id.closeReportButton)
    }
}
