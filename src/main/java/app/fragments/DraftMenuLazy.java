/*
 * Main-menu Function0 with three branches keyed by $r8$classId. Ids 0 and 1 return the
 * draft_btn_mask ConstraintLayout and the store_btn_mask view, and any other id opens the draft
 * menu.
 */
package app.fragments;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldavan.madfut.R;

import app.draft.AppServices;
import app.market.FragmentNavigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class DraftMenuLazy implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ DraftMenuLazy(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return (ConstraintLayout) this.f$0.getView().findViewById(R.id.draft_btn_mask);
            case 1:
                return this.f$0.getView().findViewById(R.id.store_btn_mask);
            default:
                // While isLocked(14) is true, the click is not recorded and invoke just returns
                // Unit, so pressing the item has no effect from here.
                if (!AppServices.getFeatureGate().isLocked(14)) {
                    this.f$0.onMenuItemClicked("draft_menu");
                    FragmentNavigator.showFragment(6, "DraftMenu");
                }
                return Unit.INSTANCE;
        }
    }
}
