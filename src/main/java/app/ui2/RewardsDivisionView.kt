/*
 * Dialog that shows the four rewards of the current division tier from the draft helper's
 * progress. refresh picks the tier, clears the pending flag and makes every reward view
 * transparent. It then binds images, amounts and names, slides the dialog in, and fades each
 * reward in once the slide is shown. A tap on the background slides the dialog out.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.cards.RewardItem2
import app.ui3.scaleFade
import app.ui3.setClickCallback
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.ui3.slideTransition
import app.ui5.setImageOrResource
import app.ui5.getDrawableId
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class RewardsDivisionView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val background: View by lazy { findViewById(R.id.division_rewards_background) }

    val divImage: ImageView by lazy { findViewById(R.id.division_rewards_division_image) }

    val dialog: View by lazy { findViewById(R.id.division_rewards_dialog) }

    val rewardImages: List<RewardCover> by lazy {
        listOf(
            findViewById(R.id.division_rewards_reward_image_1),
            findViewById(R.id.division_rewards_reward_image_2),
            findViewById(R.id.division_rewards_reward_image_3),
            findViewById(R.id.division_rewards_reward_image_4),
        )
    }

    val rewardAmounts: List<TextView> by lazy {
        listOf(
            findViewById(R.id.division_rewards_reward_amount_1),
            findViewById(R.id.division_rewards_reward_amount_2),
            findViewById(R.id.division_rewards_reward_amount_3),
            findViewById(R.id.division_rewards_reward_amount_4),
        )
    }

    val rewardNames: List<TextView> by lazy {
        listOf(
            findViewById(R.id.division_rewards_reward_name_1),
            findViewById(R.id.division_rewards_reward_name_2),
            findViewById(R.id.division_rewards_reward_name_3),
            findViewById(R.id.division_rewards_reward_name_4),
        )
    }

    var rewards: List<RewardItem2> = emptyList()

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_division_rewards, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Background tap slides the dialog out; the numeric arguments are passed as they stand.
        background.setClickCallback { slideTransition(this@RewardsDivisionView, dialog, background, null, 0L, false, null, null, 124) }
    }

    /**
     * Requires divRewards to hold at least three tiers, since the index reaches 2, and each chosen
     * tier to hold at least four rewards.
     */
    fun refresh() {
        val allDiv = AppServices.getFatalDraftHelper().progress.divRewards
        val proposer = AppServices.getFatalDraftHelper().progress
        // a completed division always shows the last reward tier
        val idx = if (proposer.isDivisionComplete()) 2 else
            maxOf(2 - proposer.division, 0)
        this.rewards = allDiv[idx]
        AppState.divisionRewardsPending = false
        background.setTouchEnabled(false)
        dialog.setAlpha(1.0f)
        // Every reward view starts fully transparent, so the show callback can fade them in.
        for (view in rewardImages + (rewardNames + rewardAmounts)) {
            view.alpha = 0.0f
        }
        // Image number: 1 when the division is complete, else division + 1 capped at 3. Division 0
        // gives 1, division 1 gives 2, and division 2 or higher gives 3.
        divImage.setImageOrResource(
            "fatal_draft_current_div_${if (AppServices.getFatalDraftHelper().progress.isDivisionComplete()) 1 else
                kotlin.math.min(AppServices.getFatalDraftHelper().progress.division + 1, 3)}".getDrawableId())
        for (i in 0 until 4) {
            rewardImages[i].bindReward(rewards[i], player = true, cardSelectStyle = false, showLabel = true)
            val rewardAmount = rewardAmounts[i]
            // Amounts and names are shown in upper case.
            rewardAmount.text = rewards[i].formatAmount(smallFont = true).uppercase()
            val nameView = rewardNames[i]
            nameView.text = rewards[i].getDisplayName(false).uppercase()
        }

        // The callback runs when the slide-in shows and fades each of the four slots in over 200
        // ms.
        showWithSlide(28, 0L, null, this, dialog, background, null,
            {
                for (i in 0 until 4) {
                    val rewardImage = rewardImages[i]
                    rewardImage.scaleFade(0.5f, 200L)
                    rewardNames[i].animate().alpha(1.0f).setDuration(200L)
                    rewardAmounts[i].animate().alpha(1.0f).setDuration(200L)
                }            }, )
    }

}
