/*
 * Looks up children of a RewardsDialog through Function0. Index 0 returns one plain view, and any
 * other index returns a fresh list of four TextViews found by generated names.
 */
package app.ui2;

import android.widget.TextView;

import java.util.ArrayList;

import app.ui3.StringUtils;
import kotlin.jvm.functions.Function0;

public final class RewardAmountLookup2 implements Function0 {
    public final int index;
    public final RewardsDialog view;

    public RewardAmountLookup2(RewardsDialog view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which child view of the owner is looked up.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return view.findViewById(2131296421);
            default: {
                // The names run from "rewardAmount1" to "rewardAmount4". For example, i = 2 gives
                // "rewardAmount3", which lands at list position 2.
                String[] names = new String[4];
                for (int i = 0; i < 4; i++) {
                    names[i] = "rewardAmount" + (i + 1);
                }
                ArrayList<TextView> list = new ArrayList<>(4);
                for (int i = 0; i < 4; i++) {
                    // Each name is converted by StringUtils.resourceId before the lookup. The
                    // TextView cast throws if the found view has another type.
                    list.add((TextView) view.findViewById(StringUtils.resourceId(names[i])));
                }
                return list;
            }
        }
    }
}
