/*
 * Selector 0 re-enables touch on the ChampionRewardsView backdrop. Any other selector builds a
 * list of four RewardCover views, looked up by the ids named rewardImage1 to rewardImage4 in that
 * order.
 */
package app.ui2

import app.ui3.StringUtils
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.customViews.RewardCover

class RewardListAction(val host: ChampionRewardsView, val selector: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> {
                host.backdrop.setTouchEnabled(true)
                Unit
            }
            else -> {
                var imageViews = ArrayList<RewardCover>(4)
                for (view in Array(4) { "rewardImage${it + 1}" }) {
                    imageViews.add(host.findViewById<RewardCover>(StringUtils.getViewId(view)))
                }
                imageViews
            }
        }
    }
}
