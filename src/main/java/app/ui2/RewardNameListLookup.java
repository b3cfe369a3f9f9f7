/*
 * Looks up children of a RewardsDialog through Function0. Index 0 returns one plain view, and
 * every other index returns a fresh list of three TextViews named "rewardName1" to "rewardName3".
 */
package app.ui2;

import android.widget.TextView;

import java.util.ArrayList;

import app.ui3.StringUtils;
import kotlin.jvm.functions.Function0;

public final class RewardNameListLookup implements Function0 {
    public final int index;
    public final RewardsDialog view;

    public RewardNameListLookup(RewardsDialog view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which child view of the owner is looked up.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return view.findViewById(2131296999);
            default: {
                // Only three names are built here, so position 0 maps to "rewardName1" and
                // position 2 maps to "rewardName3".
                String[] names = new String[3];
                for (int i = 0; i < 3; i++) {
                    names[i] = "rewardName" + (i + 1);
                }
                ArrayList<TextView> list = new ArrayList<>(3);
                for (int i = 0; i < 3; i++) {
                    // The list keeps the order of the name suffixes. Each entry is a TextView
                    // found through the id that StringUtils.resourceId gives for its name.
                    list.add((TextView) view.findViewById(StringUtils.resourceId(names[i])));
                }
                return list;
            }
        }
    }
}
