/*
 * Adapts a WeeklyRewardsDialog to a Kotlin Function0. Kind 0 claims based on the first reward, and
 * any other kind returns an ImageView found by a raw numeric id.
 */
package app.ui2;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.draft.AppServices;
import app.state.AppState;
import app.state.PackSource;
import app.pack.PackOpener;
import app.reward.CardQuery;

public final class RewardClaimSupplier implements Function0 {
    public final int kind;
    public final WeeklyRewardsDialog owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        WeeklyRewardsDialog weeklyRewardsDialog;
        switch (this.kind) {
            case 0:
                weeklyRewardsDialog = this.owner;
                // The flag is raised before the query check, so it is set even when no pack is
                // prepared.
                AppState.needsRefresh = true;
                // Only the first reward's query is read, which requires rewards to hold at least
                // one entry.
                CardQuery cardQuery = weeklyRewardsDialog.rewards.get(0).query;
                // A null query, or one without player ids, skips the pack setup. Otherwise
                // planType becomes rewardQuery before prepareRewardPack and then reportIssue run.
                if (cardQuery != null && cardQuery.hasPlayerIds()) {
                    AppState.planType = PackSource.rewardQuery;
                    AppServices.prepareRewardPack();
                    PackOpener.reportIssue();
                }
                return Unit.INSTANCE;
            default:
                return (ImageView) this.owner.findViewById(2131297000);
        }
    }

    public RewardClaimSupplier(WeeklyRewardsDialog weeklyRewardsDialog, int i) {
        this.kind = i;
        this.owner = weeklyRewardsDialog;
    }
}
