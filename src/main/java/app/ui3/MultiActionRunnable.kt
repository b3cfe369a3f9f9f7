package app.ui3

import app.draft.AppServices
import app.ui4.RewardedCardView
import app.ui5.pulse
import app.ui5.setInteractive
import app.ui5.setInvisible

/**
 * Generic way to wrap multiple uses that are unrelated / don't make sense to create a wrapper class for
 */
class MultiActionRunnable(private val target: Any?, private val action: Int) : Runnable {

    /**
     * The action code picks both the branch and the type that target is cast to. A mismatched
     * target throws ClassCastException.
     */
    override fun run() {
        when (action) {
            0 -> (target as DotdView).rewardName.setSelected(true)

            // Invoked when the rewarded ad failed to load: show an error and re-enable the button.
            1 -> {
                val view = target as RewardedCardView
                // The loading flag is cleared before the message is shown and the button is
                // re-enabled.
                AppServices.getAdManager().isLoading = false
                // The duration argument is 100 * 10L = 1000.
                MessageBanner.show(
                    AppServices.getLoginDialog(),
                    "Couldn't load an ad.",
                    100 * 10L,
                    2
                )

                view.spinner.setInvisible(true)
                view.spinner.setInvisible(true)

                view.button.setInteractive(true)
                view.button.pulse(1.03f, 1000L)
            }
        }
    }
}
