package app.ui4

import android.widget.TextView
import app.ui5.ResourceUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.OutlineTextView
import com.jaldavan.madfut.customViews.RewardCover

/*
 * The view lookups RewardsLayout reads lazily; each must run after the layout is inflated.
 */

/** The header label. */
fun viewBinder(layout: RewardsLayout, kind: Int): () -> Any? = { layout.findViewById<TextView>(R.id.headerLabel) }

/** The header label drawn shifted, with an outline. */
fun viewLookup(layout: RewardsLayout, kind: Int): () -> Any? = { layout.findViewById<OutlineTextView>(R.id.headerLabelShifted) }

/** The main reward's cover. */
fun switchedAction3(layout: RewardsLayout, kind: Int): () -> Any? = { layout.findViewById<RewardCover>(R.id.mainReward) }

/** The three reward covers, rewardCover1 to rewardCover3 in order. */
fun viewAction2(layout: RewardsLayout, kind: Int): () -> Any? = {
    (1..3).map { layout.findViewById<RewardCover>(ResourceUtils.getViewId("rewardCover$it")) }
}

/** The three reward amount labels, rewardAmount1 to rewardAmount3 in order. */
fun uiCallback4(layout: RewardsLayout, kind: Int): () -> Any? = {
    (1..3).map { layout.findViewById<TextView>(ResourceUtils.getViewId("rewardAmount$it")) }
}
