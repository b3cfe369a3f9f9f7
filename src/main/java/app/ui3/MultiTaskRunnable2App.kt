package app.ui3

import app.draft.AppServices
import app.duos.DuosMessageListener
import app.auth.ViewTaskHelper as Haptics
import app.state.AppState
import app.state.ScreenMetrics
import app.ui.ButtonTouchListener
import app.trading.TradingFragment
import app.ui5.*
import app.ui3.Animations

/**
 * Generic way to wrap multiple uses that are unrelated / don't make sense to create a wrapper class for
 */
class MultiTaskRunnable2(private val target: Any?, private val action: Int) : Runnable {

    /**
     * The action code picks both the branch and the type that target is cast to. A mismatched
     * target throws ClassCastException.
     */
    override fun run() {
        when (action) {
            // Marks the player ready and locks the trade controls
            3 -> {
                val fragment = target as TradingFragment

                // One duration is shared by every fade and by the slide-in, so they all finish
                // together.
                val ticks = 200

                if (!AppState.hapticsDisabled) {
                    Haptics.performHaptic(8)
                }

                // The flag is set before the ready message is sent.
                fragment.cancelling = true
                AppServices.duosMessageListener().send(DuosMessageListener.MessageHeader.tradingReady, null)

                for (tradeCard in fragment.leftCards) {
                    tradeCard.fadeOutAddButtons()
                }

                // Fade out the confirm controls and lock the other buttons
                fragment.confirmButton.setOnTouchListener(null)
                fragment.confirmButton.fadeAlpha(ticks)
                fragment.holdToConfirmLabel.fadeAlpha(ticks)
                fragment.cancelButton.setInteractive(false)
                fragment.wishlistButton.setInteractive(false)
                // The wishlist button fades to 0.4 alpha instead of disappearing, so it stays
                // visible while disabled.
                fadeAlpha(fragment.wishlistButton, ticks, ending = 0.4f)

                fragment.readyLeft.setInvisible(false)
                // Slides in from half a screen width left of its resting place. A 1080 px wide
                // screen starts it at -540. When the slide ends the cancel button pops back in (and
                // takes touches again once the pop-in ends) and the confirm button's middle layer
                // is hidden.
                fragment.readyLeft.translateX(-ScreenMetrics.viewWidth / 2,
                    0,
                    ticks, onEnd = {
                        Animations.popIn(fragment.cancelButton, 0.5f, 200) { fragment.cancelButton.setInteractive(true) }
                        fragment.confirmButtonMiddleLayer.setInvisible(true)
                    })

                // The listener cleared above is replaced here with a new ConfirmTouchListener
                // after the other controls are locked.
                fragment.confirmButton.setOnTouchListener(null)
                fragment.confirmButton.setOnTouchListener(ButtonTouchListener(fragment, 0))
                fragment.showCompleteTradeOnceBothReady()
            }
        }
    }
}
