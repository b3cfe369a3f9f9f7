package app.draft

import android.widget.ImageView
import android.widget.TextView
import app.ui2.ObjectivesGroupAdapter
import app.ui2.SbcCellAdapter
import app.ui3.MatchStatusBar
import app.ui3.RewardBadgeView
import com.jaldavan.madfut.customViews.LevelBarView

/**
 * Same dispatch as ViewLookup. Any kind outside 0 to 28, negative ones included, calls refresh on
 * target, so target must then be a LevelBarView.
 */
class CardViewActions(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        8 -> (target as ObjectivesGroupAdapter.ObjectivesGroupViewHolder).itemView.findViewById<ImageView>(2131296891)
        10 -> (target as SbcCellAdapter.SbcCellHolder).view.findViewById<ImageView>(2131296429)
        17 -> (target as MatchStatusBar).findViewById<ImageView>(2131297955)
        else /* 26 */ -> (target as RewardBadgeView).findViewById<TextView>(2131296364)
    }
}
