/*
 * Builds a reward screen inside a ConstraintLayout by inflating a layout resource into itself and
 * sizing itself from the screen metrics. Its child views and view lists are fetched through helper
 * functions the first time each one is read. The continue button gets a press-scale effect, and
 * its release runs a further action on this layout.
 */
package app.ui4

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.RewardItem2
import app.state.ScreenMetrics
import app.ui5.setPressScale
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.OutlineTextView
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player

class RewardsLayout(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Each lazy view is looked up once, on first read, and then cached. A cast throws
     * ClassCastException if the helper returns another type.
     */
    val headerLabel: TextView by lazy { viewBinder(this, 19).invoke() as TextView }
    val headerLabelShifted: OutlineTextView by lazy { viewLookup(this, 18).invoke() as OutlineTextView }
    val mainReward: RewardCover by lazy { switchedAction3(this, 25).invoke() as RewardCover }
    val continueButton: View by lazy { DispatchAction(this, 20).invoke() as View }
    val rewardImages: List<RewardCover> by lazy { viewAction2(this, 25).invoke() as List<RewardCover> }
    val rewardAmounts: List<TextView> by lazy { uiCallback4(this, 25).invoke() as List<TextView> }
    val rewardNames: List<TextView> by lazy { DeferredViewAction(this, 25).invoke() as List<TextView> }
    val rewardShadows: List<ImageView> by lazy { ViewInitializer(this, 24).invoke() as List<ImageView> }
    
    var rewards: List<RewardItem2> = emptyList()
    var player: Player = Player()
    
    init {
        LayoutInflater.from(activity).inflate(R.layout.wishlist_view, this)
        // The height is the view height minus rowCount. Reading continueButton just below forces
        // its lazy lookup after the inflate call.
        layoutParams = ConstraintLayout.LayoutParams(
            ScreenMetrics.viewWidth,
            ScreenMetrics.viewHeight - ScreenMetrics.rowCount
        )
        
        // Continue button press effect
        continueButton.setPressScale(0.95f, onRelease = { ViewActionFunction4(this, 26)() })
    }
}
