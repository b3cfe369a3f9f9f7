/*
 * For a RewardsDivisionView, kind 0 returns a view by id. Any other kind sets AppState.actionFlag
 * and, when the first reward's card query has player ids, sets AppState.planType to
 * PackSource.rewardQuery and calls PackOpener.open.
 */
package app.ui2;

import app.state.AppState;
import app.state.PackSource;
import app.reward.CardQuery;
import app.draft.AppServices;
import app.pack.PackOpener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardClaimAction implements Function0 {
    public final int kind;
    public final RewardsDivisionView owner;

    public RewardClaimAction(RewardsDivisionView rewardsDivisionView, int i) {
        this.kind = i;
        this.owner = rewardsDivisionView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(2131296999);
            default:
                AppState.actionFlag = true;
                // rewards.get(0) needs at least one reward, and only the first reward's query is
                // checked. A null query, or one without player ids, leaves actionFlag as the only
                // change.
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
