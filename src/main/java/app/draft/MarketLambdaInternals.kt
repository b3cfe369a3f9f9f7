/*
 * Zero-argument callback whose action is fixed by the id given at construction: ids 3, 9 and 10
 * each run one UI side effect and return Unit, and any other id returns the main menu fragment's
 * promo button.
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
import app.ui5.fadeAlpha
import app.ui5.setInteractive
import app.ui5.toggleBanner

class MarketLambdaInternals(val id: Int) : () -> Any? {
   public override fun invoke(): Any? {
      // Any id other than 3, 9 or 10 takes the else branch, whose !! throws a NullPointerException
      // while mainMenuFragment is null.
      when (id) {
         3 -> {
            AppServices.getContinueHolder().continueButton.setInteractive(true)
            return Unit
         }
         9 -> {
            (AppServices.packRewardsLazy.value as RewardsDialog).showRewards(AppState.rewardModel.rewards)
            return Unit
         }
         10 -> {
            AppServices.getObjectivesHelper().refresh(GameMode.teldeRix)
            return Unit
         }
         else -> return AppServices.mainMenuFragment!!.getPromoButton()
      }
   }
}
