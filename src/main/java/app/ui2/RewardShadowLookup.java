/*
 * For a RewardsView2, index 0 may reveal the main reward's CardBig. Index 1 returns a RewardCover,
 * and every other index returns three ImageViews found by generated names.
 */
package app.ui2;

import android.widget.ImageView;

import com.jaldavan.madfut.customViews.CardBig;
import com.jaldavan.madfut.customViews.RewardCover;

import java.util.ArrayList;

import app.model.ItemType;
import app.reward.CardQuery;
import app.ui3.StringUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardShadowLookup implements Function0 {
    public final int index;
    public final RewardsView2 view;

    public RewardShadowLookup(RewardsView2 view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // reveal(true) runs only when all three checks pass: the first reward's itemType
                // is rewardQuery, its cardQuery is non-null and ready, and the main reward has a
                // CardBig. Otherwise index 0 only returns Unit.INSTANCE. An empty rewards list
                // throws here.
                if (view.rewards.get(0).itemType == ItemType.rewardQuery) {
                    CardQuery query = view.rewards.get(0).cardQuery;
                    if (query != null && query.isReady()) {
                        CardBig cardBig = view.getMainReward().getCardBig();
                        if (cardBig != null) {
                            int style = CardBig.DEFAULT_STYLE;
                            cardBig.reveal(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // The cast requires this child to be a RewardCover.
                return (RewardCover) view.findViewById(2131297722);
            default: {
                // The names run from "rewardShadow1" to "rewardShadow3". For example, i = 0 gives
                // "rewardShadow1" at list position 0.
                String[] names = new String[3];
                for (int i = 0; i < 3; i++) {
                    names[i] = "rewardShadow" + (i + 1);
                }
                ArrayList<ImageView> list = new ArrayList<>(3);
                for (int i = 0; i < 3; i++) {
                    // Each name goes through StringUtils.resourceId, and the view found is cast to
                    // ImageView, which throws on a mismatch.
                    list.add((ImageView) view.findViewById(StringUtils.resourceId(names[i])));
                }
                return list;
            }
        }
    }
}
