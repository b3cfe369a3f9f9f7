package app.ui2

import android.view.View
import android.widget.TextView
import app.cards.CardQuery
import app.data.wrapInList
import app.draft.AppServices
import app.events.EventBus
import app.market.ObfuscatedInt
import app.squad.CardThemes
import app.state.AppState
import app.state.StorageKey
import app.state.Transition
import app.tokens.MarketState
import app.ui4.PlayerCardRevealView
import app.ui5.PreferenceStore
import app.ui5.animateIn
import app.ui5.animateTextColor
import app.ui5.getColorCompat
import app.ui5.parseColorOrDefault
import app.ui5.setImageOrResourceSafe
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.util.runDelayed
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.realm.Player
import kotlin.math.max

/**
 * The kinds of the shared function that app code constructs: kind 7 buys the market card of a card
 * query row (AppServices.confirmPurchase). The kinds no caller constructs stay in CollectionUtils.kt
 * as IndexedFunctionInternals, out of the build.
 */
class IndexedFunction(val target: Any?, val kind: Int) : Function0<Any?> {

    override operator fun invoke(): Any? =
        when (kind) {
            7 -> {
                val holder = target as CardQueryAdapter.CardQueryHolder
                // The confirm button is disabled first so repeated taps cannot start another
                // purchase while this one runs. Every path below turns it back on later.
                holder.confirmButton.setInteractive(false)
                val player = marketState().offers[holder.offerIndex].player
                val price = marketState().offers[holder.offerIndex].price.amount()
                // The price is checked against the stored coin balance. A price equal to the
                // balance is allowed.
                if (price <= PreferenceStore.getInt(StorageKey.coins)) {
                    addPlayersToClub(wrapInList(player), emptyMap())
                    // The acquired id is added in memory and the whole list is then saved.
                    marketState().acquiredPlayerIds.add(player.id)
                    PreferenceStore.putList(marketState().acquiredPlayerIds, StorageKey.marketCardsAcquiredPlayerIds)
                    // max(…, 0) keeps a negative price from adding coins.
                    coinsCounter().add(-max(marketState().offers[holder.offerIndex].price.amount(), 0))
                    val dialog = purchaseDialog
                    AppState.purchaseFlag = false
                    dialog.player = player
                    dialog.setInvisible(false)
                    dialog.card.set(player)
                    dialog.cardOutline.setImageOrResourceSafe(outlineFor(dialog.card.player.cardType))
                    // The purchase dialog's parts start hidden every time it is shown.
                    dialog.dialogBackground.setInvisible(true)
                    dialog.blackBackgroundCover.setInvisible(true)
                    dialog.tokenCover.setInvisible(true)
                    dialog.cardPurchased.setInvisible(true)
                    dialog.button.setInvisible(true)
                    dialog.cardOutline.setInvisible(true)
                    dialog.cardOutlineCover.setInvisible(true)
                    dialog.checkmark.setInvisible(true)
                    // -1 marks that no token cover position was stored, so y is left unchanged.
                    if (dialog.tokenCoverY != -1.0f) {
                        dialog.tokenCover.y = dialog.tokenCoverY
                    }
                    dialog.backgroundView.setBackgroundColor(parseHexColor("#00000000"))
                    // Input stays off during the 1000 ms animation. The dialog button comes back
                    // when the overlay fade ends.
                    dialog.button.setInteractive(false)
                    dialog.backgroundView.setInteractive(false)
                    dialog.dialog.setInteractive(false)
                    animateIn(100, 1000L, dialog, dialog.dialog, dialog.backgroundView, null, Transition.fade, null)
                    marketScreen?.purchaseOverlay?.fadeTo(1000, hideAfter = true) {
                        dialog.button.setInteractive(true)
                    }
                    // The confirm button is re-enabled after the same 1000 ms.
                    runDelayed(1000) {
                        holder.confirmButton.setInteractive(true)
                    }
                } else {
                    // When coins are short, the price label flashes for 300 ms and the confirm
                    // button returns in its callback.
                    holder.priceLabel.flashTextColor(colorRes(2131034203), 300) {
                        holder.confirmButton.setInteractive(true)
                    }
                    messageBanner().show("Not enough coins.")
                }
                Unit
            }
            else -> null
        }
}

/** The market's state: its card queries (the offers the rows show) and the ids bought. */
private fun marketState(): MarketState = AppServices.marketHelper
private val MarketState.offers: ArrayList<CardQuery> get() = cards
/** The row's query index, set when the row is bound. */
private val CardQueryAdapter.CardQueryHolder.offerIndex: Int get() = boundPosition
private val CardQueryAdapter.CardQueryHolder.priceLabel: TextView get() = priceText
private val CardQuery.price: ObfuscatedInt get() = priceState
private fun ObfuscatedInt.amount(): Int = value

/** Puts the bought players in the club (copies: count by card id, 1 when absent), as a pack's pulls are. */
private fun addPlayersToClub(players: List<Player>, copies: Map<String, Int>) = EventBus.post(players, copies)
private fun PreferenceStore.putList(value: Collection<String>, key: StorageKey) = put(value, key)

/** The coin balance of the top bar; add stores the new total and counts the label to it. */
private fun coinsCounter(): LevelBarView = AppServices.levelBar
private fun LevelBarView.add(amount: Int) = LevelBarView.addCoins(this, amount)

/** The card reveal overlay a purchase opens. */
private val purchaseDialog: PlayerCardRevealView get() = AppServices.cardPurchaseView
private val PlayerCardRevealView.tokenCoverY: Float get() = tokenCoverOrigin
private val PlayerCardRevealView.backgroundView: View get() = backdrop
private fun CardBig.set(player: Player) = bindPlayer(player)
private val Player.cardType: String get() = cardType()
/** The card image of the card type (a bundled drawable id or a downloaded bitmap) the outline shows. */
private fun outlineFor(cardType: String): Any = CardThemes.getBigIcon(cardType)

private val marketScreen get() = AppServices.marketScreen
/** The market's dimming image a selected row fades in; the purchase fades it out again. */
private val app.fragments.MarketFragment.purchaseOverlay: View get() = imageView
/** Fades this view to alpha 0 over [duration] ms; with [hideAfter] it is then hidden and its alpha restored. */
private fun View.fadeTo(duration: Int, hideAfter: Boolean, onEnd: () -> Unit) =
    app.ui3.fadeAlphaTo(this, duration, 0, null, 0.0f, hideAfter, onEnd, 0x10)

private fun parseHexColor(hex: String): Int = parseColorOrDefault(hex)
private fun colorRes(id: Int): Int = getColorCompat(id)
private fun messageBanner() = AppServices.messageBanner

/**
 * Turns the text to [color] over [duration] ms, holds it for a second, turns it back to the colour it
 * had over the same time, then runs [onEnd].
 */
private fun TextView.flashTextColor(color: Int, duration: Int, onEnd: () -> Unit) {
    val original = currentTextColor
    animateTextColor(color, duration) { animateTextColor(original, duration, 1000, onEnd) }
}
