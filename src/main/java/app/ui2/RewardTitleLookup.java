/*
 * For a ChampionRewardsView, kind 0 returns the btnChangeTeams view. Any other kind returns four
 * TextViews whose names, rewardName1 to rewardName4, are turned into ids through
 * StringUtils.getViewId.
 */
package app.ui2;

import android.widget.TextView;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class RewardTitleLookup
        implements Function0<Object> {

    public final int kind;
    public final ChampionRewardsView owner;

    public RewardTitleLookup(ChampionRewardsView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        ChampionRewardsView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.btnChangeTeams);

        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = "rewardName" + (i + 1);
        }

        ArrayList views = new ArrayList(4);
        for (int i = 0; i < 4; i++) {
            // Index i holds the view named rewardName with suffix i + 1, so index 0 is
            // rewardName1. RewardAmountLookup builds its rewardAmount list on the same view type
            // in the same way.
            views.add((TextView)view.findViewById(StringUtils.getViewId(names[i])));
        }
        return views;
    }
}
