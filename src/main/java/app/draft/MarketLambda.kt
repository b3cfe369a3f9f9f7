/*
 * Runs one fixed action per integer id given at construction and returns its result as Any?. The
 * results are new reward views, adapters, the activity's preferences, a looked-up layout, a layout
 * check as Boolean or a random substitution line. Other ids return Unit after changing app flags,
 * the ad banner or the shown fragment. Ids 2 and 4 pair up on AppState.flagSmallS: 2 clears it and
 * resets the draft stage before navigating, and 4 sets it.
 */
package app.draft

import app.ui2.RewardsDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.compat.ArrayUtils
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui2.PurchasableAdapter
import app.ui2.SimSeriesAdapter
import app.adapters.TradingFriendsAdapter
import app.ui4.RewardsPanel
import app.ui4.RewardsLayout
import app.ui3.fadeAlphaTo
import app.ui5.setInteractive
import app.ui5.toggleBanner

// The kinds no app code constructs stand in MarketLambdaInternals, which the build leaves out.
class MarketLambda(val id: Int) : () -> Any? {
   public override fun invoke(): Any? {
      // Ids 3, 9 and 10 and every other id with no branch, negatives included, fall to the last
      // branch and get one of the two substitution lines, with PLAYEROUT and PLAYERIN left in the
      // text as they stand.
      when (id) {
         0 -> return RewardsLayout(AppServices.getMainActivity())
         1 -> return RewardsPanel(AppServices.getMainActivity())
         2 -> {
            AppState.flagSmallS = false
            // Resetting stage to 0 keeps the stage-23 finish path in ZalbeDorLambda(2) from
            // running until stage reaches 23 again.
            AppServices.getDraftView().stage = 0
            fadeAlphaTo(AppServices.getMatchStatusBar(), 300, null, null, 0.0F, false, null, 126)
            FragmentNavigator.navigateAnimated(6, null)
            return Unit
         }
         4 -> {
            AppState.flagSmallS = true
            return Unit
         }
         5 -> return Unit
         // Activity.getPreferences with mode 0 (MODE_PRIVATE) gives the activity's own
         // SharedPreferences.
         6 -> return AppServices.getMainActivity().getPreferences(0)
         7 -> return AppServices.getMainActivity().findViewById<ConstraintLayout>(2131298938)
         8 -> {
            val holder = PurchasableAdapter.openingHolder
            // With no opening holder this id only returns Unit.
            if (holder != null) {
               holder.setSelectedState(true)
            }

            return Unit
         }
         11 -> return SimSeriesAdapter()
         12 -> {
            FragmentNavigator.showFragment(6, "LTMMarket")
            return Unit
         }
         13 -> {
            val adView = AppState.adView
            if (adView != null) {
               adView.toggleBanner()
            }

            return Unit
         }
         14 -> {
            FragmentNavigator.navigateAnimated(2, "ZenneTecMenu")
            return Unit
         }
         15 -> {
            AppState.flagZ = false
            // Both values are set before showFragment, so they are in place when the Puzzles
            // fragment is requested.
            AppState.currentPuzzle = AppServices.ltm().puzzle
            FragmentNavigator.showFragment(6, "Puzzles")
            return Unit
         }
         16 -> {
            val adView = AppState.adView
            if (adView != null) {
               adView.toggleBanner()
            }

            return Unit
         }
         17 -> return TradingFriendsAdapter()
         // True only outside compact mode with padding below 1.35: padding 1.2 gives true, and
         // padding 1.35 gives false.
         18 -> return !ScreenMetrics.isCompactMode && ScreenMetrics.getPadding() < 1.35F
         else /* 19 */ -> return ArrayUtils.pickRandom(arrayOf("PLAYEROUT cannot carry on and is replaced by PLAYERIN.", "PLAYEROUT has to go off with injury, with PLAYERIN coming on."))
      }
   }
}
