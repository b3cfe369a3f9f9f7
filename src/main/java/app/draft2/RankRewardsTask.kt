/*
 * Runs one of two actions on a DraftFragment, chosen by the id given at construction. Id 0 returns
 * a view looked up in the fragment's root view; any other id runs the rank reward claim steps.
 */
package app.draft2

import com.jaldavan.madfut.R
import app.draft.AppServices
import app.ui5.setGone
import android.view.View

class RankRewardsTask(draftFragment: DraftFragment, id: Int) : () -> Any? {
    val index = id
    val fragment = draftFragment

    /**
     * Any index other than 0, including negative ones, takes the claim branch, which returns Unit
     * so both branches fit the Any? result.
     */
    override fun invoke(): Any? = when (index) {
        0 -> {
            fragment.rootView.findViewById<View>(R.id.fragment_play)
        }
        else -> {
            with(fragment) {
                getRanksClaimRewardsButton().setGone(false)
                AppServices.rankManager().claimRewards()
                AppServices.profileManager().sync()
                AppServices.zenneTecRankView.showRank(AppServices.rankManager().currentRank)
            }
            Unit
        }
    }

}
