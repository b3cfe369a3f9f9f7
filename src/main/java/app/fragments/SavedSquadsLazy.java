/*
 * Function0 for MainMenuFragment. $r8$classId 0 returns the ltm_btn_mask view, and any other id
 * records a "my_squads" click and shows "SavedSquads".
 */
package app.fragments;

import com.jaldavan.madfut.R;

import app.market.FragmentNavigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class SavedSquadsLazy implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ SavedSquadsLazy(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return this.f$0.getView().findViewById(R.id.ltm_btn_mask);
            default:
                // The click is recorded before navigation. The recorded name ("my_squads") differs
                // from the fragment tag passed to showFragment ("SavedSquads").
                this.f$0.onMenuItemClicked("my_squads");
                FragmentNavigator.showFragment(6, "SavedSquads");
                return Unit.INSTANCE;
        }
    }
}
