/*
 * Mode 0 returns the row's buy-button text view; other modes carry out a confirmed purchase of the
 * row's selected player. When the price fits the stored coin count, the player is passed to
 * myCardsHelper.sort, its id is added to the acquired set, that set is saved, coins are deducted
 * and the shared purchase overlay is reset and slid in. PurchaseFinishFunction mode 2 is posted
 * after the same duration as the footer fade. When coins fall short, the price flashes orange,
 * then returns to white, and a toast appears.
 */
package app.adapters

import android.graphics.Color
import android.widget.TextView
import app.draft.AppServices
import app.sbc.postDelayed
import app.model.AnimationType
import app.state.AppState
import app.model.StorageKey
import app.ui2.CardRevealAction
import app.ui3.PrefsStore
import app.ui3.animateTextColor
import app.ui3.fadeAlpha
import androidx.core.view.isInvisible
import app.ui5.setTintColor
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.util.colorId
import com.jaldavan.madfut.R

class PurchaseConfirmFunction(val holder: CardListAdapter.CardViewHolder, val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> holder.rootView.findViewById<TextView>(R.id.buyButtonText)
        else -> {
            val duration = 1000
            // Blocks repeat taps while the purchase runs; nothing in this method turns touch back
            // on.
            holder.confirmButton.setTouchEnabled(false)
            val p = AppServices.marketHelper.cards[holder.index].selectedPlayer
            val price = AppServices.marketHelper.cards[holder.index].priceStore.price

            // A price equal to the coin count is allowed: a price of 500 with 500 coins buys and
            // leaves 0.
            if (price <= PrefsStore.getInt(StorageKey.coins)) {
                AppServices.myCardsHelper.sort(listOf(p), I6.z.a)
                AppServices.marketHelper.acquiredIds.add(p.id)
                // Saved at once, so BuyButtonFunction's acquired check rejects this player from
                // now on.
                PrefsStore.put(AppServices.marketHelper.acquiredIds, StorageKey.marketCardsAcquiredPlayerIds)
                // maxOf clamps a negative price to 0, so a price of -50 deducts nothing rather
                // than adding coins.
                AppServices.levelProgressBar.addCoins(-maxOf(price, 0))

                val purchaseView = AppServices.cardPurchaseView
                AppState.isOfficialPurchase = false
                purchaseView.setPlayer(p)
                purchaseView.isInvisible = false
                purchaseView.card.setCard(p, false)
                purchaseView.cardOutline.setTintColor(AppServices.cardThemes.outlineColor(purchaseView.card.player.rarity))

                // Reset the overlay's parts before it animates in.
                purchaseView.dialogBackground.isInvisible = true
                purchaseView.blackBackgroundCover.isInvisible = true
                purchaseView.tokenCover.isInvisible = true
                purchaseView.cardPurchased.isInvisible = true
                purchaseView.button.isInvisible = true
                purchaseView.cardOutline.isInvisible = true
                purchaseView.cardOutlineCover.isInvisible = true
                purchaseView.checkmark.isInvisible = true
                // A value of -1f means no saved position; otherwise the token cover goes back to
                // its stored y.
                if (purchaseView.tokenCoverY != -1f) {
                    purchaseView.tokenCover.y = purchaseView.tokenCoverY
                }
                purchaseView.background.setBackgroundColor(Color.parseColor("#00000000"))
                purchaseView.button.setTouchEnabled(false)
                purchaseView.background.setTouchEnabled(false)
                purchaseView.dialog.setTouchEnabled(false)
                showWithSlide(100, 1000L, AnimationType.fade, purchaseView, purchaseView.dialog, purchaseView.background, null, null)

                // CardRevealAction mode 2 on the overlay runs when the footer fade completes.
                AppServices.tradingRequestHelper?.footerLayout?.fadeAlpha(duration, initialVisibility = true, completionAction = CardRevealAction(purchaseView, 2))

                postDelayed(duration, PurchaseFinishFunction(holder, 2))
            } else {
                holder.priceLabel.animateTextColor(colorId(R.color.orange_medium), 300, completionAction = PriceLabelFunction(holder, 0))
                AppServices.messageToast.showMessage("Not enough coins.")
            }
            Unit
        }
    }
}
