/*
 * Chooses one weekly rank action on a WeeklyRankView by index: lookups of child views by id, an
 * animated shrink of the bonus progress bar, and a reward claim that disables the claim button,
 * refreshes the home screen and shows the claimed rewards.
 */
package app.ui.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ranks.WeeklyBonus
import app.ui4.RankRewardsView
import app.ui3.animateIntValue
import app.ui3.setTouchEnabled
import app.ui3.translateY

class WeeklyRewardsViewLookupInternals(val view: WeeklyRankView, val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (this.index) {
            0 -> {
                // Shrinks the bonus bar to the share of points still missing
                val view = this.view
                val bonusProgressBar = view.bonusProgressBar
                val startWidth = view.bonusProgressBar.width
                val fullWidth = view.bonusProgressBarBackground.width.toFloat()
                AppServices.weeklyRanks
                // Target width = (1 - points / requiredPoints) * background width, with points
                // converted to Float so the ratio is not cut to an integer; e.g. 30 of 120 points
                // on a 400 px background gives 300 px.
                animateIntValue(bonusProgressBar, startWidth, (1 - WeeklyBonus.points().toFloat() / AppServices.weeklyRanks.currentTier().requiredPoints) * fullWidth, 1, null, null, 56)
                Unit
            }
            1 -> view.findViewById<ImageView>(2131298831)
            2 -> view.findViewById<TextView>(2131298839)
            3 -> view.findViewById<TextView>(2131298843)
            4 -> {
                val weeklyClaimRewardsButton = view.weeklyClaimRewardsButton
                // Touch is disabled on the claim button before claimRewards runs, so the button
                // takes no further taps while the claim and refresh happen.
                setTouchEnabled(weeklyClaimRewardsButton, false)
                AppServices.weeklyRanks.claimRewards()
                AppServices.homeFragment.refreshContent()
                (AppServices.weeklyRewardsDialog.value as RankRewardsView).show(AppServices.weeklyRanks.claimedRewards)
                Unit
            }
            5 -> view.findViewById<TextView>(2131296510)
            else -> view.findViewById<View>(2131298845)
        }
    }
}
