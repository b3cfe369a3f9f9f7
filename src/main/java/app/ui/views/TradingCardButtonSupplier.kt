/*
 * A selector fixed at construction makes each call look up one of three views on a trading card.
 * For any other value, it runs the card's add-button click handler on its add button.
 */
package app.ui.views

import android.widget.ImageView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.TradingCard
import com.jaldavan.madfut.util.spinkit.SpinKitView

class TradingCardButtonSupplier(val card: TradingCard, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> card.findViewById<SpinKitView>(R.id.playerProgress)
            1 -> card.findViewById<ImageView>(R.id.addButtonOutline)
            2 -> card.findViewById<ImageView>(R.id.cardOutline)

            else -> card.onAddButtonClicked(card.addCardButton)
        }
    }
}
