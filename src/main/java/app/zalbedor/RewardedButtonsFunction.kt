/*
 * Kind 0 returns the rank scroll view from the owner's layout, while any other kind makes both
 * rewarded buttons interactive again, starts the pulse on the main rewarded button and returns
 * Unit.
 */
package app.zalbedor

import android.widget.HorizontalScrollView
import app.ui5.pulse
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class RewardedButtonsFunction(
    @JvmField val owner: ZalbeDorFragment,
    @JvmField val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.rootView.findViewById<HorizontalScrollView>(R.id.rankScrollView)
            else -> owner.run {
                rewardedButton.setInteractive(true)
                rewardedNoThanksButton.setInteractive(true)
                rewardedButton.pulse()
                Unit
            }
        }
    }
}
