/*
 * Selectors 0–3 look up one view on a trading card. Any other value clears the card, unless the
 * trading fragment reports that it is locked.
 */
package app.ui.views

import android.widget.ImageView
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.TradingCard

class TradingCardSupplier(val card: TradingCard, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> card.findViewById<ImageView>(R.id.coverOverlay)
            1 -> card.findViewById<ImageView>(R.id.playerCover)
            2 -> card.findViewById<RewardCover>(R.id.rewardCover)
            3 -> card.findViewById<ImageView>(R.id.clearCardButton)

            else -> {
                if (!AppServices.tradingFragment().isLocked()) {
                    // Clearing re-enables the wishlist by dropping its lock flag and making its
                    // button fully opaque and touchable again.
                    AppServices.tradingFragment().wishlistLocked = false
                    AppServices.tradingFragment().wishlistButton.alpha = 1f
                    val wishlistButton = AppServices.tradingFragment().wishlistButton
                    wishlistButton.setTouchEnabled(true)
                    // The online message carries the card's tag as text and is sent before the
                    // card is cleared locally.
                    AppServices.onlineMessagesHelper().send(DuosMessageListener.MessageHeader.tradingDeletedOutline, card.tag.toString())
                    card.clearCard()
                }
                // The if has no else, so it cannot serve as the branch's value, and Unit is
                // returned instead.
                Unit
            }
        }
    }
}
