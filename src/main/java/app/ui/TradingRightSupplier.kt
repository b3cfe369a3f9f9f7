/*
 * Serves trading-screen callbacks by id, mirroring TradingLeftSupplier for the right side. Id 1
 * collects the three right trading cards, id 2 opens the emote panel, id 3 reattaches the confirm
 * button's touch listener, and the remaining ids return views from the root view.
 */
package app.ui

import android.view.View
import android.widget.TextView
import app.draft.AppServices
import app.state.AppState
import app.ui2.EmotePanelView
import app.ui3.StringUtils
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import com.jaldavan.madfut.customViews.TradingCard

class TradingRightSupplier(private val fragment: TradingFragment, private val id: Int) : Function0<Any?> {
   override fun invoke(): Any? {
      when (id) {
         0 -> return fragment.rootView.findViewById<TextView>(2131297768)
         1 -> {
            // The ids are resolved by name, cardRight1 through cardRight3, so list index 0 is the
            // first right card.
            val cards = ArrayList<TradingCard>(3)

            for (i in 0 until 3) {
               cards.add(fragment.rootView.findViewById(StringUtils.getViewId("cardRight${i + 1}")))
            }

            return cards
         }
         2 -> {
            // Opening the emote panel hides the add buttons on the left cards, as id 2 of
            // TradingLeftSupplier does before opening the players panel.
            for (card in fragment.leftCards) {
               card.fadeOutAddButtons()
            }

            // The cast throws if the lazily held panel is not an EmotePanelView.
            val emotePanel = AppServices.emotePanel.value as EmotePanelView
            AppState.dialogDismissed = false
            emotePanel.backgroundView.setTouchEnabled(true)
            showWithSlide(
               124,
               0L,
               null,
               emotePanel,
               emotePanel.dialog,
               emotePanel.backgroundView,
               null,
               null
            )
            return Unit
         }
         3 -> {
            // Restores the listener that TradingMenuRunnable removed when the player marked ready.
            fragment.confirmButton.setOnTouchListener(ConfirmTouchListener(fragment, 0))
            return Unit
         }
         else -> return fragment.rootView.findViewById<View>(2131298204)
      }
   }
}
