/*
 * Runs one of three actions on a RewardedCardView, picked by the type code. Codes 0 and any code
 * above 1 look up a child view. Code 1 lays out the reward button according to the ads state,
 * starts the Lottie animation and schedules the title and ad steps. Nothing is cached, so every
 * call repeats its work.
 */
package app.ui2

import app.ui4.RewardedCardView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.draft.AppServices
import app.integrity.MainThreadDelay
import app.ui3.pulseView
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import com.airbnb.lottie.LottieAnimationView

class ButtonAnimationFunctionInternals(val RewardButtonFragmentView: RewardedCardView, val type: Int) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> RewardButtonFragmentView.findViewById<View>(2131296421)
            1 -> RewardButtonFragmentView.run {
                // Constrain the button to the guide or to the parent depending on the ads state
                if (AppServices.adsHelper.isEnabled()) {
                    button.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        d = -1
                        g = guideA4.id
                    }
                } else {
                    button.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        d = 0
                        g = 0
                    }
                }

                // Show the Lottie animation
                lottie.setInvisible(false)
                lottie.e()

                // Both delays count from this call: setTitle runs at 200 and sendAds 500 later, at
                // 700.
                MainThreadDelay.post(200) { setTitle() }
                MainThreadDelay.post(700) { sendAds() }
                Unit
            }
            else -> RewardButtonFragmentView.findViewById<LottieAnimationView>(2131297690)
        }
    }
}
