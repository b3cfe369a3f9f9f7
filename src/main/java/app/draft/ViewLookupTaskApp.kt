package app.draft

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui2.LeagueTableAdapter
import app.ui2.PurchasableAdapter
import app.ui3.MatchStatusBar
import app.ui4.BadgeDialog
import app.ui4.RewardsDialogView2
import com.jaldavan.madfut.R

/**
 * Each instance pairs one receiver with a numeric kind. Only the kinds app code constructs are
 * here (3, 13, 18, 27, 29); the others stay in ViewLookupTaskInternals, which the build leaves out.
 * Kind 27 is written as the else branch, so any other value runs it too.
 */
class ViewLookupTask(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        3 -> (target as LeagueTableAdapter.LeagueCellHolder).itemView.findViewById<TextView>(R.id.title)
        13 -> (target as PurchasableAdapter.PurchasableHolder).rootView.findViewById<ImageView>(R.id.confirmation_btn)
        18 -> (target as MatchStatusBar).findViewById<View>(R.id.subtitle)
        // The badge dialog's name view (BadgeDialog.name).
        29 -> (target as BadgeDialog).findViewById<TextView>(R.id.title)
        else /* 27 */ -> {
            (target as RewardsDialogView2).show()
            Unit
        }
    }
}
