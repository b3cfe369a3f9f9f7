/*
 * Kind 0 returns the simulate-button panel image from the owner's layout, while any other kind
 * stops the rewarded button's pulse, disables both rewarded buttons, and then shows the owner's
 * rewarded area.
 */
package app.zalbedor

import android.widget.ImageView
import app.ui5.clearPulse
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class RewardedPanelFunction(
    @JvmField val owner: ZalbeDorFragment,
    @JvmField val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.rootView.findViewById<ImageView>(R.id.simulateButtonPanel)
            else -> owner.run {
                rewardedButton.clearPulse()
                rewardedButton.setInteractive(false)
                rewardedNoThanksButton.setInteractive(false)
                showRewardedArea()
                Unit
            }
        }
    }
}
