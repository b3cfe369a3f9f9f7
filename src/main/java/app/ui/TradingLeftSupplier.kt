/*
 * Dispatches on the integer id fixed at construction, so one class serves several trading-screen
 * callbacks. Ids 0 and any unmatched value return single views from the fragment's root view, and
 * id 1 collects the three left trading cards. Id 2 opens the wishlist players panel. Id 3
 * re-enables the cancel button, and TradingMenuSupplier id 4 passes it as the end action of the
 * cancel button's pop-in.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import app.draft.AppServices
import app.backup2.RankComparator
import app.state.AppState
import app.duos.DuosMessageListener
import app.ui2.RecyclerUpdateTask
import app.ui3.StringUtils
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import com.jaldavan.madfut.customViews.TradingCard
import com.jaldavan.madfut.realm.Player

class TradingLeftSupplier(private val fragment: TradingFragment, private val id: Int) : Function0<Any?> {
   override fun invoke(): Any? {
      when (id) {
         0 -> return fragment.rootView.findViewById<ImageView>(2131296446)
         1 -> {
            // The ids are resolved by name, cardLeft1 through cardLeft3, so list index 0 is the
            // first left card.
            val cards = ArrayList<TradingCard>(3)

            for (i in 0 until 3) {
               cards.add(fragment.rootView.findViewById(StringUtils.getViewId("cardLeft${i + 1}")))
            }

            return cards
         }
         2 -> {
            for (card in fragment.leftCards) {
               card.fadeOutAddButtons()
            }

            val playersPanel = AppServices.getMyCardsFragment()
            AppState.dialogDismissed = false
            playersPanel.backgroundView.setTouchEnabled(true)
            val messages = AppServices.getOnlineMessagesHelper()
            val header = DuosMessageListener.MessageHeader.tradingStartAnimatingOutline
            // Sends the outlined left card's tag to the opponent, or "0" when no card is outlined
            // or its tag is null.
            val outlinedCard = AppServices.getTradingFragment().leftCards.firstOrNull { it.isOutlined() }
            messages.send(header, outlinedCard?.tag?.toString() ?: "0")

            val wishlistIds = AppState.opponent.getWishlistIds()
            // The list is rebuilt only when the panel holds a different id list. Ids with no
            // matching Player are dropped before sorting, so three ids with one unknown give two
            // players.
            if (playersPanel.ids != wishlistIds) {
               playersPanel.ids = wishlistIds
               val players = ArrayList<Player>()

               for (playerId in wishlistIds) {
                  val player = Player.findById(playerId)
                  if (player != null) {
                     players.add(player)
                  }
               }

               playersPanel.players = players.sortedWith(RankComparator(8))
            }

            playersPanel.alpha = 1.0f
            playersPanel.setInvisible(false)
            // The adapter gets the new list only once the panel has loaded; before that the list
            // is just stored on the panel.
            if (playersPanel.loaded) {
               playersPanel.adapter.players = playersPanel.players
               playersPanel.adapter.notifyDataSetChanged()
            }

            showWithSlide(60, 0L, null, playersPanel, playersPanel.dialog, playersPanel.backgroundView, null, RecyclerUpdateTask(playersPanel, 1))
            return Unit
         }
         3 -> {
            fragment.cancelButton.setTouchEnabled(true)
            return Unit
         }
         else -> return fragment.rootView.findViewById<View>(2131298203)
      }
   }
}
