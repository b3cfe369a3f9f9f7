/*
 * Acts as a zero-argument factory in which the int id given at construction picks one branch of a
 * single switch on each invoke. Some branches build new adapters, views or dialogs against the
 * main activity. Some return fixed data, such as a phone-or-tablet number, text templates with
 * placeholder tokens, or a grouping of cached players. The rest run side effects through
 * AppServices, the database client, navigation or the consent form, and return Unit. Ids above 28
 * or below 0 fall to the default branch.
 */
package app.sbc;

import app.draft.AppServices;
import app.ui2.SbcGroupAdapter;
import app.adapters.TradingFriendsAdapter;
import app.adapters.TradingFriendsStarAdapter;
import app.market.FragmentNavigator;
import app.cloud.CloudApp;
import app.cloud.DatabaseProvider;
import app.database.DatabaseClient;
import app.database.core.DatabaseReference;
import app.database.core.ValueEvents;
import app.database.core.ValueListener;
import app.model.MatchSubType;
import app.state.ScreenMetrics;
import app.backup2.ConsentFormListener;
import app.squad.AdsManager;
import app.squad.PlayerCache;
import app.trading.TradingFragment;
import app.ui4.ChooseFormationDialog;
import app.ui4.GaldeRexMatchDialog;
import app.ui2.RewardsDivisionView;
import app.ui4.RewardsLayout;
import app.ui4.CodeEntryPanel;
import app.ui4.SuperRoundView;
import app.ui4.PlayMatchView;
import app.ui2.VoteDialogView;
import app.util.EmptyValues;
import util.collections.ArrayUtils;
import util.collections.MapBuilder;
import util.lang.LazyValue;
import util.lang.ValuePair;

import android.util.Log;

