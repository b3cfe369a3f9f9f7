/*
 * Callable for an AdLoadingView: kind 0 looks up loadingBar, and any other kind animates the
 * number label and progress bar together, calling refreshProgress(false) when the bar finishes.
 */
package app.ui2

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import app.draft.AppServices
import app.state.RewardTrigger
import app.state.AppState
import app.ui3.animateNumber
import app.ui5.animateProgress
import app.utils.randomBetween
import com.jaldavan.madfut.R

class TimerProgressAction(
  val owner: AdLoadingView,
  val kind: Int
) : () -> Any? {

  override fun invoke(): Any? {
    return when (kind) {
      0 -> owner.findViewById<View>(R.id.loadingBar)
      else -> {
        // With ads on and dontShowIf false, a draw of 400 runs the label 0 to 40 and the bar 0 to
        // 400 over 1000, linearly. With ads off and no skipAdWait, the three listed triggers run 0
        // to 100 over 5000, linearly; other triggers run over 1000 with a decelerating curve.
        val avgAdLoadTime =
          if (AppServices.getAdsHelper().isAdsEnabled && !owner.dontShowIf) randomBetween(250, 550) else 1000
        val totalLoadTime =
          if ((owner.adType == RewardTrigger.puzzlesSkip || owner.adType == RewardTrigger.restartDraft || owner.adType == RewardTrigger.draftPuzzlesNewPuzzle) &&
              !AppServices.getAdsHelper().isAdsEnabled && !AppState.skipAdWait
          ) 5000 else 1000
        owner.progressLabel.animateNumber(
          0, avgAdLoadTime / 10, totalLoadTime,
          interpolator = if (avgAdLoadTime == 1000 && totalLoadTime != 5000) DecelerateInterpolator() else LinearInterpolator()
        )
        owner.progressBar.animateProgress(
          0, avgAdLoadTime, totalLoadTime, if (avgAdLoadTime == 1000 && totalLoadTime != 5000) DecelerateInterpolator() else LinearInterpolator()
        ) { owner.refreshProgress(false) }
      }
    }
  }
}
