/*
 * Function0 for MainMenuFragment. Ids 0 and 1 return random_exp_content and trading_btn_icon, and
 * any other id handles the "trading" item. That branch checks, in order, AppState.flagW, the
 * isLocked(7) gate, and then the online helper. Online, it starts GameMode.trading. Otherwise
 * OkioUtil.tradingReady picks between the "TradingMenu" fragment and the black screen with a
 * MenuCallbacks(5) callback.
 */
package app.fragments;

import com.jaldavan.madfut.R;

import app.draft.AppServices;
import app.draft.MenuCallbacks;
import app.market.ClickerGuard;
import app.market.FragmentNavigator;
import app.state.AppState;
import app.state.GameMode;
import app.ui3.ConfirmDialog;
import app.ui5.OkioUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class TradingLazy implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ TradingLazy(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return this.f$0.getView().findViewById(R.id.random_exp_content);
            case 1:
                return this.f$0.getView().findViewById(R.id.trading_btn_icon);
            default:
                // Without flagW, a no-internet dialog shows before the gate is consulted, and no
                // click is recorded.
                if (!AppState.flagW) {
                    ConfirmDialog.showDialog(AppServices.getDialogHost(), "NO INTERNET", "Please check your internet connection.", "OK", 1, null, null, null, 0, null, 2032);
                } else if (!AppServices.getFeatureGate().isLocked(7)) {
                    this.f$0.onMenuItemClicked("trading");
                    if (AppServices.getOnlineHelper().isOnline()) {
                        AppServices.getOnlineHelper().startMode(GameMode.trading);
                    } else if (OkioUtil.tradingReady) {
                        FragmentNavigator.showFragment(6, "TradingMenu");
                    } else {
                        ClickerGuard.showBlackScreen(null, new MenuCallbacks(5), 3);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
