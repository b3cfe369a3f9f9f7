/*
 * An index-selected supplier for a BonusDialog. Indexes 1 to 3, and any index outside 0 to 3,
 * return child views by id. Index 0 handles the choice of normal rewards. It locks both reward
 * buttons, stops the rewarded pulse and cancels the pending rewardsNormal action. It then shows
 * the saved rewards on the left and posts LottieOverlayLookup(owner, 3) to run 1300 ms later.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.market.FragmentNavigator
import app.model.Location
import app.scheduling.ActionUtils
import app.ui3.*
import com.jaldavan.madfut.customViews.RewardCover

public class RewardButtonsLazy(private val owner: BonusDialog, private val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                // Both buttons lose touch handling before anything else, so neither can be chosen
                // again while the rewards are shown.
                owner.normalButton.setTouchEnabled(false)
                owner.rewardedButton.setTouchEnabled(false)
                owner.rewardedButton.stopPulse()
                ActionUtils.cancel(owner.rewardsNormal, null)
                owner.showSavedRewards(Location.left)
                FragmentNavigator.postDelayedOnMain(1300, LottieOverlayLookup(owner, 3))
                return Unit
            }
            1 -> {
                return owner.findViewById<ImageView>(2131297890)
            }
            2 -> {
                return owner.findViewById<TextView>(2131297893)
            }
            3 -> {
                return owner.findViewById<ImageView>(2131297896)
            }
            else -> {
                return owner.findViewById<RewardCover>(2131298296)
            }
        }
    }
}
