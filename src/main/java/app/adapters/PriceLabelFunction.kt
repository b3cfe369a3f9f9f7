/*
 * Mode 0 animates the price label's text color back to white and returns Unit; other modes return
 * the row's face view. PurchaseConfirmFunction uses mode 0 as the completion action after flashing
 * the price orange.
 */
package app.adapters

import android.graphics.Color
import android.view.View
import app.ui3.animateTextColor
import com.jaldavan.madfut.R

class PriceLabelFunction(val holder: CardListAdapter.CardViewHolder, val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> {
            holder.priceLabel.animateTextColor(Color.WHITE, 300, 1000)
            Unit
        }
        else -> holder.rootView.findViewById<View>(R.id.faceView)
    }
}
