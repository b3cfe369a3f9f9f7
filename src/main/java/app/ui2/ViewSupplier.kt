package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.ui3.LineupView
import app.ui3.PackCardLayout
import app.ui4.RewardsDialogView2
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing

/**
 * Runs one lookup or action on target, chosen by kind: 1 opens a league cell's table once the
 * black screen is up, 12, 16 and 28 look up views.
 */
class ViewSupplier(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> (target as LeagueTableAdapter.LeagueCellHolder).openLeagueTable()
        12 -> (target as PackCardLayout).findViewById<ImageView>(R.id.backgroundView)
        16 -> (target as LineupView).findViewById<ProgressRing>(R.id.timerProgressRing)
        else /* 28 */ -> (target as RewardsDialogView2).findViewById<TextView>(R.id.timestamp)
    }
}
