package app.ui2

import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import app.ui3.RewardsBar
import app.ui4.SettingsDialogView
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.RewardCover

/**
 * The kinds app code constructs (2, 9, 11, 20, 25; 25 written as the else);
 * the others stay in ViewBinder2Internals, which the build leaves out.
 */
class ViewBinder2(
    val ref: Any,
    val which: Int,
) : () -> Any? {
    public override operator fun invoke(): Any? = when(which) {
        2 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<ImageView>(2131296944)
        9 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<TextView>(2131298017)
        11 -> (ref as ChoosePlayerCell).findViewById<ImageView>(2131297782)
        20 -> (ref as RewardsBar).findViewById<RewardCover>(2131297045)
        else /* 25 */ -> (ref as SettingsDialogView).findViewById<TextView>(2131297717)
    }

}
