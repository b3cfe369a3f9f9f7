/*
 * Looks up child views of a dialog, panel or fragment, or runs a one-shot UI action on it, behind
 * one no-argument function. The caller stores a receiver and an integer case, and invoke casts the
 * receiver to the type that case expects. Lookup cases return a single view or an ordered list.
 * Action cases change views, animations and shared AppState or AppServices flags, then reach the
 * final Unit return. Any index without its own branch, such as 2, 16 to 18, 24, 25 or a negative
 * value, goes to the PlayerPickFragment branch.
 */
package app.ui4

import app.ui2.ChoosePlayerDialog
import app.ui2.PromotionsDialogView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.draft.AppServices
import app.draft.StatsDispatcher
import app.fragments.MarketFragment
import app.fragments.PlayerPickFragment
import app.market.FragmentNavigator
import app.sbc.TrackUtils
import app.state.AppState
import app.state.PackSource
import app.state.RewardTrigger
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.isHidden
import app.ui5.scaleFade
import app.ui5.setGone
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.slideOut
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.RewardCover
import pack.PackManager

/**
 * Resolves a view of the captured receiver or runs a deferred UI action on it,
 * selected by [caseIndex]. View lookups return the view (or list of views);
 * actions return [Unit].
 */
class DeferredViewActionInternals(val receiver: Any, val caseIndex: Int) : Function0<Any?> {

