package app.ui2

import com.jaldavan.madfut.R
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.ui3.DuosSquadTimerView
import app.ui3.MatchStatusBar
import app.ui3.RewardsBar
import app.ui4.SettingsDialogView
import com.jaldavan.madfut.customViews.GradientView

/**
 * The kinds app code constructs (2, 9, 10, 17, 21, 23, 27; 27 written as the else);
 * the others stay in ViewFinder3Internals, which the build leaves out.
 */
class ViewFinder3(
    val ref: Any,
    val which: Int,
) : () -> Any? {
    /** Each branch casts ref to the type that branch expects. */
    public override operator fun invoke(): Any? = when(which) {
        2 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<TextView>(R.id.typeLabelDelegate)
        9 -> (ref as View).findViewById<ImageView>(R.id.circleValue)
        10 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<ImageView>(R.id.timerIcon)
        17 -> (ref as MatchStatusBar).findViewById<GradientView>(R.id.gradientRight)
        21 -> (ref as RewardsBar).findViewById<View>(R.id.dotdAmountBubble)
        23 -> (ref as DuosSquadTimerView).findViewById<ProgressBar>(R.id.chemistryProgressBar)
        else /* 27 */ -> (ref as SettingsDialogView).findViewById<View>(R.id.background)
    }

}
