/*
 * Shows a champion rewards dialog for a finished cup. The constructor inflates the layout at full
 * size and makes a background tap remove the background's parent view. showRewards stores the
 * rewards and mode, hides every reward slot, styles the header, badge and name for the mode,
 * awards XP, fills four slots and slides the dialog in. Background touches stay off from the start
 * of showRewards until slideIn's completion callback turns them back on.
 */
package app.ui4

import com.jaldavan.madfut.customViews.LevelBarView
import app.ui5.ResourceUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import app.state.RewardType
import com.jaldavan.madfut.customViews.RewardCover
import app.cards.RewardItem2
import app.state.AppState
import app.state.GameMode
import app.draft.AppServices
import app.ui5.*

class RewardsDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val backgroundView: View by lazy { findViewById<View>(R.id.background) }
    val headerImage: ImageView by lazy { findViewById<ImageView>(R.id.headerImage) }
    val cupBadge: ImageView by lazy { findViewById<ImageView>(R.id.cupBadge) }
    val cupName: TextView by lazy { findViewById<TextView>(R.id.cupName) }
    val cupStage: TextView by lazy { findViewById<TextView>(R.id.cupStage) }
    val dialogBackground: ImageView by lazy { findViewById<ImageView>(R.id.dialogBackground) }
    val dialog: View by lazy { findViewById<View>(R.id.dialog) }
    // Slot lists are resolved by resource name through ResourceUtils.getViewId. Index i in
    // rewardImages, rewardAmounts and rewardNames is the same slot, which the fill loop relies on.
    val rewardImages: List<RewardCover> by lazy {
        listOf("rewardImage1", "rewardImage2", "rewardImage3", "rewardImage4")
            .map { name -> findViewById<RewardCover>(ResourceUtils.getViewId(name)) }
    }
    val rewardAmounts: List<TextView> by lazy {
        listOf("rewardAmount1", "rewardAmount2", "rewardAmount3", "rewardAmount4")
            .map { name -> findViewById<TextView>(ResourceUtils.getViewId(name)) }
    }
    val rewardNames: List<TextView> by lazy {
        listOf("rewardName1", "rewardName2", "rewardName3", "rewardName4")
            .map { name -> findViewById<TextView>(ResourceUtils.getViewId(name)) }
    }

    var rewards: List<RewardItem2> = emptyList()
    var mode: GameMode = GameMode.none

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_rewards, this)
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        backgroundView.setClickActionWithView { (it.parent as View).removeFromParent() }
    }

    fun showRewards(rewards: List<RewardItem2>, mode: GameMode) {
        this.rewards = rewards
        this.mode = mode
        AppState.flagSmallS = false
        // Touch is disabled here and only re-enabled in the slideIn callback, so a background tap
        // cannot remove the dialog while it is still animating in.
        backgroundView.setTouchEnabled(false)
        dialog.alpha = 1F
        (rewardImages + (rewardNames + rewardAmounts)).forEach { it.alpha = 0F }
        cupStage.text = "CHAMPION"
        // Only galdeRex and draftLeague set the background, header, badge, cup name and XP. Any
        // other mode keeps whatever those views already showed and awards nothing.
        when (this.mode) {
            GameMode.galdeRex -> {
                dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("rewards_background_draft_cup"))
                headerImage.setImageOrResource(ResourceUtils.getDrawableId("rewards_header_draft_cup"))
                AppServices.galdeRex.loadBadge(cupBadge)
                cupName.text = AppServices.galdeRex.name
                
                // Daily cups award the dailyGaldeRexChampion XP type and others award
                // galdeRexChampion.
                if(AppServices.galdeRex.isDaily) {
                    AppServices.alertDialog.awardXp(LevelBarView.RewardType.dailyGaldeRexChampion)
                } else {
                    AppServices.alertDialog.awardXp(LevelBarView.RewardType.galdeRexChampion)
                }
            }
            GameMode.draftLeague -> {
                dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("rewards_background_draft_league"))
                headerImage.setImageOrResource(ResourceUtils.getDrawableId("rewards_header_draft_league"))
                AppState.objectiveModel.loadBadge(cupBadge)
                cupName.text = AppState.objectiveModel.name
                AppServices.alertDialog.awardXp(LevelBarView.RewardType.galdeRexChampion)
            }
            else -> {}
        }
        // Needs at least four rewards. A shorter list throws IndexOutOfBoundsException partway
        // through, after the earlier slots are filled, and entries past the fourth are ignored.
        // Amount and name text are uppercased.
        for (i in 0 until 4) {
            rewardImages[i].bindReward(this.rewards[i], true)
            rewardAmounts[i].text = this.rewards[i].formatAmount(true, "").uppercase()
            rewardNames[i].text = this.rewards[i].getLabel(false).uppercase()
        }
        slideIn(this, dialog, backgroundView) { backgroundView.setTouchEnabled(true) }
    }
}
