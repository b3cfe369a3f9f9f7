package app.zalbedor

import android.widget.ImageView
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.jalveto.JalveToFragment2
import app.market.CountdownController
import app.state.AppState
import app.trading.TradingFragment
import app.ui2.PlayerCardAdapter
import app.ui4.PlayerComparator
import app.ui4.PlayerPickerView
import app.ui4.UiCallback
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.slideIn
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

/**
 * The lookups and actions of the shared callable that app code builds (14: the JalveTo rewarded
 * button, 20: the trading wishlist picker, 26: a fatal duel randomizer's tick). Its other kinds, library internals among them, stand
 * in ViewResolver2Internals. Unknown kinds return target unchanged.
 */
class ViewResolver2(
    val target: Any?,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            14 -> return (target as JalveToFragment2).rootView.findViewById<ImageView>(R.id.rewardDialog)
            20 -> {
                for (card in (target as TradingFragment).tradingCards) {
                    card.clearHighlight()
                }
                val pickerView: PlayerPickerView = AppServices.playerPickerView()
                // The hidden flag is cleared before the picker appears.
                AppState.pickerHidden = false
                pickerView.background.setInteractive(true)
                // Tell the other side which card is outlined, the first empty slot, which a pick
                // from the wishlist fills ("0" when none is)
                val listener: DuosMessageListener = AppServices.messageListener()
                val messageType = DuosMessageListener.MessageHeader.tradingStartAnimatingOutline
                val outlinedCard = AppServices.tradingFragment().tradingCards.firstOrNull { it.isAvailable }
                listener.send(messageType, outlinedCard?.tag?.toString() ?: "0")
                // Rebuild the sorted player list only when the wishlist changed
                val wishlistIds = AppState.opponent.wishlistIds
                // This is an equals() comparison. An unchanged wishlist keeps the existing sorted
                // list and skips the lookups and sort.
                if (pickerView.ids != wishlistIds) {
                    pickerView.ids = wishlistIds
                    val players = ArrayList<Player>()
                    for (id in wishlistIds) {
                        // Ids with no stored player are dropped, so the list can be shorter than
                        // the wishlist.
                        val player = Player.findById(id)
                        if (player != null) {
                            players.add(player)
                        }
                    }
                    pickerView.players = players.sortedWith(PlayerComparator(0))
                }
                pickerView.alpha = 1.0f
                pickerView.setInvisible(false)
                // When the adapter is not ready, the new list stays only in players.
                if (pickerView.loaded) {
                    val adapter: PlayerCardAdapter = pickerView.adapter
                    adapter.players = pickerView.players
                    pickerView.adapter.notifyDataSetChanged()
                }
                slideIn(pickerView, pickerView.dialog, pickerView.background, callback = { UiCallback(pickerView, 27)() })
                return Unit
            }
            26 -> {
                // A randomizer's tick: the timer's elapsed fraction, eased out, walks through
                // durationSeconds steps over `step` frames; a new frame is reported, and the last
                // step stops the timer and finishes.
                val controller = target as CountdownController
                val timer = controller.timer!!
                val progress = (1.0 - timer.remaining.toDouble() / controller.delayMillis).coerceIn(0.0, 1.0)
                val reached = ((1.0 - (1.0 - progress) * (1.0 - progress)) * controller.durationSeconds).toInt()
                    .coerceIn(0, controller.durationSeconds)
                val frame = reached % controller.step
                if (controller.elapsed != frame) {
                    controller.elapsed = frame
                    controller.onTick(frame)
                }
                if (reached >= controller.durationSeconds) {
                    timer.stop()
                    controller.onFinish()
                }
                return Unit
            }
            else -> return target
        }
    }
}
