/*
 * Runs one numbered action on the card purchase view, chosen by kind when the object is invoked.
 * Kinds 0 and any unlisted kind return the image views they look up, and the other kinds only
 * change state.
 */
package app.ui2

import android.widget.ImageView
import app.market.ClickerGuard
import app.state.AppState
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R

class CardOverlayAction(
    private val owner: CardPurchaseView,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner.findViewById<ImageView>(R.id.flyingCard)
        1 -> {
            val purchaseView = owner
            val blackBackgroundCoverView = purchaseView.blackBackgroundCover
            ViewExtensions.setInvisible(blackBackgroundCoverView, true)
        }
        2 -> {
            // The LTM market counts as enabled only while the current market token is open and the
            // guard does not list the "LTMMarket" package. The card is refreshed right after, so
            // it shows the new flag.
            AppState.ltmMarketEnabled = !AppState.currentMarketToken.closed && !ClickerGuard.isPackageListed("LTMMarket")
            owner.card.refresh()
        }
        3 -> {
            val purchaseView = owner
            val cardOutlineView = purchaseView.cardOutline
            // The outline and its cover are hidden together, so neither stays on screen without
            // the other.
            ViewExtensions.setInvisible(cardOutlineView, true)
            val cardOutlineCoverView = purchaseView.cardOutlineCover
            ViewExtensions.setInvisible(cardOutlineCoverView, true)
        }
        4 -> owner.dismissDialog()
        else -> owner.findViewById<ImageView>(R.id.cardOverlay)
    }
}
