/*
 * Resolves one view from a purchasable holder, or turns on its open button, depending on the index
 * fixed at construction; each call to invoke repeats the lookup.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaldavan.madfut.R
import kotlin.jvm.functions.Function0
import app.ui5.setTouchEnabled

// Lambda capturing the holder; the index selects which view it resolves
class ViewFinder(val holder: PurchasableAdapter.PurchasableViewHolder, val index: Int) :
        Function0<Any?> {
    /**
     * Indexes 0, 1, 2 and 4 return the view with that id; 3 enables touch on openButton and
     * returns that call's result; any other value, negatives included, returns the pack cards
     * view.
     */
    override fun invoke(): Any? =
            when (index) {
                0 -> holder.view.findViewById<TextView>(R.id.shopPX)
                1 -> holder.view.findViewById<TextView>(R.id.confirmPopupMessage)
                2 -> holder.view.findViewById<ImageView>(R.id.confirmPopupOk)
                3 -> holder.openButton.setTouchEnabled(true)
                4 -> holder.view.findViewById<View>(R.id.shopPackName)
                else -> holder.view.findViewById<View>(R.id.shopPackCards)
            }
}
