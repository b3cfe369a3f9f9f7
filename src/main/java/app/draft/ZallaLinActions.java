/*
 * A Function0 that performs one action per type code: doing nothing, setting the cups fullscreen
 * flag, opening or posting toward a menu, toggling the banner, filtering the cached players down
 * to the selectable ones, returning goalkeeper-save commentary lines, triggering a sync, or by
 * default replacing the screen with the trading menu. Codes 0, 1, 4, 8 and 10, every code above 13
 * and negative codes all reach the default branch.
 */
package app.draft;

import app.squad.PlayerCache;
import app.market.ClickerGuard;
import app.market.FragmentNavigator;
import app.state.AppState;
import app.sync.SyncManager;
import app.ui5.AdViewKt;

import com.google.android.gms.ads.AdView;
import com.jaldavan.madfut.realm.Player;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

public final class ZallaLinActions implements Function0 {
    /**
     * Branch selector for invoke(); it is set once at construction.
     */
    public final int type;

    public ZallaLinActions(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 2:
                return Unit.INSTANCE;
            case 3:
                AppState.cupsFullscreenEligible = true;
                return Unit.INSTANCE;
            case 5:
                FragmentNavigator.open(6, "ZallaLinMenu");
                return Unit.INSTANCE;
            case 6:
                // The whole navigation step is skipped when isEnabled(14) reports true.
                if (!AppFactoryUtils.getAdManager().isEnabled(14)) {
                    Object guard = ClickerGuard.INSTANCE;
                    // If DraftLeaguesMenu is already open, a StartupAction with code 8 is posted
                    // instead of opening the menu again.
                    if (ClickerGuard.isMenuOpen("DraftLeaguesMenu")) {
                        FragmentNavigator.post(new StartupAction(8));
                    } else {
                        FragmentNavigator.open(6, "DraftLeaguesMenu");
                    }
                }
                return Unit.INSTANCE;
            case 7:
                {
                    AdView view = AppState.adView;
                    if (view != null) {
                        AdViewKt.toggleBanner(view);
                    }
                    return Unit.INSTANCE;
                }
            // Same banner toggle as code 7.
            case 9:
                {
                    AdView view = AppState.adView;
                    if (view != null) {
                        AdViewKt.toggleBanner(view);
                    }
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    Iterable players = PlayerCache.getPlayers();
                    ArrayList list = new ArrayList<>();
                    for (Object element : players) {
                        Object current;
                        Object player = current = element;
                        // Keeps cache order and includes only players whose isSelectable() is
                        // true; an empty cache gives an empty list.
                        if (((Player) current).isSelectable()) {
                            list.add(player);
                        }
                    }
                    return list;
                }
            case 12:
                // GK is a placeholder token left in each line for later substitution.
                return kotlin.collections.CollectionsKt.listOf(new String[]{"It's a powerful shot, but GK is there to clear it.",
                        "GK raises a strong fist to block the shot.", "GK blocks the shot with the feet.",
                        "The strike is straight at GK.", "GK makes a super save!", "GK smothers the shot.",
                        "GK gets down quickly to stop the shot.", "GK makes a great save.",
                        "Incredible double save by GK!", "GK makes a diving save.",
                        "GK saves it by parrying the ball away!",
                        "GK parries the shot away and follow-up is over the bar.",
                        "GK makes a fantastic save and puts it out for a corner.",
                        "GK shows a great reaction and makes the save.", "GK pushes a dangerous shot away.",
                        "GK gets fingertips on the ball to keep it out.", "GK makes an excellent save.",
                        "GK makes an excellent save with the feet.", "GK manages to block a good shot.",
                        "GK denies the opponent with a top save."});
            case 13:
                // Calls SyncManager.sync() and then returns Unit.
                SyncManager.sync();
                return Unit.INSTANCE;
            default:
                // Unlike the other menu branches, this one calls replace with 3 instead of open
                // with 6.
                FragmentNavigator.replace(3, "TradingMenu");
                return Unit.INSTANCE;
        }
    }

    /**
     * The first argument is discarded; only the code is kept.
     */
    public ZallaLinActions(Object ignored, int type) {
        this.type = type;
    }
}
