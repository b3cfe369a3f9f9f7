/*
 * For a RewardPopupView, index 0 returns a child view. Any other index raises the refresh flag
 * and, if the first reward carries a ready CardQuery, sets the plan type and opens a pack.
 */
package app.ui2;

import app.draft.AppServices;
import app.state.AppState;
import app.state.PackSource;
import app.pack.PackOpener;
import app.reward.CardQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardQuerySubmitter implements Function0 {
    public final int index;
    public final RewardPopupView view;

    public RewardQuerySubmitter(RewardPopupView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return view.findViewById(2131296999);
            default: {
                AppState.refreshNeeded = true;
                // rewards.get(0) throws if the owner's list is empty. By that point refreshNeeded
                // has already been set.
                CardQuery query = view.rewards.get(0).cardQuery;
                // Pack opening needs both a non-null query and isReady() to return true. In that
                // case planType is set to rewardQuery before prepareRewardQuery and
                // PackOpener.open are called, so both run with that plan type already in place.
                if (query != null && query.isReady()) {
                    AppState.planType = PackSource.rewardQuery;
                    AppServices.prepareRewardQuery();
                    PackOpener.open();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
