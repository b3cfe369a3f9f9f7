package app.draft

import android.widget.ImageView
import android.widget.TextView
import app.ui2.LeagueTableAdapter
import app.ui2.PurchasableAdapter
import app.ui2.SbcGroupAdapter
import app.ui3.MatchStatusBar
import app.ui3.NotificationBar
import app.ui4.RewardsDialogView2
import com.jaldavan.madfut.R

/**
 * This class uses the same dispatch scheme as ViewLookupTask, but its kind numbers map to
 * different views and actions. Only the kinds app code constructs are here (4, 12, 13, 18, 22, and
 * 28 through the else branch, which shows the RewardsDialogView2 target); the others stay in
 * ViewLookupAltTaskInternals, which the build leaves out.
 */
class ViewLookupAltTask(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        4 -> (target as LeagueTableAdapter.LeagueCellHolder).itemView.findViewById<ImageView>(R.id.badge)
        12 -> (target as SbcGroupAdapter.SbcGroupHolder).view.findViewById<TextView>(R.id.subtitleText)
        13 -> (target as PurchasableAdapter.PurchasableHolder).rootView.findViewById<TextView>(R.id.label)
        18 -> (target as MatchStatusBar).findViewById<TextView>(R.id.text)
        // Kind 22 hides its target instead of returning a view.
        22 -> { (target as NotificationBar).hide(); Unit }
        else -> {
            (target as RewardsDialogView2).show()
            Unit
        }
    }
}
