/*
 * Kind 0 handles a tap on an objectives group row, and any other kind returns the
 * money_earned_label view. A tap first records the group in AppState. A complete, unclaimed group
 * is then claimed: its id joins the helper's claimed set, its rewards are granted, the set is
 * persisted, and the shared rewards view is reset, filled and faded in. After that, XP is awarded
 * and the row is rebound. Incomplete or already-claimed groups open fragment 6 ("Objectives")
 * instead, and every kind-0 path ends by checking the newest-group marker.
 */
package app.adapters

import android.widget.TextView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.challenge2.SquadChallenge
import app.inventory.grantRewards
import app.state.AppState
import app.model.StorageKey
import app.reward.RewardItem
import app.ui2.MainRewardAction
import app.ui3.PrefsStore
import app.ui3.fadeAlpha
import app.ui3.setScale
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.RewardCover
import java.util.Locale

class ObjectivesClaimAction(private val owner: ObjectivesAdapter.ObjectivesViewHolder, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val objectivesGroup: SquadChallenge = owner.objectivesGroup
                AppState.currentObjectivesGroup = objectivesGroup
                if (AppState.currentObjectivesGroup.isComplete) {
                    val currentGroup = AppState.currentObjectivesGroup
                    // The contains check makes a repeated tap on an already-claimed group navigate
                    // instead of granting the same rewards again.
                    if (!AppServices.objectivesHelper.claimedGroups.contains(currentGroup.id)) {
                        AppServices.objectivesHelper.claimedGroups.add(AppState.currentObjectivesGroup.id)
                        grantRewards(AppState.currentObjectivesGroup.rewards, "objectives", 1)
                        // The claimed set is written under objectivesGroupsRewardsClaimed and the
                        // helper is saved right after granting, so the claim is stored together
                        // with the grant.
                        PrefsStore.put(AppServices.objectivesHelper.claimedGroups, StorageKey.objectivesGroupsRewardsClaimed)
                        AppServices.objectivesHelper.save()
                        val rewardsView = AppServices.rewardsView.value
                        AppState.rewardsContinued = false
                        rewardsView.rewards = AppState.currentObjectivesGroup.rewards
                        rewardsView.player = AppState.currentObjectivesGroup.getPlayer()
                        // The main reward, the continue button and all three side slots start at
                        // alpha 0, with the continue button untouchable, before the view is filled
                        // and faded in.
                        rewardsView.mainReward.alpha = 0.0f
                        rewardsView.continueButton.alpha = 0.0f
                        rewardsView.continueButton.setTouchEnabled(false)
                        // This loop assumes each of the four per-slot view arrays holds at least
                        // three entries.
                        var rewardCoverIndex1 = 0
                        while (rewardCoverIndex1 < 3) {
                            rewardsView.rewardImages[rewardCoverIndex1].alpha = 0.0f
                            rewardsView.rewardAmounts[rewardCoverIndex1].alpha = 0.0f
                            rewardsView.rewardNames[rewardCoverIndex1].alpha = 0.0f
                            rewardsView.rewardShadows[rewardCoverIndex1].alpha = 0.0f
                            rewardCoverIndex1 = rewardCoverIndex1 + 1
                        }
                        rewardsView.headerLabelShifted.text = AppState.currentObjectivesGroup.name
                        rewardsView.headerLabel.text = AppState.currentObjectivesGroup.name
                        // rewards[0] is the main reward and slots 0 to 2 take rewards[1] to
                        // rewards[3], so the rewards list needs at least four items or indexing
                        // throws.
                        RewardCover.bindReward(rewardsView.mainReward, rewardsView.rewards[0], false, false, false, 1006)
                        var rewardIndex = 0
                        var rewardCoverIndex = 0
                        while (rewardCoverIndex < 3) {
                            val rewardCover = rewardsView.rewardImages[rewardCoverIndex]
                            // rewardIndex is incremented before use, so it always equals
                            // rewardCoverIndex + 1, the same index used for the amount and the
                            // name; for example, slot 2 shows rewards[3].
                            rewardIndex = rewardIndex + 1
                            RewardCover.bindReward(rewardCover, rewardsView.rewards[rewardIndex], true, true, true, 822)
                            rewardsView.rewardAmounts[rewardCoverIndex].text = RewardItem.formatAmount(rewardsView.rewards[rewardCoverIndex + 1], true, "", 12).uppercase(Locale.ROOT)
                            rewardsView.rewardNames[rewardCoverIndex].text = rewardsView.rewards[rewardCoverIndex + 1].getDisplayName(false)
                            rewardCoverIndex = rewardCoverIndex + 1
                        }
                        // Only the third slot's justImage, when present, is reset to scale 1.
                        val justImage = rewardsView.rewardImages[2].justImage
                        if (justImage != null) {
                            justImage.setScale(1.0f)
                        }
                        // The rewards view is shared and reused, so it is added to the activity's
                        // root layout only when it has no parent; adding a view that already has a
                        // parent throws.
                        if (rewardsView.parent == null) {
                            AppServices.mainActivity.rootLayout.addView(rewardsView)
                        }
                        // The whole view fades to alpha 1 over 300 ms with touch enabled, then
                        // runs MainRewardAction in mode 2.
                        rewardsView.fadeAlpha(300, alpha = 1.0f, enableTouch = true, onEnd = MainRewardAction(rewardsView, 2))
                        AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.completeObjectivesGroup)
                        val group = owner.objectivesGroup
                        // The row is rebound with its group so it reflects the claim just made.
                        owner.bind(group)
                    } else {
                        FragmentNavigator.showFragment(6, "Objectives")
                    }
                } else {
                    FragmentNavigator.showFragment(6, "Objectives")
                }
                val id = AppState.currentObjectivesGroup.id
                // When this group's id equals the value read for objectivesGroupNewestId, that
                // stored value is overwritten with 0.
                if (id == PrefsStore.getInt(6, StorageKey.objectivesGroupNewestId)) {
                    PrefsStore.put(0, StorageKey.objectivesGroupNewestId)
                }
                return Unit
            }
            else -> return owner.rootView.findViewById<TextView>(R.id.money_earned_label)
        }
    }
}
