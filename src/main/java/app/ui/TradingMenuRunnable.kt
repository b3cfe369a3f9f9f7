/*
 * Runs one of two trading-screen actions chosen by id: 0 toggles the fragment's message stack, and
 * any other id marks the local player ready. The ready path flags a cancel request, notifies the
 * opponent, and turns off confirm, cancel and wishlist input while fading those controls. It then
 * slides the readyLeft banner in from the left. When the slide ends, TradingMenuSupplier id 4
 * takes over.
 */
package app.ui

import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.duos.DuosMessageListener
import app.ui3.fadeAlphaTo
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.translateX

class TradingMenuRunnable(private val fragment: TradingFragment, private val id: Int) : Runnable {
   override fun run() {
      when (id) {
         0 -> fragment.toggleMessageStack()
         else -> {
            if (!AppState.hapticsDisabled) {
               AppServices.getMainActivity().getContentView().performHapticFeedback(8)
            }

            fragment.cancelRequested = true
            AppServices.getOnlineMessagesHelper().send(DuosMessageListener.MessageHeader.tradingReady, null)

            for (card in fragment.leftCards) {
               card.fadeOutAddButtons()
            }

            // Touches are cut off here before the fades. A ConfirmTouchListener with id 0 is
            // attached again once the confirm button pops back in (TradingRightSupplier id 3).
            fragment.confirmButton.setOnTouchListener(null)
            fragment.confirmButton.fadeAlphaTo(200)
            fragment.holdToConfirmLabel.value.fadeAlphaTo(200)
            fragment.cancelButton.setTouchEnabled(false)
            fragment.wishlistButton.setTouchEnabled(false)
            fragment.wishlistButton.fadeAlphaTo(200, null, null, 0.4f)
            fragment.readyLeft.setInvisible(false)
            // The banner starts offset by minus half the screen width and moves to 0 over 200, the
            // same duration as the fades. A width of 1080 starts it at -540, and integer division
            // gives 1081 the same start.
            fragment.readyLeft.translateX(-(ScreenMetrics.getScreenWidth() / 2), 0, 200, null, null, TradingMenuSupplier(fragment, 4))
         }
      }
   }
}
