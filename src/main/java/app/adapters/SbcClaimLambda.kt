/*
 * Acts as a function for an SBC group row. Kind 0 finds the claim button and any kind other than 0
 * or 1 finds the group progress bar. Kind 1 handles a tap: it stores the group in
 * AppState.pageController, then opens fragment 6 if the group is not claimable or is already
 * claimed. Otherwise it records the claim, grants and persists the rewards, and shows the rewards
 * view with its reveal animation. In both cases the stored newest-group id is reset when it
 * matches this group.
 */
package app.adapters

import android.widget.ImageView
import android.widget.ProgressBar
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.model.StorageKey
import app.model.ViewMode
import app.scheduling.ActionUtils
import app.ui4.RewardsLayout as RewardsView
import app.draft.RewardsViewLambda
import app.ui3.PrefsStore
import app.ui3.animateIn
import app.ui3.fadeAlpha
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar

class SbcClaimLambda(
    val holder: SbcGroupAdapter.SbcGroupViewHolder,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> holder.itemView.findViewById<ImageView?>(R.id.claimButton)
        1 -> {
            // Every later step reads the group back through AppState.pageController, so this
            // assignment must come first.
            AppState.pageController = holder.sbcGroup
            AppState.serverMode = ViewMode.group

            if (!AppState.pageController.isClaimable() || AppState.pageController.isClaimed()) {
                AppState.sbcGroupActive = false
                FragmentNavigator.showFragment(6, "SBCList")
            } else {
                AppServices.sbcHelper.claimedGroupIds.add(AppState.pageController.id)
                ActionUtils.grantRewards(AppState.pageController.rewards, "sbc", 1)
                PrefsStore.put(AppServices.sbcHelper.claimedGroupIds, StorageKey.sbcGroupsRewardsClaimed)
                AppServices.sbcHelper.persist()
                val rvw = AppServices.tradingFragment.value as RewardsView
                // Nothing in this branch turns interaction back on once it is disabled here.
                AppState.interactionEnabled = false
                rvw.rewards = AppState.pageController.rewards
                rvw.groupSummary = AppState.pageController.summary()

                // Hide everything before the reveal animation
                rvw.mainReward.alpha = 0f
                rvw.continueButton.alpha = 0f
                rvw.continueButton.setTouchEnabled(false)
                for (i in 0 until 3) {
                    rvw.rewardImages[i].alpha = 0f
                    rvw.rewardAmounts[i].alpha = 0f
                    rvw.rewardNames[i].alpha = 0f
                    rvw.rewardShadows[i].alpha = 0f
                }
                rvw.headerLabel.text = AppState.pageController.name
                rvw.headerLabelShifted.text = AppState.pageController.name

                // First reward is the main one, the next three fill the side slots
                rvw.mainReward.setReward(rvw.rewards[0], false, false, false)
                // Needs at least four rewards; rewards 1 to 3 fill side slots 0 to 2.
                for (i in 0 until 3) {
                    val cover = rvw.rewardImages[i]
                    cover.setReward(rvw.rewards[i + 1], true, true, true)
                    rvw.rewardAmounts[i].text = rvw.rewards[i + 1].amountText(true, "").uppercase()
                    rvw.rewardNames[i].text = rvw.rewards[i + 1].displayName(false)
                }
                rvw.rewardImages[2].justImage?.fadeAlpha(1f)
                // The rewards view is reused across claims, so it is added to the overlay only
                // when it is not already attached.
                if (rvw.parent == null) {
                    AppServices.mainActivity.overlayContainer().addView(rvw)
                }
                rvw.animateIn(300, null, null, 0f, true, false, RewardsViewLambda(rvw, 0))
                AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.completeSBCGroup)
                holder.bind(holder.sbcGroup) // Rebind to update UI
            }
            // Clear the stored newest-group id once that group has been opened
            if (AppState.pageController.id == PrefsStore.getInt(6, StorageKey.sbcGroupNewestId)) PrefsStore.put(0, StorageKey.sbcGroupNewestId)
            Unit
        }
        else -> holder.itemView.findViewById<ProgressBar?>(R.id.groupProgress)
    }
}
