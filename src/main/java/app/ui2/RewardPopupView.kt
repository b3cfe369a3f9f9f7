/*
 * Inflates the reward popup to fill its parent and resolves its views lazily through helper
 * function objects; a tap on the background runs DialogHideAction2 type 1.
 */
package app.ui2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.reward.RewardItem
import app.ui3.setClickCallback
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

@SuppressLint("ClickableViewAccessibility", "ViewConstructor")
class RewardPopupView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val backgroundView: View by lazy { RewardCoversAction(this, 0)() as View }
    val seriesImage: ImageView by lazy { RewardNameLookup2(this, 0)() as ImageView }
    val seriesAutoBuildImage: ImageView by lazy { DialogHideAction2(this, 0)() as ImageView }
    val dialog: View by lazy { RewardQuerySubmitter(this, 0)() as View }
    /**
     * The cast is unchecked per element, so a list holding other view types fails only when an
     * element is used as a RewardCover.
     */
    val rewardImages: List<RewardCover> by lazy { RewardCoversAction(this, 1)() as List<RewardCover> }
    val rewardAmounts: List<TextView> by lazy { RewardAmountsAction(this, 1)() as List<TextView> }
    val rewardNames: List<TextView> by lazy { RewardNameLookup2(this, 1)() as List<TextView> }

    /**
     * Starts empty until assigned.
     */
    var rewards : List<RewardItem> = listOf()

    init {
        LayoutInflater.from(activity).inflate(R.layout.reward_popup, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT)

        backgroundView.setClickCallback(DialogHideAction2(this, 1))
    }
}
