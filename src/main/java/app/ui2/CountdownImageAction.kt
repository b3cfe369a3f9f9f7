/*
 * Bundles the countdown screen's small steps for a RankCountdownView into one callable chosen by
 * kind: 0 looks up the timer ImageView, 1 scales timerImage to 1.1 with a decelerating curve, and
 * any other kind sends the countdown message.
 */
package app.ui2

import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import app.draft.AppServices
import app.state.AppState
import app.duos.DuosMessageListener
import app.ui3.scaleViewDefault
import com.jaldavan.madfut.R

class CountdownImageAction(
  val owner: RankCountdownView,
  val kind: Int
) : () -> Any? {

  override fun invoke(): Any? {
    return when (kind) {
      0 -> owner.findViewById<ImageView>(R.id.timer_countdown)
      1 -> {
        val scaleDuration: Long = 200
        owner.timerImage.scaleViewDefault(1.1f, scaleDuration, interpolator = DecelerateInterpolator())
      }
      else -> {
        AppServices.getOnlineMessagesHelper().fatalActive = true
        AppServices.getOnlineMessagesHelper().send(
          DuosMessageListener.MessageHeader.countdown,
          null
        )
        // After the message is sent, the countdown starts only if the helper already reports
        // countdownStarted or AppState.skipCountdownWait is set.
        if (AppServices.getOnlineMessagesHelper().countdownStarted || AppState.skipCountdownWait) {
          owner.startCountdown()
        }
        Unit
      }
    }
  }
}
