/*
 * For a RewardsView, kind 0 may reveal the main reward card and yields Unit, and kind 1 returns
 * the cardName view. Any other kind returns three TextViews named rewardName1 to rewardName3,
 * built the same way as the rewardAmount list in RewardCardLookup.
 */
package app.ui2;

import android.widget.TextView;

import app.model.ItemType;
import app.reward.CardQuery;
import app.ui3.StringUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardBig;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardNameLookup
        implements Function0<Object> {

    public final int kind;
    public final RewardsView owner;

    public RewardNameLookup(RewardsView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        RewardsView view = owner;
        int which = kind;
        if (which == 0) {
            // The card is revealed only when the first reward is of type rewardQuery, has a
            // non-null query, that query has player ids, and the main reward has a big card. Any
            // failed check leaves the card as it is.
            if (view.rewards.get(0).type == ItemType.rewardQuery) {
                CardQuery query = view.rewards.get(0).query;
                if (query != null && query.hasPlayerIds()) {
                    CardBig cardBig = view.getMainReward().getCardBig();
                    if (cardBig != null) {
                        cardBig.showCard(true);
                    }
                }
            }
            return Unit.INSTANCE;
        }
        if (which == 1) return view.findViewById(R.id.cardName);

        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = "rewardName" + (i + 1);
        }

        ArrayList views = new ArrayList(3);
        for (int i = 0; i < 3; i++) {
            views.add((TextView)view.findViewById(StringUtils.getViewId(names[i])));
        }
        return views;
    }
}
