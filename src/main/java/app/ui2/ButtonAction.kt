/*
 * Acts as a lambda for a RewardedCardView that dispatches on selector. Selector 0 looks up the
 * reward text, 1 runs the exit animation, and any other value looks up the card layout. Callers
 * get the found view back, or Unit from selector 1.
 */
package app.ui2

import app.ui4.RewardedCardView
import android.view.animation.LinearInterpolator
import android.widget.TextView
import app.draft.AppServices
import app.ui3.fadeAlpha
import app.ui3.scaleViewIn
import com.jaldavan.madfut.R

class ButtonAction(val host: RewardedCardView, val selector: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> host.findViewById<TextView>(R.id.tx_reward)
            1 -> {
                val animDuration = 300
                val rewardedDelay = 100
                val alphaTarget = 0.0f
                val scaleTarget = 0.92f
                // With a rewarded ad loaded, the button and the rewarded panel both fade toward
                // alpha 0 and run scaleViewIn with 1.0 and 0.92 over 300 ms. The panel starts 100
                // ms later, and PanelAction(host, 1) is handed to its scale call.
                if (AppServices.adsHelper.isRewardedLoaded()) {
                    val panel = host.button
                    app.ui3.fadeAlpha(panel, animDuration, null, null, alphaTarget, true, false, null, 102)
                    app.ui3.scaleViewIn(panel, 1.0f, scaleTarget, animDuration, null, LinearInterpolator(), null, 136)
                    val panel2 = host.rewarded
                    app.ui3.fadeAlpha(panel2, animDuration, rewardedDelay, null, alphaTarget, true, false, null, 100)
                    app.ui3.scaleViewIn(panel2, 1.0f, scaleTarget, animDuration, rewardedDelay, LinearInterpolator(), PanelAction(host, 1), 0)
                } else {
                    // Without a loaded ad, only the button animates, and
                    // ButtonAnimationFunction(host, 2) goes to its scale call instead.
                    val panel = host.button
                    app.ui3.fadeAlpha(panel, animDuration, null, null, alphaTarget, true, false, null, 102)
                    app.ui3.scaleViewIn(panel, 1.0f, scaleTarget, animDuration, null, LinearInterpolator(), ButtonAnimationFunction(host, 2), 8)
                }
                Unit
            }
            else -> host.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.card)
        }
    }
}
