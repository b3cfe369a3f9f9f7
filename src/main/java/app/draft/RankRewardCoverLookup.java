/*
 * Resolves one view of the rank rewards panel on demand for the index fixed at construction,
 * acting as a Kotlin no-argument function. Each invoke searches the fragment's root view afresh,
 * so the result reflects whatever layout is current. Index 3 yields a list of the three
 * claim-reward covers in order. Any index other than 0 to 6 returns the rewards number label.
 */
package app.draft;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/** Looks up a view of the rank rewards panel, selected by index. */
public final class RankRewardCoverLookup implements Function0 {
    public final int index;
    public final DraftMenuFragment fragment;

    public RankRewardCoverLookup(DraftMenuFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (index) {
            case 0:
                return fragment.getRootView().findViewById(R.id.ranksRewardOverlayLeft);
            case 1:
                return (TextView) fragment.getRootView().findViewById(R.id.ranksRewardTitle);
            case 2:
                return (ImageView) fragment.getRootView().findViewById(R.id.ranksLeftBadge);
            case 3:
                // The cover ids are built by name, from ranksClaimRewardsCover1 to
                // ranksClaimRewardsCover3, so the list always has three entries in that order.
                String[] strArr = new String[3];
                for (int i = 0; i < 3; i++) {
                    strArr[i] = "ranksClaimRewardsCover" + (i + 1);
                }
                ArrayList arrayList = new ArrayList(3);
                for (int i = 0; i < 3; i++) {
                    // Each result is cast to RewardCover, so a view of another type under one of
                    // these names throws ClassCastException here.
                    arrayList.add((RewardCover) fragment.getRootView().findViewById(StringUtils.getViewId(strArr[i])));
                }
                return arrayList;
            case 4:
                return (TextView) fragment.getRootView().findViewById(R.id.ranksRewardLevel);
            case 5:
                return fragment.getRootView().findViewById(R.id.ranksRewardCoverLeft);
            case 6:
                return fragment.getRootView().findViewById(R.id.ranksRewardCoverTop);
            default:
                return (TextView) fragment.getRootView().findViewById(R.id.ranksRewardNumber);
        }
    }
}
