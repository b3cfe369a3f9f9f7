package app.helpers

import android.widget.FrameLayout
import app.draft.AppServices
import com.jaldavan.madfut.customViews.CardWithPosition

/** Places the link lines of a formation between its cards (the chemistry pass then colours them). */
object FlagHelper {
    fun place(cards: List<CardWithPosition>, formation: String, linksArea: FrameLayout) =
        AppServices.drawLinksHelper.layoutCards(cards, formation, linksArea)
}
