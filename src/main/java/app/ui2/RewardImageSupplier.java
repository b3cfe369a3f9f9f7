/*
 * Adapts a WeeklyRewardsDialog to a Kotlin Function0. Kind 0 returns the rewardPrompt view, and
 * any other kind builds a list of the four rewardImage covers.
 */
package app.ui2;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import java.util.ArrayList;
import java.util.List;

import app.ui3.StringUtils;
import kotlin.jvm.functions.Function0;

public final class RewardImageSupplier implements Function0 {
    public final int kind;
    public final WeeklyRewardsDialog owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        List<RewardCover> rewardIcons;
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.rewardPrompt);
            default:
                // Views are looked up by their resource names rewardImage1..rewardImage4
                rewardIcons = new ArrayList<>(4);
                // i runs from 1 to 4, so index 0 holds rewardImage1 and index 3 holds
                // rewardImage4. Each view must be a RewardCover or the cast throws
                // ClassCastException, while a null lookup result is added to the list as null.
                for (int i = 1; i <= 4; i++) {
                    rewardIcons.add((RewardCover) this.owner.findViewById(StringUtils.getViewId("rewardImage" + i)));
                }
                return rewardIcons;
        }
    }

    public RewardImageSupplier(WeeklyRewardsDialog weeklyRewardsDialog, int i) {
        this.kind = i;
        this.owner = weeklyRewardsDialog;
    }
}
