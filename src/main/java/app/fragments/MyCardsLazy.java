/*
 * Function0 for MainMenuFragment. $r8$classId 0 returns the objectives_btn_mask view, and any
 * other id records a "my_cards" click and shows "MyCards".
 */
package app.fragments;

import com.jaldavan.madfut.R;

import app.market.FragmentNavigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class MyCardsLazy implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ MyCardsLazy(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return this.f$0.getView().findViewById(R.id.objectives_btn_mask);
            default:
                this.f$0.onMenuItemClicked("my_cards");
                // This is the only showFragment call in these files that passes 4 rather than 6 as
                // its first argument.
                FragmentNavigator.showFragment(4, "MyCards");
                return Unit.INSTANCE;
        }
    }
}