import com.google.android.ump.UserMessagingPlatform;
import com.jaldavan.madfut.MainActivity;
import com.jaldavan.madfut.realm.Player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenSupplier implements Function0 {

    /**
     * Chooses the branch taken by invoke. It is final, so one instance always takes the same
     * branch.
     */
    public final int id;

    public ScreenSupplier(int i) {
        this.id = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Used only by case 5 as the tablet result; every other branch ignores it.
        int i2 = 5;
        switch (this.id) {
            case 0:
                // Cases 0 to 3 create a new adapter on every call, and cases 1 to 3 pass null to
                // the constructor, so no adapter is shared between callers.
                return new app.ui2.SbcCellAdapter();
            case 1:
                return new SbcGroupAdapter(null);
            case 2:
                return new TradingFriendsAdapter(null);
            case 3:
                return new TradingFriendsStarAdapter(null);
            case 4:
                // Side-effect branch: the navigation runs immediately and the caller only receives
                // Unit.
                FragmentNavigator.showFragment(6, "Badges");
                return Unit.INSTANCE;
            case 5:
                // Returns 3 when ScreenMetrics reports a non-tablet and 5 on a tablet. The value
                // is boxed as an Integer because invoke returns Object.
                return !ScreenMetrics.isTablet() ? 3 : i2;
            case 6:
                LazyValue metricsState = ScreenMetrics.state;
                return 1.7916F;
            case 7:
                // Builds a reference from the database client bound to the default cloud app at a
                // fixed URL, and does so anew on each invoke.
                return DatabaseClient.getInstance(CloudApp.getDefault(), "https://sample-app-rtdb.example/").getReference();
            case 8:
                // Delegates to MatchSubType.getCurrent, so the result reflects its state at call
                // time.
                return MatchSubType.getCurrent();
            case 9:
                // The ads helper is fetched first so it can be handed to the ConsentFormListener.
                // The UMP privacy options form is shown over the main activity, and the listener
                // is called back later, so this branch returns Unit without waiting for the user.
                AdsManager adsHelper = AppServices.getAdsHelper();
                Log.i("blah", "[UMP] Presenting privacy options form...");
                UserMessagingPlatform.showPrivacyOptionsForm(AppServices.getMainActivity(), new ConsentFormListener(adsHelper, false));
                return Unit.INSTANCE;
            case 10:
                // Returns the EmptyValues.EMPTY constant rather than building a new object.
                return EmptyValues.EMPTY;
            case 11:
                // Keys run from 1 to 59 in order, and each invoke builds a new map from the pairs.
                // The text keeps tokens such as GK, GS^, ASS^ and OPPTEAM unreplaced; this branch
                // does no substitution.
                return MapBuilder.buildMap(new ValuePair[]{new ValuePair(1, "Fantastic awareness and speed from GK, who sprints from goal to beat GS^ to the ball and clear."), new ValuePair(2, "ASS^'s cross finds GS^, who volleys hard but straight at GK, who chose position perfectly."), new ValuePair(3, "Fantastic awareness and speed from GK to rush out and clear."), new ValuePair(4, "GS^ shoots straight at GK, who chose position perfectly."), new ValuePair(5, "GS^ strikes well, but it's saved by GK."), new ValuePair(6, "Good save! GS^'s shot is stopped by GK from close range."), new ValuePair(7, "Super save! GK came rushing in to sweep the ball away."), new ValuePair(8, "The pass finds GS^, but the shot is straight at GK."), new ValuePair(9, "GK gets to the ball first and clears it."), new ValuePair(10, "GS^ curls a shot into the corner, but GK gets a strong hand to it."), new ValuePair(11, "GS^ was 1-on-1, but GK smothers the shot from close range."), new ValuePair(12, "GK gets down to push a curling shot away."), new ValuePair(13, "GS^'s powerful strike is straight at GK, who catches the ball."), new ValuePair(14, "GS^ tries to squeeze it from a tight angle, but GK stops it."), new ValuePair(15, "GK has no trouble collecting the ball."), new ValuePair(16, "GS^ hammers a powerful shot, but GK is there to clear it."), new ValuePair(17, "GS^ lets the ball get away, and GK collects it."), new ValuePair(18, "GK raises a strong fist to block the shot."), new ValuePair(19, "GK rushes forward, slides and blocks the shot."), new ValuePair(20, "But GK smothers the ball before GS^ arrives."), new ValuePair(21, "GS^ unleashes a missile, but it's straight at GK."), new ValuePair(22, "GK makes the save, and the follow-up is over the bar."), new ValuePair(23, "GK has to be on the spot to put away ASS^'s cross."), new ValuePair(24, "GS^ thought the ball is in the net, but GK makes a super save."), new ValuePair(25, "GK is alert and smothers the shot."), new ValuePair(26, "GK gets down quickly to stop the shot into the bottom corner."), new ValuePair(27, "GS^ only had the goalkeeper to beat, but GK made a great save."), new ValuePair(28, "It was a great chance for OPPTEAM, but GK smothers the ball."), new ValuePair(29, "Double save! GK parries the first shot, then stops the follow-up with the feet."), new ValuePair(30, "GK rises highest in the area to stop ASS^'s cross."), new ValuePair(31, "GK gets in front of a low cross to prevent a tap-in."), new ValuePair(32, "GK makes a diving save at the far post."), new ValuePair(33, "GK gets down quickly to stop ASS^'s cross."), new ValuePair(34, "GK sees the pass and clears it before it reaches the attacker."), new ValuePair(35, "Save! GK guesses right, and dives to parry the ball."), new ValuePair(36, "GS^ is denied! It's a decent penalty, but GK gets fingertips to it!"), new ValuePair(37, "GK saves it! Defender is first to the rebound and clears it."), new ValuePair(38, "What a save! GK dives, but puts the ball out with the feet."), new ValuePair(39, "GK sprints from goal to beat GS^ to the ball and clear."), new ValuePair(40, "GS^'s strike is powerful, but GK chose the position well."), new ValuePair(41, "GK makes a comfortable save to deny GS^."), new ValuePair(42, "Great save! GK stops GS^'s low shot with the feet."), new ValuePair(43, "GS^ was 1-on-1, but GK rushed out and claimed the ball."), new ValuePair(44, "GK reads the attack well, and sends the ball out for a corner."), new ValuePair(45, "GK reads the game well and claims the ball."), new ValuePair(46, "GK makes a fantastic save and puts it out for a corner."), new ValuePair(47, "GK shows great reaction and makes a save from close range."), new ValuePair(48, "The shot was going into the far corner, but GK pushes it away."), new ValuePair(49, "GS^ fires on target, but GK makes a confident save."), new ValuePair(50, "GK makes a save with the feet to stop a shot from tight angle."), new ValuePair(51, "GS^'s shot is predictable and doesn't trouble GK."), new ValuePair(52, "GK raises a strong fist to block the cross."), new ValuePair(53, "GK slides and blocks the shot from a narrow angle."), new ValuePair(54, "But GK smothers it."), new ValuePair(55, "The ball loops towards the top corner, but GK puts it away."), new ValuePair(56, "GK makes an excellent save with the feet."), new ValuePair(57, "GK manages to block the shot from a narrow angle."), new ValuePair(58, "GS^ thumps in a low strike, but GK is alert."), new ValuePair(59, "GK denies GS^ with a top save.")});
            case 12:
                // Injury lines keep their PLAYER and OPP tokens as written and are returned as a
                // List in the order shown. A new array is built on every invoke before conversion.
                return ArrayUtils.toList(new String[]{"PLAYER is receiving treatment on the left leg after being caught by OPP's studs.", "PLAYER has sat down, and it looks like it's a muscle problem.", "PLAYER goes down with a knock to the knee after an awkward landing.", "PLAYER is down with an injury following a collision with OPP.", "Stoppage in play here as PLAYER is down with a shoulder injury.", "PLAYER is down and appears to have the right ankle caught by OPP.", "Physios are on the field as PLAYER requires treatment following a tackle.", "PLAYER goes down off the ball under no pressure.", "PLAYER is down following a challenge by OPP.", "PLAYER will require treatment after a rough tackle.", "PLAYER goes down with a lower leg injury.", "PLAYER pulled up with a muscle injury.", "PLAYER goes down following a challenge.", "PLAYER is holding the back of the left leg. It doesn't look good.", "PLAYER is in pain following a sprint.", "PLAYER has been limping since the tackle on OPP.", "PLAYER and OPP collide in the box, and both are receiving treatment.", "It looks like PLAYER has a hamstring issue.", "PLAYER might not be able to continue after an injury.", "PLAYER goes down with a foot injury.", "PLAYER tried to walk off an earlier injury, but it's still a concern.", "PLAYER must be evaluated following a head collision.", "PLAYER twisted the left knee when wrestling for the ball.", "PLAYER is holding the right hamstring after reaching for the ball.", "PLAYER is down with a muscle injury.", "PLAYER is down after a rough challenge by OPP.", "PLAYER is on the ground with what appears to be an ankle injury.", "PLAYER is in serious discomfort and is being tended to by the medical stuff.", "Referee pauses the game as PLAYER is down with an injury.", "PLAYER gets the left ankle caught by a poor tackle from OPP.", "PLAYER lands awkwardly on the right knee.", "PLAYER and OPP have a nasty clash of heads as they both battle for the ball."});
            case 13:
                // Shoot-out lines keep their caret-marked words and the SCORE token as written.
                return ArrayUtils.toList(new String[]{"The Extra Time is over, and the champions will be determined in a ^penalty shoot-out^!", "The match remains tied after Extra Time, and everything will be decided in a ^penalty shootout^!", "We are going to a ^penalty shoot-out^! What a dramatic end to the tournament.", "There is nothing that separates the teams after Extra Time, and it will go to a ^penalty shoot-out^!", "The teams finish level, and it will be decided in a ^penalty shoot-out^!", "It ends SCORE after Extra Time, and it goes to a ^penalty-shootout^!", "The score is still level, and we have a ^penalty shoot-out^ to see who will lift the trophy.", "We are heading to a ^penalty shoot-out^ after Extra Time ends in a draw."});
            case 14:
                // Save lines that name only GK and carry no shooter token, unlike the keyed map in
                // case 11.
                return ArrayUtils.toList(new String[]{"It's a powerful shot, but GK is there to clear it.", "GK raises a strong fist to block the shot.", "GK blocks the shot with the feet.", "The strike is straight at GK.", "GK makes a super save!", "GK smothers the shot.", "GK gets down quickly to stop the shot.", "GK makes a great save.", "Incredible double save by GK!", "GK makes a diving save.", "GK saves it by parrying the ball away!", "GK parries the shot away and follow-up is over the bar.", "GK makes a fantastic save and puts it out for a corner.", "GK shows a great reaction and makes the save.", "GK pushes a dangerous shot away.", "GK gets fingertips on the ball to keep it out.", "GK makes an excellent save.", "GK makes an excellent save with the feet.", "GK manages to block a good shot.", "GK denies the opponent with a top save."});
            case 15:
                // No-op branch that returns Unit and touches nothing.
                return Unit.INSTANCE;
            case 16:
                // Triggers a refresh of the player stats helper and returns Unit.
                AppServices.getPlayerStatsHelper().refresh();
                return Unit.INSTANCE;
            case 17:
                // Groups the cached players by rating, keeping their order.
                ArrayList cachedPlayers = PlayerCache.players;
                // For cached ratings 85, 90, 85, the result is {85=[first, third], 90=[second]}:
                // rating keys appear in first-seen order. An empty cache gives an empty map, and
                // any entry that is not a Player throws ClassCastException at the cast.
                LinkedHashMap playersByRating = new LinkedHashMap<>();
                for (Object item : cachedPlayers) {
                    Integer rating = ((Player) item).getRating();
                    // Each rating's list is created the first time that rating is seen and
                    // appended to afterwards.
                    Object group = playersByRating.get(rating);
                    if (group == null) {
                        group = new ArrayList<>();
                        playersByRating.put(rating, group);
                    }
                    ((List) group).add(item);
                }
                return playersByRating;
            case 18:
                // Connects the client before its reference field is read, then schedules a
                // ValueListener built on that reference with argument 1. The branch returns Unit
                // without waiting for any value.
                DatabaseClient databaseClient2 = DatabaseProvider.get();
                databaseClient2.connect();
                DatabaseReference databaseReference = databaseClient2.reference;
                ValueEvents eventType = ValueEvents.VALUE;
                databaseReference.schedule(new ValueListener(databaseReference, 1));
                return Unit.INSTANCE;
            case 19:
                // The pack opener result is cleared only while the trading fragment has a cancel
                // request pending; otherwise nothing changes.
                if (AppServices.getTradingFragment().cancelRequested) {
                    AppServices.getPackOpenerResult().reset();
                }
                return Unit.INSTANCE;
            case 20:
                AppServices.getDraftPuzzlesFragment().setEnabled(false);
                return Unit.INSTANCE;
            case 21:
                boolean started = MainActivity.started;
                AppServices.getTradingFragment();
                // Resets TradingFragment's static state, which does not depend on any instance.
                TradingFragment.resetStaticState();
                return Unit.INSTANCE;
            case 22:
                // Cases 22 to 28 and the default each build a new view or dialog with the main
                // activity as context, so every invoke yields a fresh instance.
                return new VoteDialogView(AppServices.getMainActivity());
            case 23:
                return new CodeEntryPanel(AppServices.getMainActivity());
            case 24:
                return new PlayMatchView(AppServices.getMainActivity());
            case 25:
                return new RewardsLayout(AppServices.getMainActivity());
            case 26:
                return new RewardsDivisionView(AppServices.getMainActivity());
            case 27:
                return new SuperRoundView(AppServices.getMainActivity());
            case 28:
                return new GaldeRexMatchDialog(AppServices.getMainActivity());
            default:
                // Every id outside 0 to 28, negatives included, gets a new ChooseFormationDialog.
                return new ChooseFormationDialog(AppServices.getMainActivity());
        }
    }
}
