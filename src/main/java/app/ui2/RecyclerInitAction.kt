/*
 * Backs WishlistView: index 0 fills the adapter with the trading helper's sbc ids, and any other
 * index returns the recycler view.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.ui3.reset
import com.jaldavan.madfut.R

class RecyclerInitAction(val owner: WishlistView, val index: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                // The loaded flag makes the fill happen only on the first call. Later calls
                // neither reassign the ids nor reset the list.
                if (!owner.loaded) {
                    owner.adapter.ids = AppServices.getTradingHelper().sbcIds
                    owner.recyclerView.reset()
                }
                owner.loaded = true
            }

            else -> return owner.findViewById<RecyclerView>(R.id.recyclerView)
        }
        return Unit
    }
}
