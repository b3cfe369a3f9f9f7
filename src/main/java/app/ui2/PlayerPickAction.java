/*
 * Kind 1 applies the result of a substitution. Depending on whether the dialog's player is an
 * attacker and on greatFlag, it changes the match state's attack or defense factor, sets the pack
 * helper's correct count, and sets the event's chanceType from a fixed set of candidates for that
 * case. It then sets the player as the event's primary player and weights an assist pick over the
 * other non-defensive match players. Finally it adds the event to the pack helper and slides the
 * dialog off to the left. Kind 0 and any other kind return views.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.realm.Player;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.draft.AppServices;
import app.content.MatchCommentary;
import app.state.ScreenMetrics;
import app.ui3.AnimationsKt;
import app.util.RandomUtils;

public final class PlayerPickAction implements Function0 {
	
	public final int kind;
	public final SubstitutionDialog owner;
	
	public PlayerPickAction(SubstitutionDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = (ImageView) this.owner.findViewById(2131296398);
                return obj;
            }
            case 1: {
                SubstitutionDialog _this_ = this.owner;
                // The factors build up on the shared match state. Two great attacking picks raise
                // attackFactor by 0.2 in total, since nothing here resets it.
                if (_this_.player.isAttacker()) {
                    if (_this_.greatFlag) {
                        AppServices.getMatchState().attackFactor += 0.1F;
                        AppServices.getPackHelper().setNumCorrect(10);
                        _this_.event.chanceType = I6.w.W(I6.p_2.h(new MatchCommentary.ChanceType[]{MatchCommentary.ChanceType.oneOnOne, MatchCommentary.ChanceType.tapIn}), Z6.c_2.a);
                    } else {
                        AppServices.getMatchState().attackFactor += 0.05F;
                        AppServices.getPackHelper().setNumCorrect(7);
                        _this_.event.chanceType = I6.w.W(I6.p_2.h(new MatchCommentary.ChanceType[]{MatchCommentary.ChanceType.volley, MatchCommentary.ChanceType.outsideTheBox,
                                MatchCommentary.ChanceType.headerShot}), Z6.c_2.a);
                    }
                } else {
                    // Non-attackers lower defenseFactor. Both non-attacker branches use the same
                    // two candidate chance types and differ only in the amount and the count.
                    if (_this_.greatFlag) {
                        AppServices.getMatchState().defenseFactor -= 0.15F;
                        AppServices.getPackHelper().setNumCorrect(4);
                        _this_.event.chanceType = I6.w.W(I6.p_2.h(new MatchCommentary.ChanceType[]{MatchCommentary.ChanceType.headerShot, MatchCommentary.ChanceType.corner}), Z6.c_2.a);
                    } else {
                        AppServices.getMatchState().defenseFactor -= 0.08F;
                        AppServices.getPackHelper().setNumCorrect(2);
                        _this_.event.chanceType = I6.w.W(I6.p_2.h(new MatchCommentary.ChanceType[]{MatchCommentary.ChanceType.headerShot, MatchCommentary.ChanceType.corner}), Z6.c_2.a);
                    }
                }
                // The primary player is set before the assist search. The filter below leaves out
                // that same player by equals, so a player is never their own assist.
                _this_.event.setPrimaryPlayer(_this_.player);
                Iterable players = AppServices.getMatchState().players;
                ArrayList<Player> candidates = new ArrayList<>();
                // Only non-defensive players other than the picked one qualify. If none do,
                // candidates and weights are both empty when passed to weightedRandom.
                for (Object o : players) {
                    Player candidate = (Player) o;
                    if (!candidate.isDefensive() && !candidate.equals(_this_.player)) {
                        candidates.add(candidate);
                    }
                }
                MatchCommentary event = _this_.event;
                // each candidate is weighted by the square of its control
                ArrayList<Integer> weights = new ArrayList<>(I6.q_2.o(candidates, 10));
                for (Player candidate : candidates) {
                    // Example: controls 80 and 60 give weights 6400 and 3600, a 64 to 36 ratio
                    // rather than 80 to 60, so higher control counts for more.
                    int control = candidate.getControl();
                    weights.add(Integer.valueOf(candidate.getControl() * control));
                }
                // The weights are built in the same order as candidates, so index i of weights
                // belongs to candidate i.
                event.assistPlayer = (Player) RandomUtils.weightedRandom(candidates, weights);
                // The event is added only after chanceType, the primary player and the assist are
                // all set.
                AppServices.getPackHelper().addEvent(_this_.event);
                // Slides the dialog left by a full screen width. A CardSmallGetter of kind 1 is
                // handed to translateX, and that getter detaches the dialog from its parent.
                AnimationsKt.translateX(_this_, 0, -ScreenMetrics.getScreenWidth(), 200, null, null, new CardSmallGetter(_this_, 1), 56);
                return Unit.INSTANCE;
            }
            default: {
                Object obj = (TextView) this.owner.findViewById(2131296756);
                return obj;
            }
        }
    }
}
