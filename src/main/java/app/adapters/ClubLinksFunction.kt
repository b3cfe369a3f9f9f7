/*
 * Mode 0 looks up an image view in the holder's root by a numeric id. Other modes draw links for
 * the holder's formation from fatalMyClubSquadFragment's cards into its links area.
 */
package app.adapters

import android.widget.ImageView
import app.draft.AppServices

class ClubLinksFunction(val holder: FormationAdapter.FormationViewHolder, val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> holder.root.findViewById<ImageView>(2131297237)
        else -> {
            AppServices.sbcHelper.showLinks(
                squadCards = AppServices.fatalMyClubSquadFragment.cards,
                formation = holder.formation,
                linksArea = AppServices.fatalMyClubSquadFragment.linksArea
            )
            Unit
        }
    }
}
