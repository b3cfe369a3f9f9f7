/*
 * A full-screen overlay that shows a rank's highlight, badge, name and first four rewards.
 * showRank stores the rank and its rewards, marks the overlay open in AppState and disables
 * background taps. It then hides the reward views, picks artwork by mode and rank tier, fills the
 * four reward slots and slides the dialog in. The background click and the slide-in callback both
 * run callables with kind 9. The layout must be inflated in init before any lazy view lookup is
 * read.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.RewardItem2
import app.zallalin.Rank
import app.state.AppState
import app.state.GameMode
import app.ui5.ResourceUtils
import app.ui5.setClickAction
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.slideIn
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import java.util.Locale

class RankRewardsView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val backgroundView: View by lazy { findViewById(R.id.rankRewardsBackgroundImage) }
    val highlight: ImageView by lazy { findViewById(R.id.rankRewardsHighlight) }
    val badge: ImageView by lazy { findViewById(R.id.rankRewardsBadge) }
    val name: ImageView by lazy { findViewById(R.id.rankRewardsName) }
    val dialog: View by lazy { findViewById(R.id.rankRewardsDialog) }
    val dialogBackground: ImageView by lazy { findViewById(R.id.rankRewardsDialogBackgroundImage) }
    /**
     * Slot i of rewardImages, rewardAmounts and rewardNames shows the same reward; each list holds
     * four views in order 0 to 3.
     */
    val rewardImages: List<RewardCover> by lazy {
        listOf(
            findViewById(R.id.rankRewards0Image),
            findViewById(R.id.rankRewards1Image),
            findViewById(R.id.rankRewards2Image),
            findViewById(R.id.rankRewards3Image)
        )
    }
    val rewardAmounts: List<TextView> by lazy {
        listOf(
            findViewById(R.id.rankRewards0Amount),
            findViewById(R.id.rankRewards1Amount),
            findViewById(R.id.rankRewards2Amount),
            findViewById(R.id.rankRewards3Amount)
        )
    }
    val rewardNames: List<TextView> by lazy {
        listOf(
            findViewById(R.id.rankRewards0Name),
            findViewById(R.id.rankRewards1Name),
            findViewById(R.id.rankRewards2Name),
            findViewById(R.id.rankRewards3Name)
        )
    }

    /**
     * These are defaults until showRank is called, which overwrites both rank and rewards.
     */
    var rank = Rank()
    var rewards = listOf<RewardItem2>()
        set(value) {
            field = value
        }

    init {
        LayoutInflater.from(activity).inflate(R.layout.rank_rewards, this)
        // Inflation must come first, because the lazy properties call findViewById, which finds
        // nothing before the layout is added to this view.
        backgroundView.setClickAction { ViewAction(this, 9)() }
    }

    fun showRank(rank: Rank) {
        this.rank = rank
        rewards = rank.rewards

        AppState.overlayClosed = false

        // Background taps stay disabled for the rest of showRank.
        backgroundView.setInteractive(false)
        dialog.alpha = 1f
        // Reward images, names and amounts start fully transparent, so they are hidden when the
        // dialog appears.
        for (v in rewardImages + (rewardNames + rewardAmounts))
            v.alpha = 0f

        // The id 0 check must come first, because 0 also passes the <= 3 test. In zalbeDor, id 0
        // gets the legend highlight and ids up to 3 get elite. Every other case uses the
        // tier-named image.
        highlight.setImageOrResource(ResourceUtils.getDrawableId(
            if (this.rank.id == 0 && AppState.mode == GameMode.zalbeDor) "draft_duos_ranks_weekly_rewards_highlight_legend"
            else if (this.rank.id <= 3 && AppState.mode === GameMode.zalbeDor) "draft_duos_ranks_weekly_rewards_highlight_elite"
            else "draft_ranks_weekly_rewards_highlight_${this.rank.getTier()}"
        ))
        badge.setImageOrResource(this.rank.getBadgeResId())
        name.setImageOrResource(this.rank.getNameResId())

        // Only zenneTec and zalbeDor have their own background. Every other mode uses the draft
        // ranks one.
        if (AppState.mode == GameMode.zenneTec)
            dialogBackground.setImageResource(ResourceUtils.getDrawableId("pack_duos_ranks_weekly_rewards_background"))
        else if (AppState.mode == GameMode.zalbeDor)
            dialogBackground.setImageResource(ResourceUtils.getDrawableId("draft_duos_ranks_weekly_rewards_background"))
        else
            dialogBackground.setImageResource(ResourceUtils.getDrawableId("draft_ranks_weekly_rewards_background"))

        // Reads rewards[0] to rewards[3], so the rank needs at least four rewards or indexing
        // throws; any rewards past the fourth are not shown.
        for (i in 0..3) {
            rewardImages[i].bindReward(rewards[i], true)
            // Locale.ROOT makes the upper-casing independent of the device language, so letters
            // such as i do not change with a Turkish locale.
            rewardAmounts[i].text = rewards[i].formatAmount(true, "").uppercase(Locale.ROOT)
            rewardNames[i].text = rewards[i].getLabel(false).uppercase(Locale.ROOT)
        }

        slideIn(this, dialog, backgroundView, callback = { ViewActionFunction5(this, 9)() })
    }
}
