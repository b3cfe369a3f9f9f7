/*
 * Each tap on a card row's buy control runs through this two-mode callback. Mode 0 returns the
 * row's confirm button view. Any other mode handles the tap using CardListAdapter.pendingCardId
 * and pendingHolder as one shared pending-purchase slot. When the slot is empty, the tap claims
 * it, preloads the card asset, swaps the buy button for the confirm button and dims the logo and
 * every other visible row. When the slot is already held, setBuyMode(true) is called on the
 * pending holder instead.
 */
package app.adapters

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.market.ClickerGuard
import app.ui3.adapterIndex
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import com.jaldavan.madfut.R

class BuyButtonFunction(val holder: CardListAdapter.CardViewHolder, val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> holder.rootView.findViewById<View>(R.id.confirmButton)
        else -> {
            val pendingCardId = CardListAdapter.pendingCardId
            if (pendingCardId == null) {
                // A player whose id is already in acquiredIds leaves the slot empty and changes
                // nothing on screen.
                if (!AppServices.marketHelper.acquiredIds.contains(AppServices.marketHelper.cards[holder.index].selectedPlayer.id)) {
                    CardListAdapter.pendingCardId = holder.index
                    CardListAdapter.pendingHolder = holder
                    ClickerGuard.preload(listOf(holder.card.player.assetKey))
                    holder.buyButton.fadeAlphaTo(200)
                    // ConfirmClickFunction mode 1 is handed over as the fade's completion action.
                    holder.confirmButton.fadeAlpha(200, initialVisibility = true, completionAction = ConfirmClickFunction(holder, 1))
                    AppServices.tradingRequestHelper?.logoImage?.fadeAlphaTo(200, alpha = 0.3f)

                    // Dim every other row while this one waits for confirmation.
                    (holder.rootView.parent as? RecyclerView)?.let { rv ->
                        rv.children.asIterable()
                            .filter { it.adapterIndex() != holder.index }
                            .forEach { it.fadeAlphaTo(200, alpha = 0.3f) }
                    }
                }
            } else if (pendingCardId == holder.index) {
                CardListAdapter.pendingHolder?.setBuyMode(true)
            } else {
                CardListAdapter.pendingHolder?.setBuyMode(true)
            }
            Unit
        }
    }
}
