/*
 * A full-screen panel with three reward slots, each made of an image, an amount label and a name
 * label. Tapping the background hides the panel through show(false).
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.RewardItem2
import app.ui5.*
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class RewardsPanel(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val background: View by lazy { findViewById(R.id.background) }
    val seriesImage: ImageView by lazy { findViewById(R.id.series_image) }
    val dialog: View by lazy { findViewById(R.id.duo_content_container) }
    /**
     * The three lists run in parallel: index 0, 1 and 2 is the first, second and third slot in
     * each. Each list is built once, on first access after init has inflated the layout.
     */
    val rewardImages: List<RewardCover> by lazy {
        listOf(
            findViewById(R.id.reward_image),
            findViewById(R.id.reward_image_2),
            findViewById(R.id.reward_image_3),
        )
    }
    val rewardAmounts: List<TextView> by lazy {
        listOf(
            findViewById(R.id.reward_amount),
            findViewById(R.id.reward_amount_2),
            findViewById(R.id.reward_amount_3),
        )
    }

    val rewardNames: List<TextView> by lazy {
        listOf(
            findViewById(R.id.reward_name),
            findViewById(R.id.reward_name_2),
            findViewById(R.id.reward_name_3),
        )
    }

    var rewards: List<RewardItem2> = emptyList()

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_rewards_panel, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        background.setClickAction {
            show(false)
        }

    }

    /** Shown when [visible], hidden (kept in place) otherwise. */
    fun show(visible: Boolean) = setInvisible(!visible)
}
