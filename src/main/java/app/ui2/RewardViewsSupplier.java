/*
 * Adapts a WeeklyRewardsDialog to a Kotlin Function0. Kind 0 returns botBack, kind 1 returns an
 * ImageView by a raw numeric id, and any other kind returns a list of the four rewardAmount
 * TextViews.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import java.util.ArrayList;
import java.util.List;

import app.ui3.StringUtils;
import kotlin.jvm.functions.Function0;

public final class RewardViewsSupplier implements Function0 {
    public final int kind;
    public final WeeklyRewardsDialog owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        List<TextView> rewardAmounts;
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.botBack);
            case 1:
                return (ImageView) this.owner.findViewById(2131296441);
            default:
                // Views are looked up by their resource names rewardAmount1..rewardAmount4
                rewardAmounts = new ArrayList<>(4);
                // i runs from 1 to 4, so index 0 is rewardAmount1 and index 3 is rewardAmount4,
                // filling the capacity of 4 exactly. Each view must be a TextView for the cast to
                // succeed.
                for (int i = 1; i <= 4; i++) {
                    rewardAmounts.add((TextView) this.owner.findViewById(StringUtils.getViewId("rewardAmount" + i)));
                }
                return rewardAmounts;
        }
    }

    public RewardViewsSupplier(WeeklyRewardsDialog weeklyRewardsDialog, int i) {
        this.kind = i;
        this.owner = weeklyRewardsDialog;
    }
}
