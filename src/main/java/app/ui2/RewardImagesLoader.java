/*
 * For a RewardDialog, kind 0 gathers the four RewardCover views named rewardImage1 to rewardImage4
 * into a new list. Any other kind sets AppState.actionFlag and, if the first reward's card query
 * has player ids, sets AppState.planType to PackSource.rewardQuery before calling PackOpener.open.
 */
package app.ui2;

import com.jaldavan.madfut.customViews.RewardCover;

import java.util.ArrayList;

import app.state.AppState;
import app.reward.CardQuery;
import app.draft.AppServices;
import app.pack.PackOpener;
import app.state.PackSource;
import app.ui3.StringUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardImagesLoader implements Function0 {
    public final int kind;
    public final RewardDialog owner;

    public RewardImagesLoader(RewardDialog rewardDialog, int i) {
        this.kind = i;
        this.owner = rewardDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Views are resolved by their resource names rewardImage1..rewardImage4
                String[] keys = new String[4];
                int n = 0;
                while (n < 4) {
                    keys[n] = "rewardImage" + (n + 1);
                    n++;
                }
                // Index i holds the cover named rewardImage(i+1); for example, index 3 is
                // rewardImage4.
                ArrayList list = new ArrayList(4);
                for (String str : keys) {
                    list.add((RewardCover) this.owner.findViewById(StringUtils.getViewId(str)));
                }
                return list;
            default:
                AppState.actionFlag = true;
                // get(0) needs a non-empty rewards list. A null query, or one without player ids,
                // skips the pack opening and leaves only the flag set.
                CardQuery cardQueryName = this.owner.rewards.get(0).cardQueryName;
                if (cardQueryName != null && cardQueryName.hasPlayerIds()) {
                    AppState.planType = PackSource.rewardQuery;
                    AppServices.getPacksHelper();
                    PackOpener.open();
                }
                return Unit.INSTANCE;
        }
    }
}
