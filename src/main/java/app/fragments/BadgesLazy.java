/*
 * Gives MainMenuFragment two actions behind one Function0, picked by $r8$classId. Id 0 returns the
 * draft_menu_btn_mask ConstraintLayout from the fragment's view, and any other id records a
 * "badges" click and shows the "Badges" fragment.
 */
package app.fragments;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldavan.madfut.R;

import app.market.FragmentNavigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class BadgesLazy implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ BadgesLazy(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // The cast throws ClassCastException if this id is bound to a view of another
                // type.
                return (ConstraintLayout) this.f$0.getView().findViewById(R.id.draft_menu_btn_mask);
            default:
                this.f$0.onMenuItemClicked("badges");
                FragmentNavigator.showFragment(6, "Badges");
                return Unit.INSTANCE;
        }
    }
}
