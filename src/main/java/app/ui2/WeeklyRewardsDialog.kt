/*
 * Fills and shows a dialog with a rank's highlight, badge, name, background and four rewards.
 * showRewards stores the rank and clears the pending weekly-rewards flag. It then blocks taps on
 * the background and zeroes the alpha of every reward image, name and amount. Next it loads the
 * images by name, binds the first four rewards and calls showWithSlide with the dialog and
 * background views. Tapping the background runs the dismiss action wired in init.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.AppState
import app.state.GameMode
import app.ranks.SeasonRank
import app.reward.RewardItem
import app.ui3.drawableByName
import app.ui5.loadImage
import app.ui5.setClickAction
import app.ui5.setInteractive
import app.ui3.showWithSlide
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import java.util.Locale

// Dialog that shows the weekly rewards of a rank.
class WeeklyRewardsDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    private val backgroundView: View by lazy { RewardViewsSupplier(this, 0).invoke() as View }
    val highlight: ImageView by lazy { RewardImageSupplier(this, 0).invoke() as ImageView }
    val badge: ImageView by lazy { RewardViewsSupplier(this, 1).invoke() as ImageView }
    val name: ImageView by lazy { RewardViewFactory(this, 1).invoke() as ImageView }
    val dialog: View by lazy { DialogDismissAction(this, 1).invoke() as View }

    val dialogBackground: ImageView by lazy { RewardClaimSupplier(this, 1).invoke() as ImageView }

    val rewardImages: List<RewardCover> by lazy { RewardImageSupplier(this, 1).invoke() as List<RewardCover> }

    val rewardAmounts: List<TextView> by lazy { RewardViewsSupplier(this, 2).invoke() as List<TextView> }

    val rewardNames: List<TextView> by lazy { RewardViewFactory(this, 2).invoke() as List<TextView> }


    /**
     * Both hold the values from the most recent showRewards call.
     */
    var rank: SeasonRank = SeasonRank()

    var rewards: List<RewardItem> = emptyList()

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_fd_weekly_rewards, this)
        
        backgroundView.setClickAction(DialogDismissAction(this, 2))
    }

    fun showRewards(rank: SeasonRank) {
        this.rank = rank
        rewards = rank.rewards

        // First reset the alphas for UI purposes
        AppState.weeklyRewardsPending = false
        // This reset runs on every call, so reopening the dialog starts from the same hidden,
        // non-interactive state.
        backgroundView.setInteractive(false)
        dialog.alpha = 1.0F
        (rewardImages + (rewardNames + rewardAmounts)).forEach { v -> 
            v.alpha = 0.0F
        }

        // Now set the images and content up
        highlight.loadImage(drawableByName("draft_ranks_weekly_rewards_highlight_${rank.tierName()}"))
        badge.loadImage(rank.badgeImage())
        // Drawable names are built from strings. For example, rank 5 looks up draft_ranks_name_5,
        // and the highlight uses the tier name.
        name.loadImage(drawableByName("draft_ranks_name_${rank.rank}"))

        // Set dialog background based on game mode
        if (AppState.mode == GameMode.zenneTec) {
          // Only zenneTec has its own background. Every other mode uses the draft one.
          dialogBackground.loadImage(drawableByName("pack_duos_ranks_weekly_rewards_background"))
        } else {
          dialogBackground.loadImage(drawableByName("draft_ranks_weekly_rewards_background"))
        }

        // The rank needs at least four rewards, and each view list needs four entries. Fewer
        // throws IndexOutOfBoundsException, and extras are ignored.
        for (i in 0..3) {
            
            // Now set the images and amounts/names for each reward
            rewardImages[i].bindReward(
                reward = rewards[i],
                showDialog = true,
                useBaseColor = false,
                setText = true
            )

            // Set the amount
            rewardAmounts[i].text = rewards[i].formatAmount(true, "").uppercase(Locale.ROOT)

            // Set the name
            rewardNames[i].text = rewards[i].getDisplayName(false).uppercase(Locale.ROOT)
        }
        // Show the dialog
        showWithSlide(60, 0L, null, this, dialog, backgroundView, null, RewardViewFactory(this, 0))
    }

    /**
     * The name differs from View.getBackground, which returns a Drawable, so the private
     * background view can be read from outside.
     */
    fun getBackground_2(): View = backgroundView
}
