/*
 * Main-menu Function0 with three branches keyed by $r8$classId. Ids 0 and 1 return
 * objectives_btn_active and the store_btn_active ImageView, and any other id records a "store"
 * click and shows "Store".
 */
package app.fragments;

import android.widget.ImageView;

import com.jaldavan.madfut.R;

import app.market.FragmentNavigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class StoreLazy implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ StoreLazy(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MainMenuFragment mainMenuFragment = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                return mainMenuFragment.getView().findViewById(R.id.objectives_btn_active);
            case 1:
                return (ImageView) mainMenuFragment.getView().findViewById(R.id.store_btn_active);
            default:
                // No gate or online check applies here: the store fragment is shown right after
                // the click is recorded.
                mainMenuFragment.onMenuItemClicked("store");
                FragmentNavigator.showFragment(6, "Store");
                return Unit.INSTANCE;
        }
    }
}
