/*
 * Shows up to five reward slots in a full-screen popup and fades the first four in through
 * revealRewards. A tap on the background first opens any still-closed rewards through their
 * callbacks, then runs ViewFactory(this, 15).
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.RewardItem2
import app.ui5.ResourceUtils
import app.ui5.setClickAction
import app.ui5.setInteractive
import app.ui3.fade
import app.market.FragmentNavigator
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class RewardDialogView2(ctx: MainActivity) : ConstraintLayout(ctx, null, 0) {
    var rewards: List<RewardItem2> = emptyList()

    val background by lazy { findViewById<View>(R.id.backgroundView) }
    val seriesImage by lazy { findViewById<ImageView>(R.id.seriesImage) }
    val seriesAutoBuildImage by lazy { findViewById<ImageView>(R.id.seriesAutoBuildImage) }
    val dialog by lazy { findViewById<View>(R.id.dialog) }
    /**
     * Each slot list runs from index 0 for name suffix 1 to index 4 for suffix 5, and the three
     * lists match by index.
     */
    val rewardImages: List<RewardCover> by lazy { (1..5).map { findViewById<RewardCover>(ResourceUtils.idOf("rewardCover$it")) } }
    val rewardAmounts: List<TextView> by lazy { (1..5).map { findViewById<TextView>(ResourceUtils.idOf("rewardCoverText$it")) } }
    val rewardNames: List<TextView> by lazy { (1..5).map { findViewById<TextView>(ResourceUtils.idOf("rewardCoverSeries$it")) } }

    init {
        LayoutInflater.from(ctx)
                .inflate(R.layout.reward_popup_layout, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        background.setClickAction {
            // all is true for an empty list, so with no rewards no callback runs. If any reward is
            // still closed, every reward's callback gets true, opened ones included.
            if (!rewards.all { it.opened }) {
                // Skip reward reveal
                rewards.onEach {
                    it.openedCallback.invoke(true)
                }
            }

            // Runs on every background tap, whether or not any reward was still closed.
            ViewFactory(this, 15)()
        }
    }

    /**
     * Fades the four series rewards in one after another (300, 600, 900 and 1200 ms); the
     * background takes the closing tap again once the last one shows, at 1800 ms.
     */
    fun revealRewards() {
        // Only indexes 0 to 3 are animated, so the fifth slot is never faded here. Each step adds
        // 300 ms of delay; for example, i = 2 starts at 900 ms.
        for (i in 0 until 4) {
            rewardAmounts[i].fade(600, 300 + 300 * i)
            rewardNames[i].fade(600, 300 + 300 * i)
            rewardImages[i].fade(600, 300 + 300 * i)
        }
        FragmentNavigator.runDelayed(1800) { background.setInteractive(true) }
    }

    /**
     * Same as revealRewards.
     */
    fun startRewardAnimation() = revealRewards()
}
