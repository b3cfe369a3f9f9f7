/*
 * Serves a RewardPurchaseDialog by id: ids 0 and 2 and any other id look up the coins label, the
 * price label and the coin icon, while id 1 re-enables touch on the backdrop.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R

class ZenneTecLazyView(private val receiver: RewardPurchaseDialog, private val id: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (id) {
		
        0 -> receiver.findViewById<TextView>(R.id.coinsLabel)
		
        1 -> {
			receiver.backdrop.setTouchEnabled(true)
			Unit
		}
		
        2 -> receiver.findViewById<TextView>(R.id.priceLabel)
		
        else -> receiver.findViewById<ImageView>(R.id.coinIcon)
		
	}
}
