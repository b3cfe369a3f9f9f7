/*
 * Looks up children of a RewardPopupView through Function0. Index 0 returns an ImageView, and any
 * other index returns a new list of four TextViews found by generated names.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui3.StringUtils;
import kotlin.jvm.functions.Function0;

public final class RewardNameLookup2 implements Function0 {
    public final int index;
    public final RewardPopupView view;

    public RewardNameLookup2(RewardPopupView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which child view of the owner is looked up.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ImageView) view.findViewById(2131298387);
            default: {
                // This builds four names, "rewardName1" to "rewardName4", so the list has four
                // entries with position k matching suffix k + 1.
                String[] names = new String[4];
                for (int i = 0; i < 4; i++) {
                    names[i] = "rewardName" + (i + 1);
                }
                ArrayList<TextView> list = new ArrayList<>(4);
                for (int i = 0; i < 4; i++) {
                    // Each TextView cast throws if the named view is of a different type.
                    list.add((TextView) view.findViewById(StringUtils.resourceId(names[i])));
                }
                return list;
            }
        }
    }
}
