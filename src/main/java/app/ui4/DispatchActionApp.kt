/*
 * Runs one deferred step on target, chosen by kind. Kind 11 animates an ad transition's progress
 * label and bar, then hides the view. Kind 18 handles the double-rewards button: it shows a banner
 * when no rewarded ad is loaded, or else locks the buttons and shows the ad. Kinds 20 and 28
 * return looked-up views. Kind 25 shows vote results and queues the user's vote; action kinds
 * return Unit.
 */
package app.ui4

import app.fragments.MarketFragment

import app.backup2.AdManager
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import app.draft.AppServices
import app.state.AppState
import app.state.RewardTrigger
import app.ui5.animateCounter
import app.ui5.animateProgress
import app.ui3.invisible
import app.ui5.randomInRange
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class DispatchAction(val target: Any?, val kind: Int) : () -> Any? {
  override fun invoke(): Any? {
    return when(kind) {
      11 -> {
  val view = target as AdTransitionView
  // With a rewarded ad loaded and dontShowIf false, the bar stops at a random point between 250
  // and 550; otherwise it fills to 1000, and the label counts to a tenth of that, e.g. 1000 gives
  // 100.
  val progressBarDelta = if (AppServices.adsHelper.isRewardedLoaded() && !view.dontShowIf) randomInRange(250, 550) else 1000
  // && binds tighter than ||, so the 5000 ms wait applies only to the three listed triggers when
  // no rewarded ad is loaded and the app is not ad-free.
  val duration = if (view.adType != RewardTrigger.puzzlesSkip
    && view.adType != RewardTrigger.restartDraft
    && view.adType != RewardTrigger.draftPuzzlesNewPuzzle
    || AppServices.adsHelper.isRewardedLoaded()
    || AppState.isAdFree) 1000 else 5000
  // Progress label
  view.progressLabel.animateCounter(
    0, progressBarDelta / 10, duration,
    if (progressBarDelta == 1000 && duration != 5000) DecelerateInterpolator()
    else LinearInterpolator()
  )
  // Progress bar
  view.progressBar.animateProgress(
    0, progressBarDelta, duration,
      if (progressBarDelta == 1000 && duration != 5000) DecelerateInterpolator()
      else LinearInterpolator()
  ) {
    view.invisible()
  }
  Unit
      }
      18 -> {
  val view = target as RewardDialogView3
  // Try watch and save
  if (!AppServices.adsHelper.isRewardedLoaded()) {
    val delay = 2000L
    AppServices.getMessageBanner().show(delay, AdManager.getAdLoadErrorMessage())
  } else {
    // Watch
    view.doubleRewardsButton.setInteractive(false)
    // The save button is locked too, so neither choice can be pressed while the ad runs.
    view.doubleRewardsButton.invisible = true
    view.saveButton.setInteractive(false)
    AppServices.adsHelper.showRewardedAd(RewardTrigger.puzzlesDoubleRewards) }
  Unit
      }
      20 -> {
  val view = target as View
  view.findViewById<View>(R.id.rewardPanel)
      }
      25 -> {
  val view = target as VoteView2
  // Nothing is shown or sent while votesA is -1.
  if (view.votesA != -1) {
    view.updateResults()
    val json = mapOf(
      "voteId" to view.vote.id.toString(),
      "option" to view.myOption,
      "year" to AppState.level,
    )
    // The document is keyed by user id, so a later set for the same user replaces the queued vote.
    AppState.getFirestore().collection("votesQueue").document(AppServices.getUserInfo().getUserId())
      .set(json)
  }
  Unit
      }
      28 -> {
  val view = target as MarketFragment
  view.rootView.findViewById<TextView>(R.id.timerLabel)
      }
      // No caller builds another kind.
      else -> Unit
    }
  }
}
