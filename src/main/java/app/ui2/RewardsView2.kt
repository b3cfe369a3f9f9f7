/*
 * Builds a full-screen reward screen from the activity_rewards layout: one main reward cover plus
 * five small slots, each slot spread across four parallel lists of covers, amounts, names and
 * shadows. Views are looked up lazily on first access, which must come after init has inflated the
 * layout. The rewards and player fields are public state that no code here reads. The continue
 * button hands off to RewardsViewSupplier kind 2.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.ScreenMetrics
import app.reward.RewardItem
import app.ui3.ViewExtensions
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.OutlineTextView
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player

class RewardsView2(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val headerLabelShifted by lazy { findViewById<OutlineTextView>(R.id.tvBattlepassTitle) }

    val headerLabel by lazy { findViewById<TextView>(R.id.reward_view_header_label) }

    val mainReward by lazy { findViewById<RewardCover>(R.id.main_reward) }

    val continueButton by lazy { findViewById<View>(R.id.continue_button) }

    /**
     * Index i here lines up with index i in rewardAmounts, rewardNames and rewardShadows; the
     * amount and name ids are numbered from 2, while covers and shadows are numbered from 1.
     */
    val rewardImages by lazy {
        listOf(
            findViewById<RewardCover>(R.id.reward_small_1),
            findViewById<RewardCover>(R.id.reward_small_2),
            findViewById<RewardCover>(R.id.reward_small_3),
            findViewById<RewardCover>(R.id.reward_small_4),
            findViewById<RewardCover>(R.id.reward_small_5)
        )
    }

    val rewardAmounts by lazy {
        listOf(
            findViewById<TextView>(R.id.tvRewardQty2),
            findViewById<TextView>(R.id.tvRewardQty3),
            findViewById<TextView>(R.id.tvRewardQty4),
            findViewById<TextView>(R.id.tvRewardQty5),
            findViewById<TextView>(R.id.tvRewardQty6)
        )
    }

    val rewardNames by lazy {
        listOf(
            findViewById<TextView>(R.id.tvRewardName2),
            findViewById<TextView>(R.id.tvRewardName3),
            findViewById<TextView>(R.id.tvRewardName4),
            findViewById<TextView>(R.id.tvRewardName5),
            findViewById<TextView>(R.id.tvRewardName6)
        )
    }

    val rewardShadows by lazy {
        listOf(
            findViewById<ImageView>(R.id.reward_small_shadow_1),
            findViewById<ImageView>(R.id.reward_small_shadow_2),
            findViewById<ImageView>(R.id.reward_small_shadow_3),
            findViewById<ImageView>(R.id.reward_small_shadow_4),
            findViewById<ImageView>(R.id.reward_small_shadow_5)
        )
    }

    var rewards: List<RewardItem> = emptyList()

    var player: Player = Player()

    init {
        // This must run before any lazy view is read, because each lazy calls findViewById on the
        // inflated children and caches the first result, null included.
        LayoutInflater.from(activity).inflate(R.layout.activity_rewards, this)
        // The height leaves out the navigation bar, so the screen fills only the space above it.
        layoutParams = LayoutParams(ScreenMetrics.width(), ScreenMetrics.height() - ScreenMetrics.navigationBarHeight())

        ViewExtensions.setPressScaleAndAlpha(continueButton, 0.95f, onClick = { RewardsViewSupplier(this, 2).invoke() })
    }
}
