/*
 * Serves a RewardsView by kind. Kind 0 acts on the main reward card and yields Unit, kind 1
 * returns the cardPrice view, and any other kind returns the three TextViews named rewardAmount1
 * to rewardAmount3. The kind 0 path sets AppState.userActed, hides the card's shimmer frame and,
 * when the first reward's query has player ids, sets the plan type and calls
 * PackOpener.reportIssue().
 */
package app.ui2;

import android.widget.TextView;

import app.draft.AppServices;
import app.state.AppState;
import app.state.PackSource;
import app.pack.PackOpener;
import app.reward.CardQuery;
import app.ui3.StringUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardBig;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardCardLookup
        implements Function0<Object> {

    public final int kind;
    public final RewardsView owner;

    public RewardCardLookup(RewardsView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        RewardsView view = owner;
        int which = kind;
        if (which == 0) {
            AppState.userActed = true;
            CardBig cardBig = view.getMainReward().getCardBig();
            // The main reward may have no big card, in which case only the shimmer step is
            // skipped.
            if (cardBig != null) {
                cardBig.hideShimmerFrame();
            }

            // Only the first reward is checked, and an empty rewards list makes get(0) throw.
            CardQuery query = view.rewards.get(0).query;
            if (query != null && query.hasPlayerIds()) {
                AppState.planType = PackSource.rewardQuery;
                AppServices.getPacksHelper();
                PackOpener.reportIssue();
            }
            return Unit.INSTANCE;
        }
        if (which == 1) return view.findViewById(R.id.cardPrice);

        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = "rewardAmount" + (i + 1);
        }

        ArrayList views = new ArrayList(3);
        for (int i = 0; i < 3; i++) {
            views.add((TextView)view.findViewById(StringUtils.getViewId(names[i])));
        }
        return views;
    }
}
