package app.ui2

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
        2 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<TextView>(2131298810)
        9 -> (ref as View).findViewById<ImageView>(2131297712)
        10 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<ImageView>(2131298917)
        17 -> (ref as MatchStatusBar).findViewById<GradientView>(2131297374)
        21 -> (ref as RewardsBar).findViewById<View>(2131297086)
        23 -> (ref as DuosSquadTimerView).findViewById<ProgressBar>(2131296862)
        else /* 27 */ -> (ref as SettingsDialogView).findViewById<View>(2131296408)
    }

}
