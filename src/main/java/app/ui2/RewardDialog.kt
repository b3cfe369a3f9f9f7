/*
 * A full-screen reward dialog whose views are each resolved lazily through kind-numbered lookup
 * helpers. Inflation happens in init before any of those views are read. A tap on the background
 * is routed to RewardDialogActions kind 1.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.reward.RewardItem
import app.ui3.setClickCallback
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

/**
 * Placed on the class so it covers the unchecked casts of all the list lookups below.
 */
@Suppress("UNCHECKED_CAST")
class RewardDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Read first in init, after inflation; the other lookups wait until outside code reads them.
     */
    val backgroundView: View by lazy { RewardDialogViews(this, 0)() as View }
    val seriesImage: ImageView by lazy { RewardDialogActions(this, 0)() as ImageView }
    val dialog: View by lazy { RewardDialogPanel(this, 0)() as View }
    /**
     * Nothing in this class reads the three lists, so their lookup cost falls on whoever reads
     * them first.
     */
    val rewardImages: List<RewardCover> by lazy {
        RewardImagesLookup(this, 0)() as List<RewardCover>
    }
    val rewardAmounts: List<TextView> by lazy {
        RewardAmountsLookup(this, 0)() as List<TextView>
    }
    val rewardNames: List<TextView> by lazy {
        RewardDialogViews(this, 1)() as List<TextView>
    }
    /**
     * Starts empty and is only assigned from outside; nothing here reads it.
     */
    var rewards: List<RewardItem> = emptyList()

    init {
        LayoutInflater.from(activity).inflate(R.layout.widget_reward_dialog, this)
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Set after inflate, so backgroundView resolves against the inflated layout.
        backgroundView.setClickCallback(RewardDialogActions(this, 1))
    }
}
