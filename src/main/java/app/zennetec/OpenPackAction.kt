/*
 * Kind 0 returns the reports_btn view. Any other kind marks the pack as opened and expands the
 * action mode. The closing animations run only while the ZenneTec screen is current. In a timed
 * match, the timer label and progress ring run down together and the chat button fades. The open
 * pack button then fades with CoverBottomAction(1) as its end action, which makes the cover and
 * button interactive again and restarts the countdown.
 */
package app.zennetec

import android.view.View
import android.view.animation.LinearInterpolator
import app.common.CloseActionMode
import app.state.AppState
import app.ui5.FragmentExtensions
import app.ui5.TextViewAnimations
import app.ui5.fadeTo
import com.jaldavan.madfut.R

class OpenPackAction(val kind: Int, val screen: ZenneTecFragment) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return screen.getRootView().findViewById<View>(R.id.reports_btn)
            }

            else -> {
                // open pack pressed
                AppState.packOpened = true
                FragmentExtensions.expandActionMode(screen)
                val ms = 200

                val timer = screen.timerSeconds
                if (AppState.lastValue == "ZenneTec") {
                    if (AppState.timedMatch) {
                        val viewCounter = screen.getTimerLabel()
                        // With a timer value of 90, the counter animates 90 to 0 over 90000 ms.
                        // The ring runs 1.0 to 0.0 over the same span, so both reach zero
                        // together.
                        TextViewAnimations.animateCounter(
                            viewCounter,
                            timer.value,
                            0,
                            timer.value * 1000,
                            LinearInterpolator()
                        )
                        val layoutProgress = screen.getProgressRing()
                        layoutProgress.animateProgress(
                            1.0f,
                            0.0f,
                            timer.value * 1000,
                            LinearInterpolator()
                        )
                        val viewChat = screen.getChatButton()
                        viewChat.fadeTo(
                            duration = ms,
                            animate = true,
                            endAction = CloseActionMode(screen, 19)
                        )
                    }
                    val viewOpen = screen.getOpenPackButton()
                    viewOpen.fadeTo(
                        duration = ms,
                        animate = true,
                        endAction = CoverBottomAction(1, screen)
                    )
                }
                return Unit
            }
        }
    }
}
