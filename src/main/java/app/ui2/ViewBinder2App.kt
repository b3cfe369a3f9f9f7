/*
 * Defers a view lookup: invoking it casts ref to the type its which value selects and returns that
 * view's child found by id, or null when findViewById finds none.
 */
package app.ui2

import com.jaldavan.madfut.R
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
    /**
     * Any which other than 2, 9, 11 or 20 falls to the else, where a ref that is not a
     * SettingsDialogView throws ClassCastException.
     */
    public override operator fun invoke(): Any? = when(which) {
        2 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<ImageView>(R.id.conditionIconDelegate)
        9 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<TextView>(R.id.name)
        11 -> (ref as ChoosePlayerCell).findViewById<ImageView>(R.id.circleNationsIcon_05f6)
        20 -> (ref as RewardsBar).findViewById<RewardCover>(R.id.dailyCupRewardCover)
        else /* 25 */ -> (ref as SettingsDialogView).findViewById<TextView>(R.id.idLabel)
    }

}
