/*
 * Function0 for MainMenuFragment with three branches. $r8$classId 0 records a "stats" click and
 * shows "Stats". Id 1 builds the list of latestCardsCard1 to latestCardsCard3 views. Any other id
 * records "evos" and shows "EvosMenu".
 */
package app.fragments;

import com.jaldavan.madfut.customViews.CardSmall;

import java.util.ArrayList;

import app.market.FragmentNavigator;
import app.ui5.ResourceUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class StatsLazy implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ StatsLazy(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.f$0.onMenuItemClicked("stats");
                FragmentNavigator.showFragment(6, "Stats");
                return Unit.INSTANCE;
            case 1:
                // Example: i = 0, 1, 2 yield latestCardsCard1, latestCardsCard2 and
                // latestCardsCard3. Each name is resolved by ResourceUtils.getViewId, and the
                // found view is cast to CardSmall and added in that order.
                String[] viewNames = new String[3];
                for (int i = 0; i < 3; i++) {
                    viewNames[i] = "latestCardsCard" + (i + 1);
                }
                ArrayList views = new ArrayList(viewNames.length);
                for (String viewName : viewNames) {
                    views.add((CardSmall) this.f$0.getView().findViewById(ResourceUtils.getViewId(viewName)));
                }
                return views;
            default:
                this.f$0.onMenuItemClicked("evos");
                FragmentNavigator.showFragment(6, "EvosMenu");
                return Unit.INSTANCE;
        }
    }
}
