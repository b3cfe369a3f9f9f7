/*
 * Main-menu Function0 with three branches keyed by $r8$classId. Ids 0 and 1 return the
 * draft_duos_btn_badge TextView and the trading_btn_mask view, and any other id opens the
 * "FatalMenu" fragment.
 */
package app.fragments;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import app.draft.AppServices;
import app.market.FragmentNavigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class FatalLazy implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ FatalLazy(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return (TextView) this.f$0.getView().findViewById(R.id.draft_duos_btn_badge);
            case 1:
                return this.f$0.getView().findViewById(R.id.trading_btn_mask);
            default:
                // This uses the same isLocked(7) gate as the ltm and trading items. When it is
                // locked, nothing is recorded and nothing is shown.
                if (!AppServices.getFeatureGate().isLocked(7)) {
                    this.f$0.onMenuItemClicked("fatal");
                    FragmentNavigator.showFragment(6, "FatalMenu");
                }
                return Unit.INSTANCE;
        }
    }
}
