/*
 * Shows a header, one main reward, five smaller reward slots and a continue button, sized to the
 * screen minus the inset height. rewards and player hold the data for the screen and start empty
 * and default. A tap on continue runs RewardsViewAction with kind 2.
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

class RewardsView(activity: MainActivity): ConstraintLayout(activity, null, 0) {
    val headerLabel by lazy { findViewById<TextView>(R.id.title) }
    val headerLabelShifted by lazy { findViewById<OutlineTextView>(R.id.titleShifted) }
    val mainReward by lazy { findViewById<RewardCover>(R.id.bigImage) }
    val continueButton by lazy { findViewById<View>(R.id.continueButton) }

    /**
     * Indices 1 to 5 of each RewardRes array are read, so entry 0 is skipped and list index 0
     * holds the view for array index 1.
     */
    val rewardImages by lazy { (1..5).map { findViewById<RewardCover>(RewardRes.images[it]) } }
    val rewardAmounts by lazy { (1..5).map { findViewById<TextView>(RewardRes.amounts[it]) } }
    val rewardNames by lazy { (1..5).map { findViewById<TextView>(RewardRes.texts[it]) } }
    val rewardShadows by lazy { (1..5).map { findViewById<ImageView>(RewardRes.shadows[it]) } }

    var rewards: List<RewardItem> = emptyList()
    var player: Player = Player()

    init {
        LayoutInflater.from(activity).inflate(R.layout.rewards_rewards, this)

        // Height subtracts the inset from the screen height; for example, a 2400 screen with a 100
        // inset gives 2300.
        layoutParams = LayoutParams(ScreenMetrics.screenWidth(), ScreenMetrics.screenHeight() - ScreenMetrics.insetHeight())

        // The button shrinks to 0.95 scale while tapped before RewardsViewAction with kind 2 runs.
        ViewExtensions.onTapWithScale(continueButton, 0.95f, null, null, RewardsViewAction(this, 2))
    }
}
