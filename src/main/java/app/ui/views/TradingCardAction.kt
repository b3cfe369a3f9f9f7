/*
 * Performs one action on a trading card, chosen by kind. Kind 0 looks up and returns the right
 * thumbs view, kind 1 restores the listed controls to full opacity, and any other kind clicks the
 * add button with the add-pack button.
 */
package app.ui.views

import android.widget.ImageView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.TradingCard
import app.ui3.ViewExtensions

class TradingCardAction(val card: TradingCard, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                card.findViewById<ImageView>(R.id.trading_card_thumbs_right)
            }
            1 -> {
                card.outline.alpha = 1.0f
                // The delete button stays transparent once the card's tag integer reaches 3.
                card.deleteButton.alpha = if (ViewExtensions.getTagInt(card) < 3) 1.0f else 0.0f
                card.thumbsLeft.alpha = 1.0f
                card.thumbsRight.alpha = 1.0f
                card.thumbsButton.alpha = 1.0f
                card.addCardButton.alpha = 1.0f
                card.addPackButton.alpha = 1.0f
                kotlin.Unit
            }
            else -> {
                card.onAddButtonClicked(card.addPackButton)
                kotlin.Unit
            }
        }
    }
}
