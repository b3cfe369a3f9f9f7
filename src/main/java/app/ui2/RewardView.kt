/*
 * Inflates the reward dialog layout into this ConstraintLayout and exposes its parts as lazily
 * found views. It also keeps point totals and flags for the double-rewards and interstitial steps.
 * The class itself only stores that state, starting at zero and false; reading and updating it
 * falls to callers.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.getGlobalLayoutRunnable
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class RewardView(activity: MainActivity): ConstraintLayout(activity, null, 0) {

    /**
     * Each lookup runs on first access. That access must come after init has inflated the layout,
     * or findViewById returns null into a non-null type.
     */
    val backgroundView:View by lazy { findViewById(R.id.background) }
    val dialog:View by lazy { findViewById(R.id.dialog) }
    val rewardArea:View by lazy { findViewById(R.id.reward_area) }
    val rewardTopImage:ImageView by lazy { findViewById(R.id.reward_top_image) }
    val rewardBottomImage:ImageView by lazy { findViewById(R.id.reward_bottom_image) }
    val rewardCover:RewardCover  by lazy {  findViewById(R.id.rewardCover) }
    val flippingArea:View by lazy { findViewById(R.id.flipping_area)}
    val rewardLabel:TextView by lazy { findViewById(R.id.reward_label) }
    val pointsLabel:TextView by lazy { findViewById(R.id.points_label) }
    val pointsWordLabel:TextView by lazy { findViewById(R.id.point_word_label) }
    val doubleRewardsButton:View by lazy { findViewById(R.id.double_rewards_button) }
    val doubleRewardsButtonLabel:TextView by lazy { findViewById(R.id.double_rewards_button_label) }
    val saveButton:View by lazy { findViewById(R.id.save_button) }
    val saveButtonLabel:TextView by lazy { findViewById(R.id.save_button_label) }

    /**
     * oldPoints and newPoints start equal at 0, so there is no change to show until a caller sets
     * them.
     */
    var oldPoints= 0
    var newPoints= 0
    var shouldShowDoubleRewards = false
    var shouldShowInterstitial = false

    init
    {
        // With attachToRoot true, the layout's views become children of this view, which is what
        // every lazy lookup searches.
        LayoutInflater.from(activity).inflate(R.layout.reward_view,this, true)

        getGlobalLayoutRunnable {
        }
    }
}
