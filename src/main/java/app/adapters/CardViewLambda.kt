/*
 * Bundles a card view holder with an integer kind into a no-argument function; calling it either
 * finds one of the holder's child views or re-enables its upgrade button.
 */
package app.adapters

import android.widget.ImageView
import com.jaldavan.madfut.customViews.CardBig
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R

class CardViewLambda(
    val holder: CardAdapter.CardViewHolder,
    val kind: Int,
) : () -> Any? {
    /**
     * Kind 3 is the only branch with a side effect and returns Unit; any kind other than 0 to 4,
     * including negatives, falls through to the luck image.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> holder.itemView.findViewById<CardBig?>(R.id.cardBig)
        1 -> holder.itemView.findViewById<ImageView?>(R.id.click)
        2 -> holder.itemView.findViewById<ImageView?>(R.id.fireworksEndView)
        3 -> { holder.upgradeButton.setTouchEnabled(true); Unit }
        4 -> holder.itemView.findViewById<ImageView?>(R.id.upgradePlayerImage)
        else -> holder.itemView.findViewById<ImageView?>(R.id.luck)
    }
}
