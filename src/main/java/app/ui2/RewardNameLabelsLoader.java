/*
 * For a RewardDialog, kind 0 returns a view by fixed id. Any other kind builds a new list of the
 * four TextViews named rewardName1 to rewardName4, each resolved to an id by
 * StringUtils.getViewId.
 */
package app.ui2;

import android.widget.TextView;

import java.util.ArrayList;

import app.ui3.StringUtils;
import kotlin.jvm.functions.Function0;

public final class RewardNameLabelsLoader implements Function0 {
    public final int kind;
    public final RewardDialog owner;

    public RewardNameLabelsLoader(RewardDialog rewardDialog, int i) {
        this.kind = i;
        this.owner = rewardDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(2131296421);
            default:
                // Views are resolved by their resource names rewardName1..rewardName4
                String[] keys = new String[4];
                int n = 0;
                while (n < 4) {
                    keys[n] = "rewardName" + (n + 1);
                    n++;
                }
                // Index i holds the label named rewardName(i+1); for example, index 3 is
                // rewardName4. A new list is returned on every call.
                ArrayList list = new ArrayList(4);
                for (String str : keys) {
                    list.add((TextView) this.owner.findViewById(StringUtils.getViewId(str)));
                }
                return list;
        }
    }
}
