/*
 * For a ChampionRewardsView, kind 0 returns the rewardsBar view. Any other kind returns a list of
 * four TextViews, found by the names rewardAmount1 to rewardAmount4 through StringUtils.getViewId.
 */
package app.ui2;

import android.widget.TextView;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class RewardAmountLookup
        implements Function0<Object> {

    public final int kind;
    public final ChampionRewardsView owner;

    public RewardAmountLookup(ChampionRewardsView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        ChampionRewardsView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.rewardsBar);

        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = "rewardAmount" + (i + 1);
        }

        ArrayList views = new ArrayList(4);
        for (int i = 0; i < 4; i++) {
            // List order follows the name suffix, so index 3 holds rewardAmount4. The cast
            // requires each id to name a TextView.
            views.add((TextView)view.findViewById(StringUtils.getViewId(names[i])));
        }
        return views;
    }
}
