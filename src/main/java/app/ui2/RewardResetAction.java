/*
 * Drives a RewardsView2 through Function0. Index 0 resets the main reward's CardBig and may open a
 * pack for a ready reward query. Index 1 returns a TextView, and every other index returns three
 * reward-name TextViews.
 */
package app.ui2;

import android.widget.TextView;

import com.jaldavan.madfut.customViews.CardBig;

import java.util.ArrayList;

import app.draft.AppServices;
import app.state.AppState;
import app.state.PackSource;
import app.pack.PackOpener;
import app.reward.CardQuery;
import app.ui3.StringUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardResetAction implements Function0 {
    public final int index;
    public final RewardsView2 view;

    public RewardResetAction(RewardsView2 view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                // The refresh flag is raised on every index-0 call, whether or not a pack is
                // opened later.
                AppState.refreshNeeded = true;
                CardBig cardBig = view.getMainReward().getCardBig();
                // getCardBig may give null. In that case only the reset is skipped, and the query
                // check below still runs.
                if (cardBig != null) {
                    cardBig.reset();
                }
                // The first entry of the owner's rewards list is read, so an empty list throws
                // here, after the reset.
                CardQuery query = view.rewards.get(0).cardQuery;
                // When the query is present and ready, planType is set to rewardQuery first, then
                // prepareRewardQuery and PackOpener.open are called in that order.
                if (query != null && query.isReady()) {
                    AppState.planType = PackSource.rewardQuery;
                    AppServices.prepareRewardQuery();
                    PackOpener.open();
                }
                return Unit.INSTANCE;
            }
            case 1:
                return (TextView) view.findViewById(2131297513);
            default: {
                // The names run from "rewardName1" to "rewardName3". For example, i = 1 yields
                // "rewardName2" at list position 1.
                String[] names = new String[3];
                for (int i = 0; i < 3; i++) {
                    names[i] = "rewardName" + (i + 1);
                }
                ArrayList<TextView> list = new ArrayList<>(3);
                for (int i = 0; i < 3; i++) {
                    list.add((TextView) view.findViewById(StringUtils.resourceId(names[i])));
                }
                return list;
            }
        }
    }
}
