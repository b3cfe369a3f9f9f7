/*
 * Mode 0 returns the holder's open button view. Other modes draw links for the holder's formation
 * from squadBuilderFragment's cards into its links area.
 */
package app.adapters

import android.widget.ImageView
import app.draft.AppServices
import com.jaldavan.madfut.R

class SquadLinksFunction(val holder: FormationAdapter.FormationViewHolder, val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> holder.root.findViewById<ImageView>(R.id.openButton)
        else -> {
            AppServices.sbcHelper.showLinks(
                squadCards = AppServices.squadBuilderFragment.cards,
                formation = holder.formation,
                linksArea = AppServices.squadBuilderFragment.linksArea
            )
            Unit
        }
    }
}