  /**
   * The result is untyped, so each caller must cast it to what its case returns: a view, a List of
   * views, or Unit.
   */
  override fun invoke(): Any? {
    when (caseIndex) {
      0 -> {
        // Each branch uses an unchecked as cast, so a receiver of the wrong type throws
        // ClassCastException here instead of returning null.
        val view = receiver as ChoosePlayerDialog
        // Names are one-based, so index 0 resolves "cell1" and index 5 resolves "cell6". The list
        // order matches the on-screen numbering.
        return (0 until 6).map { index ->
          val cellName = "cell" + (index + 1)
          view.findViewById<ChoosePlayerCell>(ResourceUtils.getViewId(cellName))
        }
      }
      1 -> {
        val view = receiver as GiftCodeDialog
        return view.findViewById<TextView>(R.id.quizAnswerLabel)
      }
      3 -> {
        val view = receiver as CardRevealView
        view.onPlayerChosen(view.cardLeft)
      }
      4 -> {
        val view = receiver as GaldeRexOneOnOneDialog
        view.cardRight.clear()
      }
      5 -> {
        val view = receiver as PenaltyShootoutDialog
        // This builds the same kind of name-based list, with twelve entries from "target1" to
        // "target12".
        return (0 until 12).map { index ->
          val targetName = "target" + (index + 1)
          view.findViewById<ImageView>(ResourceUtils.getViewId(targetName))
        }
      }
      6 -> {
        val view = receiver as GaldeRexMatchDialog
        return view.findViewById<TextView>(R.id.clubBadgeCompare2)
      }
      7 -> {
        val view = receiver as SuperSubDialogView
        return view.findViewById<TextView>(R.id.cameoPlayerInfo2)
      }
      8 -> {
        val view = receiver as ZalbeDorRewardsView
        // The view is dismissed before myCardsHelper is re-enabled and galdeRexMatchHelper is
        // reset.
        view.dismiss(true)
        AppServices.myCardsHelper.isEnabled = true
        AppServices.galdeRexMatchHelper.reset()
      }
      9 -> {
        val view = receiver as RewardsPanel
        // StatsDispatcher case 3 runs only from the slideOut callback, after the dialog and
        // background have animated away.
        slideOut(view, view.dialog, view.background, callback = { StatsDispatcher(3)() })
      }
      10 -> {
        val view = receiver as RankRewardsView
        return (0 until 4).map { index ->
          val amountName = "rewardAmount" + (index + 1)
          view.findViewById<TextView>(ResourceUtils.getViewId(amountName))
        }
      }
      11 -> {
        val view = receiver as PreMatchDialogView
        return view.findViewById<ImageView>(R.id.videoCloseButton)
      }
      12 -> {
        val view = receiver as EvoResultView
        return view.findViewById<View>(R.id.recommendedIndicator)
      }
      13 -> {
        val view = receiver as RewardsPanel
        AppState.rewardClosed = true
        // This reads only the first reward, so an empty rewards list throws
        // IndexOutOfBoundsException.
        val query = view.rewards[0].query
        // The plan type changes and rewards refresh only when the query exists and hasIds is true.
        // Otherwise only the rewardClosed flag is set.
        if (query != null && query.hasIds()) {
          AppState.planType = PackSource.rewardQuery
          AppServices.refreshRewards()
          PackManager.logOrShowError()
        }
      }
      14 -> {
        val view = receiver as RewardedCardView
        // Buttons are disabled before either path, so both the loaded-ad path and the fallback
        // path run with input blocked.
        view.disableButtons()
        if (AppServices.adManager.isRewardedLoaded()) {
          AppServices.adManager.showRewarded(RewardTrigger.melreNexStage)
        } else {
          // The cancel comes before the repost, so at most one timeout task stays pending, and it
          // fires 5000 after the latest attempt.
          TrackUtils.cancelPosted(view.taskCouldntLoadRewarded)
          TrackUtils.postDelayed(view.taskCouldntLoadRewarded, 5_000)
          view.spinner.setInvisible(false)
          AppServices.adManager.willShowRewarded = true
          AppServices.adManager.adType = RewardTrigger.melreNexStage
        }
      }
      15 -> {
        val view = receiver as SeasonRewardView
        view.rewardedButton.clearPulse()
        // The receiver's didClickDoubleRewards is passed to authHelper.trigger together with the
        // teldeRixAfterMatch trigger.
        AppServices.authHelper.trigger(RewardTrigger.teldeRixAfterMatch, view.didClickDoubleRewards)
      }
      19 -> {
        val view = receiver as PlayerCardRevealView
        AppState.rewardClosed = true
        view.setGone(true)
      }
      20 -> {
        val view = receiver as RewardPanel
        return (0 until 3).map { index ->
          val imageName = "rewardImage" + (index + 1)
          view.findViewById<RewardCover>(ResourceUtils.getViewId(imageName))
        }
      }
      21 -> {
        val view = receiver as DraftCupsMenu
        return view.findViewById<ImageView>(R.id.profileEditIcon2)
      }
      22 -> {
        val view = receiver as ZenneTecRewardsView
        val duration = 300
        // Visibility sets the priority: playWithArea first, then rewardedButton, else
        // invitesButton. In each path both buttons stop taking input before they fade, and the
        // noThanksButton fade callback starts that path's case 1 follow-up.
        if (!view.playWithArea.isHidden) {
          view.playWithButton.setInteractive(false)
          view.noThanksButton.setInteractive(false)
          AppServices.playWithHelper.update()
          fadeAlpha(view.playWithArea, duration)
          fadeAlpha(view.noThanksButton, duration, callback = { EndGameButtonsAction(view, 1)() })
        } else if (!view.rewardedButton.isHidden) {
          view.rewardedButton.setInteractive(false)
          view.noThanksButton.setInteractive(false)
          fadeAlpha(view.rewardedButton, duration, callback = { RewardedButtonTask(view, 1)() })
          fadeAlpha(view.noThanksButton, duration, callback = { ResultButtonsCallback(view, 1)() })
        } else {
          view.invitesButton.setInteractive(false)
          view.noThanksButton.setInteractive(false)
          fadeAlpha(view.invitesButton, duration)
          fadeAlpha(view.noThanksButton, duration, callback = { PlayAgainSupplier(view, 1)() })
        }
      }
      23 -> {
        val view = receiver as PromotionsDialogView
        return view.findViewById<View>(R.id.clubIconHitboxOnScreen)
      }
      26 -> {
        val view = receiver as VoteView
        return view.findViewById<View>(R.id.videoUnmuteWrap)
      }
      27 -> {
        val view = receiver as VoteView2
        return view.findViewById<TextView>(R.id.freeChancesNumber)
      }
      else -> {
        val view = receiver as PlayerPickFragment
        // requireView throws IllegalStateException when the fragment has no view yet or its view
        // was destroyed.
        return view.requireView().findViewById<GradientView>(R.id.gradientBottomEx)
      }
    }
    // Only action branches get here, because every lookup branch returns earlier.
    return Unit
  }
}
