/*
 * A Function0 whose invoke() switches on a type code fixed at construction. Some codes build a
 * view or an adapter, some set a global flag, toggle the banner or open a menu and return Unit,
 * one groups the cached players by group key, and any unlisted code returns a fixed list of
 * missed-chance commentary lines. Codes 1, 4, 7 and 8 have no case of their own, so they also
 * reach the default branch and return that list.
 */
package app.draft;

import app.squad.PlayerCache;
import app.market.FragmentNavigator;
import app.state.AppState;
import app.ui2.RankListAdapter;
import app.ui3.DuosSquadTimerView;
import app.ui5.AdViewKt;

import com.google.android.gms.ads.AdView;
import com.jaldavan.madfut.realm.Player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DraftCupsFactory implements Function0 {
    /**
     * Chooses the branch invoke() takes; it never changes after construction.
     */
    public final int type;

    public DraftCupsFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return new DuosSquadTimerView(AppFactoryUtils.getMainActivity());
            case 2:
                // Code 2 has no effect and only returns Unit.
                return Unit.INSTANCE;
            case 3:
                AppState.cupsFullscreenEligible = true;
                return Unit.INSTANCE;
            case 5:
                // Passes 6 and the DraftCupsMenu name to FragmentNavigator.open, then returns
                // Unit.
                FragmentNavigator.open(6, "DraftCupsMenu");
                return Unit.INSTANCE;
            case 6:
                return new RankListAdapter();
            case 9:
                {
                    // Groups the players by their group key, keeping insertion order
                    Iterable players = PlayerCache.getPlayers();
                    // LinkedHashMap orders keys by when each group key first appears; players with
                    // keys A, B, A give {A=[p1, p3], B=[p2]}.
                    LinkedHashMap map = new LinkedHashMap<>();
                    for (Object element : players) {
                        Object current;
                        Object player = current = element;
                        String key = ((Player) current).getGroupKey();
                        Object group = map.get(key);
                        // The first player with a new key creates that key's list and later
                        // players append to it, so each list keeps cache order. A null key is
                        // allowed in LinkedHashMap, so players without a key are grouped together
                        // under null.
                        if (group == null) {
                            group = new ArrayList<>();
                            map.put(key, group);
                        }
                        ((List) group).add(player);
                    }
                    return map;
                }
            case 10:
                {
                    // The shared banner is read once into a local, so the null check and the
                    // toggle act on the same instance.
                    AdView view = AppState.adView;
                    if (view != null) {
                        AdViewKt.toggleBanner(view);
                    }
                    return Unit.INSTANCE;
                }
            default:
                // The lines are returned unchanged, with the PLAYER and TEAM tokens still in
                // place.
                return kotlin.collections.CollectionsKt.listOf(new String[]{"PLAYER misses a great chance for TEAM.", "PLAYER loses possession.",
                        "PLAYER should have done better.", "PLAYER fails to take advantage of a great opportunity.",
                        "PLAYER couldn't advance the attack.", "The chance is gone.", "But it comes to nothing.",
                        "But the attack fizzles out.", "PLAYER makes a poor touch and the chance is lost.",
                        "TEAM lose possession.", "Referee stops the attack for a foul.",
                        "TEAM cannot make anything out of it.", "But the ball goes out of play.",
                        "The final pass is not accurate.", "PLAYER couldn't make it count.",
                        "It's poor from PLAYER, and the chance is gone.",
                        "TEAM are wasteful and miss a great opportunity.", "PLAYER loses the ball under pressure.",
                        "It's not the best effort from PLAYER.", "TEAM's attack comes to nothing.",
                        "PLAYER wastes a great chance.", "A fantastic chance is wasted.", "TEAM lose the ball.",
                        "TEAM cannot convert the chance into a goal.", "PLAYER fails to score from a good spot.",
                        "TEAM's chance comes to nothing.", "TEAM cannot finish a good attack."});
        }
    }
}
