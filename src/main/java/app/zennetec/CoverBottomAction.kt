package app.zennetec

import android.view.View
import app.state.AppState
import app.ui5.setInteractive
import com.jaldavan.madfut.R

/**
 * Kind 0 looks up the send button; any other kind makes the bottom cover and the
 * open pack button clickable again and restarts the countdown.
 */
class CoverBottomAction(val kind: Int, val screen: ZenneTecFragment) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return screen.getRootView().findViewById<View>(R.id.send_btn)
            }

            else -> {
                val coverBottom = screen.coverBottom.value
                coverBottom.setInteractive(true)
                val viewOpen = screen.getOpenPackButton()
                viewOpen.setInteractive(true)
                // The countdown is restarted before any pending ad is handled.
                screen.startCountdownIfNeeded()
                // onAdFinished is called only when an ad is pending and the screen is not already
                // watching one.
                if (AppState.adPending && !screen.watchingAd) {
                    screen.onAdFinished()
                }
                return Unit
            }
        }
    }
}
