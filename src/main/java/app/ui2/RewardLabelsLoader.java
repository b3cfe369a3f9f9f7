/*
 * For a RewardsDialogView, kind 0 builds a new list of the three TextViews named rewardName1 to
 * rewardName3, each resolved to an id by StringUtils.getViewId. Any other kind returns a single
 * TextView found by a fixed id.
 */
package app.ui2;

import android.widget.TextView;

import java.util.ArrayList;

import app.ui3.StringUtils;

import kotlin.jvm.functions.Function0;

public final class RewardLabelsLoader implements Function0 {
    public final int kind;
    public final RewardsDialogView owner;

    public RewardLabelsLoader(RewardsDialogView rewardsDialogView, int i) {
        this.kind = i;
        this.owner = rewardsDialogView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Views are resolved by their resource names rewardName1..rewardName3
                String[] keys = new String[3];
                int n = 0;
                while (n < 3) {
                    keys[n] = "rewardName" + (n + 1);
                    n++;
                }
                // List order follows the names, so index 0 is rewardName1 and index 2 is
                // rewardName3, and every invoke builds a new list.
                ArrayList list = new ArrayList(3);
                for (String str : keys) {
                    list.add((TextView) this.owner.findViewById(StringUtils.getViewId(str)));
                }
                return list;
            default:
                return (TextView) this.owner.findViewById(2131296430);
        }
    }
}
