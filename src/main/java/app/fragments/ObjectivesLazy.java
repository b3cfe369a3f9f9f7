/*
 * Main-menu Function0 with three branches keyed by $r8$classId. Ids 0 and 1 return the
 * sbc_btn_badge TextView and the menu_objectives view, and any other id records an "objectives"
 * click and shows "ObjectivesGroups".
 */
package app.fragments;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import app.market.FragmentNavigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class ObjectivesLazy implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ ObjectivesLazy(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MainMenuFragment mainMenuFragment = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                return (TextView) mainMenuFragment.getView().findViewById(R.id.sbc_btn_badge);
            case 1:
                return mainMenuFragment.getView().findViewById(R.id.menu_objectives);
            default:
                // Unlike the draft menu, fatal and ltm items, this item checks no feature gate
                // before navigating.
                mainMenuFragment.onMenuItemClicked("objectives");
                FragmentNavigator.showFragment(6, "ObjectivesGroups");
                return Unit.INSTANCE;
        }
    }
}
