/*
 * Main-menu Function0 with three branches chosen by $r8$classId. Id 0 returns draftmenu_btn_mask,
 * id 1 returns the draft_duos_label_badge TextView, and any other id handles the "ltm" item. That
 * branch reads the current draft mode from AppState. It then shows that mode's menu fragment, or
 * calls ClickerGuard.showBlackScreen with a mode-specific callback while the mode's screen in
 * AppServices is still null.
 */
package app.fragments;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import app.draft.AppServices;
import app.draft.ButtonActionCallback;
import app.draft.ZalbeDorActions;
import app.draft.ScreenCallbacks;
import app.market.ClickerGuard;
import app.market.FragmentNavigator;
import app.state.AppState;
import app.state.GameMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class LtmLazy implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ LtmLazy(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return this.f$0.getView().findViewById(R.id.draftmenu_btn_mask);
            case 1:
                return (TextView) this.f$0.getView().findViewById(R.id.draft_duos_label_badge);
            default:
                // When isLocked(7) is true, the whole branch is skipped: no click is recorded and
                // no mode is read.
                if (!AppServices.getFeatureGate().isLocked(7)) {
                    this.f$0.onMenuItemClicked("ltm");
                    // Only zalbeDor, zenneTec and jalveTo have a target. Any other mode
                    // records the click and then does nothing.
                    GameMode mode = AppState.getCurrentDraftMode();
                    // Opens the mode's menu when its screen exists, otherwise goes through the black screen first
                    switch (mode) {
                        case zalbeDor:
                            // Example: with mode zalbeDor and AppServices.zalbeDorScreen set,
                            // "ZalbeDorMenu" is shown. With the screen null, the black screen runs
                            // with a ZalbeDorActions(4) callback instead. The break ends the
                            // switch, so the two paths never both run.
                            if (AppServices.zalbeDorScreen != null) {
                                FragmentNavigator.showFragment(6, "ZalbeDorMenu");
                                break;
                            }
                            ClickerGuard.showBlackScreen(null, new ZalbeDorActions(4), 3);
                            break;
                        case zenneTec:
                            // Same pattern as zalbeDor, with ScreenCallbacks(5) as the fallback
                            // callback.
                            if (AppServices.zenneTecScreen != null) {
                                FragmentNavigator.showFragment(6, "ZenneTecMenu");
                                break;
                            }
                            ClickerGuard.showBlackScreen(null, new ScreenCallbacks(5), 3);
                            break;
                        case jalveTo:
                            // Same pattern again, with ButtonActionCallback(4) as the fallback
                            // callback.
                            if (AppServices.jalveToScreen != null) {
                                FragmentNavigator.showFragment(6, "JalveToMenu");
                                break;
                            }
                            ClickerGuard.showBlackScreen(null, new ButtonActionCallback(4), 3);
                            break;
                        default:
                            break;
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
