/*
 * Handles a reward button in two stages. Stage 0 flips the view and posts a new instance at stage
 * 1 after the flip's duration. Any non-zero index runs stage 1. Stage 1 hides the pack button when
 * the super-round button is the target. For either button, it then shows a one-time "WATCH AD"
 * hint or pulses the view.
 */
package app.jalmenex

import android.view.View
import app.draft.AppServices
import app.model.StorageKey
import app.market.FlipAnimation
import app.util.postDelayedOnMain
import app.ui.views.TutorialHintView
import app.ui3.PrefsStore
import app.ui3.pulseView
import app.ui5.setGone
import kotlin.Function0

class RewardButtonAction(
    val view: View,
    val screen: PackOpenerFragment,
    val index: Int
) : Function0<Unit> {
    override fun invoke() {
        when( index ) {
            0 -> {
                // The value 2 * 200 = 400 serves as both the flip duration and the post delay, so
                // stage 1 is scheduled to coincide with the flip's end.
                val duration = 2 * 200
                view.startAnimation(FlipAnimation(null, view, duration))
                postDelayedOnMain(duration, RewardButtonAction(view, screen, 1))
            }

            else -> {
                if (view == screen.rewardedButtonSuperRound) {
                    screen.rewardedButtonPack.setGone(true)
                }

                if (view == screen.rewardedButtonPack || view == screen.rewardedButtonSuperRound) {
                    // A stored hint view, or the saved preference flag, sends control to the pulse
                    // path. Otherwise the hint is created.
                    if (screen.surpriseRewardView == null) {
                        if (PrefsStore.getBoolean(StorageKey.fingerPackOpenerSurpriseRewarded)) pulseView(view, 1.03f, duration = 1000L)
                        else {
                            val hintView = TutorialHintView(AppServices.mainActivity, view, "WATCH AD", 0.21f, 0.88f)
                            // The hint is stored on the screen before it is shown. Later calls
                            // then find surpriseRewardView non-null and only pulse.
                            screen.surpriseRewardView = hintView
                            hintView.show()
                        }
                    } else pulseView(view, 1.03f, duration = 1000L)
                }
            }
        }
    }
}
