/*
 * Runs one step for a RewardedCardView, chosen by the id given at construction. Id 0 and any
 * unmatched id look up child views, and id 1 re-enables touch and pulses the rewarded view. Id 2
 * shows a rewarded ad, or waits for one to load.
 */
package app.ui2

import com.jaldavan.madfut.R
import app.ui4.RewardedCardView
import android.widget.ProgressBar
import android.widget.TextView
import app.draft.AppServices
import app.state.RewardTrigger
import app.ui3.HandlerUtils
import androidx.core.view.isInvisible
import app.ui3.pulseView
import app.ui3.setTouchEnabled

// View lookups and callbacks of RewardedCardView, chosen by id
internal class PanelAction(private val target: RewardedCardView, private val id: Int) : Function0<Any?> {
  override fun invoke(): Any? = when (id) {
    0 -> target.findViewById(R.id.rewardLabels) as ProgressBar
    1 -> {
      target.button.setTouchEnabled(true)
      target.rewarded.setTouchEnabled(true)
      pulseView(target.rewarded, 1.03f, 1000L)
      Unit
    }
    2 -> {
      // Buttons are disabled before the ad branch, so a second tap cannot start another request.
      target.disableButtons()
      if (AppServices.adsHelper.isRewardedLoaded()) {
        AppServices.adsHelper.showRewardedAd(RewardTrigger.melreNexStage)
      } else {
        // Cancelling first leaves at most one pending taskCouldntLoadRewarded, restarted at 5000
        // ms; the flag and adType make the helper show this ad once it loads.
        HandlerUtils.cancel(target.taskCouldntLoadRewarded)
        HandlerUtils.postDelayed(target.taskCouldntLoadRewarded, 5000)
        target.spinner.isInvisible = false
        AppServices.adsHelper.showRewardedAdWhenLoaded = true
        AppServices.adsHelper.adType = RewardTrigger.melreNexStage
      }
      Unit
    }
    else -> target.findViewById(2131296627) as TextView
  }
}
