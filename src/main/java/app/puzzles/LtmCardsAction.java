/*
 * Holds no owner and acts only on global state. Index 0 navigates to the "LTMCards" screen through
 * FragmentNavigator, and any other index refreshes the banner.
 */
package app.puzzles;

import app.market.FragmentNavigator;

import app.state.AppState;

import app.ui3.BannerHelper;

import animation.AnimationHandle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LtmCardsAction implements Function0 {
   public final int index;

   public LtmCardsAction(int index) {
      this.index = index;
   }

   @Override
   public final Object invoke() {
      int index = this.index;
      Object result;
      switch(index) {
         case 0:
            FragmentNavigator.showFragment(6, "LTMCards");
            result = Unit.INSTANCE;
            break;
         default:
            AnimationHandle flow = AppState.adView;
            // AppState.adView may be null, in which case no banner update happens but
            // Unit.INSTANCE is still returned.
            if (flow != null) {
               BannerHelper.updateBanner(flow);
            }

            result = Unit.INSTANCE;
      }

      return result;
   }
}
