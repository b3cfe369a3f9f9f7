/*
 * Maps a fixed construction-time index to one action or built object through invoke. Branches
 * return views, a bold sans-serif typeface, adapters and the booking and sending-off commentary
 * templates. Others toggle the banner, navigate, or choose between the daily store and a reward
 * prompt based on puzzle progress. Case 11 chains into case 8 by passing a new StatsDispatcher(8)
 * as a callback. Case 14 presents the UMP privacy options form, and the default groups all cached
 * players by club.
 */
package app.draft;

import app.ui2.CardListAdapter;
import app.ui2.MyClubSeriesAdapter;
import app.ui2.PlayerStatsAdapter;

import app.ui4.BingoPanelHolder;
import app.ui4.PlayMatchView;

import app.market.ClickerGuard;
import app.market.FragmentNavigator;

import app.backup2.AdManager;
import app.backup2.ConsentFormListener;
import app.squad.PlayerCache;

import app.state.AppState;
import app.state.GameMode;
import app.state.RewardTrigger;

import app.ui5.AdViewKt;

import app.fragments.MainMenuFragment;

import android.graphics.Typeface;
import android.util.Log;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.UserMessagingPlatform;
import com.jaldavan.madfut.MainActivity;
import com.jaldavan.madfut.realm.Player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StatsDispatcher implements Function0 {
    public final int index;

    public StatsDispatcher(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        Integer num = null;
        // Index 13 has no case, so it runs the default branch together with negatives and anything
        // above 15.
        switch (this.index) {
            case 0:
                return new PlayMatchView(AppServices.getMainActivity());
            case 1:
                return new BingoPanelHolder(AppServices.getMainActivity());
            case 2:
                // Style 1 is Typeface.BOLD, so this returns a bold sans-serif face.
                return Typeface.create("sans-serif", 1);
            case 3:
                int count = AppState.currentDraftPuzzle.getBonusProgress().count();
                // The check is inclusive: a count of 99 shows the draftPuzzlesNewPuzzle reward
                // prompt, while 100 or more selects the draftPuzzles mode in the daily store.
                if (count >= 100) {
                    AppServices.getDailyStore().selectMode(GameMode.draftPuzzles);
                    return Unit.INSTANCE;
                }
                AppServices.getRewardPrompt().show(RewardTrigger.draftPuzzlesNewPuzzle, false);
                return Unit.INSTANCE;
            case 4:
                AdView adView = AppState.adView;
                if (adView != null) {
                    AdViewKt.toggleBanner(adView);
                }
                return Unit.INSTANCE;
            case 5:
                // Cases 5 and 8 perform the same animated navigation to 7.
                FragmentNavigator.navigateAnimated(7, null);
                return Unit.INSTANCE;
            case 6:
                AdView adView2 = AppState.adView;
                if (adView2 != null) {
                    AdViewKt.toggleBanner(adView2);
                }
                return Unit.INSTANCE;
            case 7:
                return new PlayerStatsAdapter("assists");
            case 8:
                FragmentNavigator.navigateAnimated(7, null);
                return Unit.INSTANCE;
            case 9:
                FragmentNavigator.showFragment(6, "EvosEliteMenu");
                return Unit.INSTANCE;
            case 10:
                return new MyClubSeriesAdapter();
            case 11:
                // A StatsDispatcher(8) is handed to showBlackScreen. Whenever that instance is
                // invoked, it runs the case-8 navigation to 7.
                ClickerGuard.showBlackScreen(null, new StatsDispatcher(8), 3);
                return Unit.INSTANCE;
            case 12:
                return new CardListAdapter();
            case 14:
                // showPrivacyOptionsForm needs the activity and a dismissal listener. A
                // ConsentFormListener built from the ad manager with false receives the result
                // when the form closes.
                AdManager adManager = AppServices.getAdManager();
                Log.i("blah", "[UMP] Presenting privacy options form...");
                MainActivity activity = AppServices.getMainActivity();
                ConsentFormListener listener = new ConsentFormListener(adManager, false);
                UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
                return Unit.INSTANCE;
            case 15:
                // Returns 46 templates that mix single bookings, second yellows and sending-offs.
                // They use the tokens PLAYER, OPP, OPPTEAM and TEAM.
                return kotlin.collections.CollectionsKt.listOf(new String[]{"PLAYER misses the ball and catches OPP with a late challenge.", "PLAYER is sent off for halting OPPTEAM's counter-attack.", "PLAYER is shown a second yellow for pulling OPP down.", "PLAYER is shown a second yellow for stopping OPPTEAM from breaking forward.", "PLAYER is sent off for a second foul on OPP.", "Yellow card is shown to PLAYER for pulling the shirt of OPP.", "PLAYER's late lunge catches OPP on the ankle.", "OPP goes down under pressure from PLAYER, and referee shows a yellow card.", "PLAYER sticks out a boot and catches OPP.", "PLAYER brings down OPP on the charge.", "OPP is fouled by a strong challenge by PLAYER.", "PLAYER loses the ball and has to haul OPP down to stop an attack.", "PLAYER comes in late and clears out OPP.", "PLAYER bundles down OPP on the halfway line and picks up a yellow.", "PLAYER slides in late and picks up another yellow card.", "PLAYER is shown another yellow card for a foul on OPP.", "PLAYER reacts angrily to the referee's decision and gets booked again.", "PLAYER is sent off by the referee following a challenge on OPP.", "PLAYER catches OPP when trying to win the ball.", "PLAYER clips OPP to halt a counter.", "PLAYER stops OPP to halt an attack.", "PLAYER catches OPP in the face.", "PLAYER picks up a second yellow card after blocking OPP's run.", "PLAYER lunges in on OPP and receives another yellow card.", "PLAYER is sent off for a strong reaction.", "PLAYER was furious with the decision and gets a second yellow.", "PLAYER is shown a card for a nasty challenge on OPP.", "PLAYER picks up a yellow card for a cynical foul on OPP.", "A lazy challenge earns PLAYER a yellow card.", "PLAYER is shown a yellow card for a late tackle on OPP.", "PLAYER bundles over OPP with a push in the back and gets penalized.", "OPP is brought down near the TEAM's penalty area by PLAYER.", "PLAYER is booked for committing a foul to stop an attack.", "PLAYER is booked for kicking the ball away from OPPTEAM player.", "PLAYER is booked for preventing a quick OPPTEAM free-kick.", "PLAYER is booked for dissent after angrily appealing to the referee.", "PLAYER is shown a yellow for a foul on OPP.", "PLAYER is booked after lunging into OPP.", "PLAYER brought down OPP to stop a counter-attack.", "PLAYER catches OPP in the face with an elbow.", "PLAYER is booked for dissent.", "PLAYER catches OPP with a late foul.", "PLAYER is shown a yellow card for a handball.", "It's a clumsy challenge from PLAYER, who gets booked again.", "PLAYER crashes into OPP and gets booked.", "PLAYER clips OPP's heels and gets shown a second yellow card."});
            default:
                // Groups all players by club, keeping insertion order.
                LinkedHashMap map = new LinkedHashMap<>();
                for (Object player : PlayerCache.getAllPlayers()) {
                    // Players are keyed by the boxed club id. Each club's list keeps cache order,
                    // and clubs keep their order of first appearance.
                    Integer club = ((Player) player).getClubId();
                    Object group = map.get(club);
                    if (group == null) {
                        group = new ArrayList<>();
                        map.put(club, group);
                    }
                    ((List) group).add(player);
                }
                return map;
        }
    }
}
