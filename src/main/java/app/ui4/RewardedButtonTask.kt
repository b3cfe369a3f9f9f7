/*
 * Kind 0 returns the rewardedIcon view found in the owner; any other kind stops the rewarded
 * button's pulse, hides it and returns Unit.
 */
package app.ui4

import android.widget.ImageView
import app.ui5.clearPulse
import app.ui5.setInvisible
import com.jaldavan.madfut.R

/**
 * Deferred action on a [ZenneTecRewardsView]; [kind] selects the action.
 */
class RewardedButtonTask(
    val owner: ZenneTecRewardsView,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner.findViewById<ImageView>(R.id.rewardedIcon)
        else -> {
            owner.rewardedButton.clearPulse()
            owner.rewardedButton.setInvisible(true)
            Unit
        }
    }
}
