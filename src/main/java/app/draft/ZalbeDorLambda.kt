/*
 * Runs one fixed action per integer id and returns its result as Any?. The results are new dialogs
 * or adapters or a dimension in whole pixels, and other ids return Unit after navigation, banner
 * or turn changes. Id 2 ends a draft turn. It first resets the match state. When the draft view's
 * stage is exactly 23 it sets up the finish step, and otherwise it restarts the turn timer for the
 * next pick.
 */
package app.draft

import app.compat.ArrayUtils
import app.market.FragmentNavigator
import app.sbc.TrackUtils
import app.state.AppState
import app.model.Location
import app.ui2.CollectionAdapter2
import app.ui2.PlayerStatsAdapter
import app.ui3.ConfirmDialog
import app.ui4.PreMatchDialogView
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.randomInRange
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.toggleBanner
import com.jaldavan.madfut.customViews.LevelBarView

class ZalbeDorLambdaInternals(val id: Int) : () -> Any? {
   public override fun invoke(): Any? {
      when (id) {
         0 -> return ConfirmDialog(AppServices.getMainActivity())
         1 -> return PreMatchDialogView(AppServices.getMainActivity())
         2 -> {
            // The reset comes first, so the fast-mode check in the else branch reads the match
            // state after the reset.
            AppServices.getMatchState().reset()
            if (AppServices.getDraftView().stage == 23) {
               AppServices.getAlertDialog().show(LevelBarView.RewardType.finishDraft)
               AppServices.getDraftView().finishButton.setInvisible(false)
               if (AppServices.getDraftView().hasBench) {
                  // The sort-bench fade runs only for drafts with a bench.
                  fadeTo(AppServices.getDraftView().sortBenchButton, 0, null, null, 0.0F, false, false, null, 126)
               }

               AppState.draftSide = Location.left
               val statusBar = AppServices.getMatchStatusBar()
               // The status bar takes the draft view's gameId before its timer is set and started.
               statusBar.gameId = AppServices.getDraftView().gameId
               statusBar.gradientLeft.setInvisible(false)
               statusBar.gradientRight.setInvisible(true)
               statusBar.nameLeft.setTextColor(-16777216)
               statusBar.fakeBackButton.setColorFilter(-16777216)
               statusBar.middleImage.setImageOrResource(ResourceUtils.getDrawableId("draft_duos_top_bar_middle_left"))
               statusBar.setTimerDuration(120)
               statusBar.startTurnTimer(0)
               // The auto finish task is scheduled only when both flagX is set and lastValue is
               // exactly "ZalbeDor".
               if (AppState.flagX && AppState.lastValue == "ZalbeDor") {
                  // Any earlier posting of the task is cancelled before a new one is posted with a
                  // delay from randomInRange(5000, 10000).
                  TrackUtils.cancelPosted(statusBar.taskClickFinishRightAI)
                  TrackUtils.postDelayed(statusBar.taskClickFinishRightAI, randomInRange(5000, 10000))
               }
            } else {
               // Any stage other than 23 lands here: fast mode passes 1000 to startTurnTimer, and
               // otherwise it passes 3500.
               AppServices.getMatchStatusBar().startTurnTimer(if (AppServices.getMatchState().isFastMode) 1000 else 3500)
            }

            return Unit
         }
         3 -> {
            FragmentNavigator.navigateAnimated(2, "LeagueTable")
            return Unit
         }
         4 -> {
            AppServices.getTradingFragment().getTradingButton().setAlpha(1.0F)
            return Unit
         }
         5 -> return CollectionAdapter2()
         6 -> return PlayerStatsAdapter("goals")
         7 -> {
            val adView = AppState.adView
            if (adView != null) {
               adView.toggleBanner()
            }

            return Unit
         }
         8 -> {
            FragmentNavigator.showFragment(6, "FatalMyClubMenu")
            return Unit
         }
         9 -> {
            AppServices.getSettingsHelper().open(null, SettingsCallbackLambda(6))
            return Unit
         }
         // getDimension returns pixels as a Float, and toInt drops the fraction, so 12.75 becomes
         // 12.
         10 -> return AppServices.getMainActivity().getResources().getDimension(2131099914).toInt()
      }
   }
}
