/*
 * Produces a value for a card holder on demand: index 0 looks up the player name view, and any
 * other index re-enables touch on the confirm button.
 */
package app.adapters

import android.view.View
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R

class LazyViewFactory(
    val holder: CardListAdapter.CardViewHolder,
    val index: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        val i = index
        val h = holder
        return when (i) {
            0 -> h.rootView.findViewById<View>(R.id.playerNameText)
            else -> {
                ViewExtensions.setTouchEnabled(h.confirmButton, true)
                Unit
            }
        }
    }
}
