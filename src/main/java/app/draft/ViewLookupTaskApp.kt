package app.draft

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui2.LeagueTableAdapter
import app.ui2.PurchasableAdapter
import app.ui3.MatchStatusBar
import app.ui4.RewardsDialogView2
import com.jaldavan.madfut.R

/**
 * Each instance pairs one receiver with a numeric kind. invoke casts target to the type that kind
 * expects, so a mismatched pair throws ClassCastException. Lookup kinds return the child view
 * found by id, or null if it is absent. Action kinds return Unit.
 */
class ViewLookupTask(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        3 -> (target as LeagueTableAdapter.LeagueCellHolder).itemView.findViewById<TextView>(R.id.title)
        13 -> (target as PurchasableAdapter.PurchasableHolder).rootView.findViewById<ImageView>(R.id.confirmation_btn)
        18 -> (target as MatchStatusBar).findViewById<View>(R.id.subtitle)
        else /* 27 */ -> {
            (target as RewardsDialogView2).show()
            Unit
        }
    }
}
