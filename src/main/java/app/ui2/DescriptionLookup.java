/*
 * Looks up views of a SquadRewardView by kind. Kind 0 returns the three description TextViews in
 * order, kind 1 returns the two RewardCover views, and any other kind returns btnDontUpgrade. Both
 * list cases build names with a 1-based suffix and turn each name into an id through
 * StringUtils.getViewId.
 */
package app.ui2;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class DescriptionLookup
        implements Function0<Object> {

    public final int kind;
    public final SquadRewardView owner;

    public DescriptionLookup(SquadRewardView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        SquadRewardView view = owner;
        int which = kind;
        if (which == 0) {

            // Names run from description1 to description3. List index i holds the view whose name
            // ends in i + 1, so index 0 is description1.
            String[] names = new String[3];
            for (int i = 0; i < 3; i++) {
                names[i] = "description" + (i + 1);
            }

            ArrayList views = new ArrayList(3);
            for (int i = 0; i < 3; i++) {
                views.add((TextView)view.findViewById(StringUtils.getViewId(names[i])));
            }
            return views;
        }
        if (which == 1) {
            String[] names = new String[2];
            for (int i = 0; i < 2; i++) {
                names[i] = "rewardCover" + (i + 1);
            }

            ArrayList covers = new ArrayList(2);
            for (int i = 0; i < 2; i++) {
                covers.add((RewardCover)view.findViewById(StringUtils.getViewId(names[i])));
            }
            return covers;
        }
        return view.findViewById(R.id.btnDontUpgrade);
    }
}
