/*
 * Uses the same index dispatch as its sibling classes: one Function0 whose invoke performs or
 * builds whatever the construction-time index selects. Branches create views and adapters for the
 * main activity, toggle the banner ad, open a screen, test a screen metric, and return the injury
 * commentary templates. One branch builds the league-13 position rating map. The default branch
 * logs an update click and opens the app-store link. Branches that only act return Unit; the rest
 * return the built object, a Boolean, a list or a map.
 */
package app.draft;

import app.ui2.ClubAdapter;
import app.ui2.EvolutionsAdapter;
import app.ui2.PurchasableAdapter;

import app.ui4.ZenneTecRewardsView;
import app.ui4.ClubLeagueView;

import app.backup2.SocialLinkOpener;
import app.squad.PlayerCache;

import app.market.FragmentNavigator;

import app.state.AppState;
import app.state.ScreenMetrics;

import app.ui5.AdViewKt;

import com.google.android.gms.ads.AdView;
import com.jaldavan.madfut.realm.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Function0 is raw, so every branch's result comes back as Object.
 */
public final class InjuryDispatcher implements Function0 {
    /**
     * Values without a case, including negatives and anything above 12, run the default branch.
     */
    public final int index;

    public InjuryDispatcher(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return new ClubLeagueView(AppServices.getMainActivity());
            case 1:
                return new ZenneTecRewardsView(AppServices.getMainActivity());
            case 2:
                // The flag is set first. When AppState.adView is null, the toggle is skipped and
                // only the flag changes.
                AppState.actionFlag = true;
                AdView adView = AppState.adView;
                if (adView != null) {
                    AdViewKt.toggleBanner(adView);
                }
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return new PurchasableAdapter(false);
            case 5:
                return new EvolutionsAdapter();
            case 6:
                FragmentNavigator.showFragment(6, "TeldeRix");
                return Unit.INSTANCE;
            case 7:
                return new ClubAdapter();
            case 8:
                // Unlike case 2, this branch and case 9 toggle the banner without touching
                // actionFlag.
                AdView adView2 = AppState.adView;
                if (adView2 != null) {
                    AdViewKt.toggleBanner(adView2);
                }
                return Unit.INSTANCE;
            case 9:
                AdView adView3 = AppState.adView;
                if (adView3 != null) {
                    AdViewKt.toggleBanner(adView3);
                }
                return Unit.INSTANCE;
            case 10:
                // Returns a boxed Boolean that is true only when the padding is strictly above
                // 1.6; a padding of exactly 1.6 gives false.
                return ScreenMetrics.getPadding() > 1.6f;
            case 11:
                // Returns a new list of 32 templates on each call. They contain the tokens PLAYER
                // and OPP rather than names.
                return kotlin.collections.CollectionsKt.listOf(new String[]{"PLAYER is receiving treatment on the left leg after being caught by OPP's studs.", "PLAYER has sat down, and it looks like it's a muscle problem.", "PLAYER goes down with a knock to the knee after an awkward landing.", "PLAYER is down with an injury following a collision with OPP.", "Stoppage in play here as PLAYER is down with a shoulder injury.", "PLAYER is down and appears to have the right ankle caught by OPP.", "Physios are on the field as PLAYER requires treatment following a tackle.", "PLAYER goes down off the ball under no pressure.", "PLAYER is down following a challenge by OPP.", "PLAYER will require treatment after a rough tackle.", "PLAYER goes down with a lower leg injury.", "PLAYER pulled up with a muscle injury.", "PLAYER goes down following a challenge.", "PLAYER is holding the back of the left leg. It doesn't look good.", "PLAYER is in pain following a sprint.", "PLAYER has been limping since the tackle on OPP.", "PLAYER and OPP collide in the box, and both are receiving treatment.", "It looks like PLAYER has a hamstring issue.", "PLAYER might not be able to continue after an injury.", "PLAYER goes down with a foot injury.", "PLAYER tried to walk off an earlier injury, but it's still a concern.", "PLAYER must be evaluated following a head collision.", "PLAYER twisted the left knee when wrestling for the ball.", "PLAYER is holding the right hamstring after reaching for the ball.", "PLAYER is down with a muscle injury.", "PLAYER is down after a rough challenge by OPP.", "PLAYER is on the ground with what appears to be an ankle injury.", "PLAYER is in serious discomfort and is being tended to by the medical stuff.", "Referee pauses the game as PLAYER is down with an injury.", "PLAYER gets the left ankle caught by a poor tackle from OPP.", "PLAYER lands awkwardly on the right knee.", "PLAYER and OPP have a nasty clash of heads as they both battle for the ball."});
            case 12:
                // Maps each position to the rating of the first league-13 player who plays it, or 85.
                Iterable leaguePlayers = PlayerCache.getLeaguePlayers();
                // Filtering to league 13 before the per-position search means each position scans
                // only those players.
                ArrayList arrayList = new ArrayList<>();
                for (Object candidate : leaguePlayers) {
                    if (((Player) candidate).getLeagueId() == 13) {
                        arrayList.add(candidate);
                    }
                }
                HashMap hashMap = new HashMap<>();
                // Example: positions LB and CB, with league-13 players in the order an 80-rated CB
                // and then a 75-rated LB. The map becomes CB→80 and LB→75. A position no filtered
                // player holds maps to 85.
                for (String position : AppServices.getPositionsHelper().positions) {
                    Iterator it = arrayList.iterator();
                    Object candidate;
                    while (true) {
                        // The loop stops at the first player holding the position. Exhausting the
                        // list leaves candidate null.
                        if (it.hasNext()) {
                            candidate = it.next();
                            if (((Player) candidate).hasPosition(position)) {
                                // The first match in cache order wins, even if a later player who
                                // holds the same position has a higher rating.
                                break;
                            }
                        } else {
                            candidate = null;
                            break;
                        }
                    }
                    Player player = (Player) candidate;
                    hashMap.put(position, player != null ? player.getRating() : 85);
                }
                // The HashMap gives no guarantee that iteration follows the order of the
                // positions.
                return hashMap;
            default:
                // The click is logged first, then prepareExternalLink runs, and only after that is
                // the app-store link opened.
                FragmentNavigator.logEvent("update_app_clicked");
                AppServices.prepareExternalLink();
                SocialLinkOpener.open(SocialLinkOpener.LinkType.appStore);
                return Unit.INSTANCE;
        }
    }
}
