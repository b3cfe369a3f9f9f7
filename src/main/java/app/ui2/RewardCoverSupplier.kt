package app.ui2

import android.widget.ImageView
import app.ui5.getViewId
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SBCBadge

// Looks up a view or runs an action of the rewards dialog, chosen by index.
class RewardCoverSupplier(private val view: RewardsDialogView, private val actionIndex: Int) : () -> Any? {

    override fun invoke(): Any? = with(view) {
        when(actionIndex) {
        0 -> findViewById<ImageView>(R.id.dialogBackground)
        1 -> { backgroundView.setTouchEnabled(true); Unit }
        // Resolves ids by name for rewardImage1 to rewardImage3 and returns the three RewardCover
        // views in that order.
        2 -> Array(3) { "rewardImage${it + 1}" }.map { findViewById<RewardCover>(it.getViewId()) }
        else -> findViewById<SBCBadge>(R.id.sbcBadge)
        }
    }
}
