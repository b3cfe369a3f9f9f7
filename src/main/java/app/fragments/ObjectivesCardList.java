/*
 * For $r8$classId 0, builds the list of the three objectives card views of a MainMenuFragment,
 * found by resource name. Any other id records a "collections" click and shows the "Collections"
 * fragment.
 */
package app.fragments;

import com.jaldavan.madfut.customViews.CardSmall;

import java.util.ArrayList;

import app.market.FragmentNavigator;
import app.ui5.ResourceUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class ObjectivesCardList implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ ObjectivesCardList(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Names are built 1-based: i = 0..2 gives objectivesCard1, objectivesCard2 and
                // objectivesCard3, and ResourceUtils.getViewId turns each name into an id.
                String[] viewNames = new String[3];
                for (int i = 0; i < 3; i++) {
                    viewNames[i] = "objectivesCard" + (i + 1);
                }
                ArrayList views = new ArrayList(viewNames.length);
                for (String viewName : viewNames) {
                    // List order follows the names, so index 0 is objectivesCard1. Each view is
                    // cast to CardSmall as it is added.
                    views.add((CardSmall) this.f$0.getView().findViewById(ResourceUtils.getViewId(viewName)));
                }
                return views;
            default:
                this.f$0.onMenuItemClicked("collections");
                FragmentNavigator.showFragment(6, "Collections");
                return Unit.INSTANCE;
        }
    }
}
