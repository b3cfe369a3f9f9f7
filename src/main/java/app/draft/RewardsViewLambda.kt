/*
 * Maps ids to work for a DraftMenuFragment. Most ids, including the fallback, return one view from
 * the root view, id 5 returns the three cup reward covers, and id 7 claims rank rewards and
 * returns Unit.
 */
package app.draft

import com.jaldavan.madfut.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaldavan.madfut.customViews.RewardCover
import app.draft2.DraftMenuFragment
import app.draft.AppServices
import app.ui5.ResourceUtils
import app.ui3.ViewExtensions

class RewardsViewLambda(val fragment: DraftMenuFragment, val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (id) {
            0 -> return fragment.rootView.findViewById<View>(2131296954)
            1 -> return fragment.rootView.findViewById<ImageView>(2131298170)
            2 -> return fragment.rootView.findViewById<TextView>(2131298172)
            3 -> return fragment.rootView.findViewById<View>(2131298146)
            4 -> return fragment.rootView.findViewById<View>(2131297968)
            5 -> {
                // Index i maps to cupsRewardCover(i+1), so the list holds covers 1, 2 and 3 in
                // that order.
                val names = Array(3) { i -> "cupsRewardCover" + (i + 1) }
                val covers = ArrayList<RewardCover>(3)
                for (name in names) {
                    covers.add(fragment.rootView.findViewById<RewardCover>(ResourceUtils.idOf(name)))
                }
                return covers
            }
            6 -> return fragment.rootView.findViewById<TextView>(R.id.frameContainer)
            7 -> {
                // Touch on the claim button is switched off before claimRewards runs. currentRank
                // is read after the claim, so the rank view shows the rank as it stands once
                // claiming has finished.
                ViewExtensions.setTouchEnabled(fragment.ranksClaimRewardsButton, false)
                AppServices.getZallaLinHelperActions().claimRewards()
                AppServices.zenneTecRankView.showRank(AppServices.getZallaLinHelperActions().currentRank)
                return Unit
            }
            else -> return fragment.rootView.findViewById<ImageView>(2131298157)
        }
    }
}
