/*
 * Owner-free callback whose index chooses a navigation or state action. Every branch except index
 * 2 returns Unit.INSTANCE.
 */
package app.puzzles;

import app.market.ClickerGuard;
import app.market.FragmentNavigator;

import app.adapters.SavedSquadsAdapter;

import app.state.AppState;
import app.state.GameMode;

import app.ui3.BannerHelper;

import animation.AnimationHandle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LtmMarketAction implements Function0 {
   public final int index;

   public LtmMarketAction(int index) {
      this.index = index;
   }

   @Override
   public final Object invoke() {
      int index = this.index;
      Object result;
      switch(index) {
         case 0:
            FragmentNavigator.showFragment(6, "LTMMarket");
            result = Unit.INSTANCE;
            break;
         case 1:
            Object clickerApps = ClickerGuard.activeClickerApps;
            // Index 1 changes the global ClickerGuard mode rather than showing a screen.
            ClickerGuard.setMode(GameMode.draft, false, 6);
            result = Unit.INSTANCE;
            break;
         case 2:
            // Index 2 is the only branch that yields an object: a fresh SavedSquadsAdapter, built
            // with a null argument on every call.
            result = new SavedSquadsAdapter(null);
            break;
         case 3:
            FragmentNavigator.showFragment(6, "SquadBuilderFormation");
            result = Unit.INSTANCE;
            break;
         default:
            AnimationHandle flow = AppState.adView;
            // Any index from 4 up, or any negative index, refreshes the banner, and only when
            // AppState.adView is set.
            if (flow != null) {
               BannerHelper.updateBanner(flow);
            }

            result = Unit.INSTANCE;
      }

      return result;
   }
}
