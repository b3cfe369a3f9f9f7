/*
 * Mode 0 returns the holder's close button view. Other modes draw links for the holder's formation
 * from teldeRixSquadFragment's cards into its links area.
 */
package app.adapters

import android.widget.ImageView
import app.draft.AppServices
import com.jaldavan.madfut.R

class NationLinksFunction(val holder: FormationAdapter.FormationViewHolder, val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> holder.root.findViewById<ImageView>(R.id.closeButton)
        else -> {
            AppServices.sbcHelper.showLinks(
                squadCards = AppServices.teldeRixSquadFragment.cards,
                formation = holder.formation,
                linksArea = AppServices.teldeRixSquadFragment.linksArea
            )
            Unit
        }
    }
}
