/*
 * Main-menu Function0 with two branches chosen by $r8$classId. Id 0 returns the
 * objectives_btn_badge TextView, and any other id handles the "draft" item.
 */
package app.fragments;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import app.market.ClickerGuard;
import app.state.GameMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class DraftLazy implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ DraftLazy(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MainMenuFragment mainMenuFragment = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                return (TextView) mainMenuFragment.getView().findViewById(R.id.objectives_btn_badge);
            default:
                // The click is recorded first, and then ClickerGuard.applyMode switches to
                // GameMode.draft with both boolean flags false. This branch opens no fragment
                // itself, unlike the other click branches in these files.
                mainMenuFragment.onMenuItemClicked("draft");
                ClickerGuard.applyMode(GameMode.draft, false, false, 14);
                return Unit.INSTANCE;
        }
    }
}
