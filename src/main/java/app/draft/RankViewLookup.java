/*
 * Resolves one view of the ranks panel on demand for the index fixed at construction, implementing
 * Kotlin's no-argument function type. Every invoke repeats the search in the fragment's root view
 * and returns a single view, with each of the indexes 0 to 6 mapped to one id.
 */
package app.draft;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.ProgressRing;

import kotlin.jvm.functions.Function0;

/** Looks up a view of the ranks panel, selected by index. */
public final class RankViewLookup implements Function0 {
    public final int index;
    public final DraftMenuFragment fragment;

    public RankViewLookup(DraftMenuFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any index other than 0 to 6 returns the rank points label, so an out-of-range index
        // never fails and silently yields that view.
        switch (index) {
            case 0:
                return fragment.getRootView().findViewById(R.id.ranksRewardsWhiteBg);
            case 1:
                return (TextView) fragment.getRootView().findViewById(R.id.ranksRewardClaimed);
            case 2:
                return fragment.getRootView().findViewById(R.id.ranksRewardTop);
            case 3:
                return (ImageView) fragment.getRootView().findViewById(R.id.ranksRewardCupLogo);
            case 4:
                return (ProgressRing) fragment.getRootView().findViewById(R.id.ranksProgressRing);
            case 5:
                return fragment.getRootView().findViewById(R.id.ranksRewardOverlay);
            case 6:
                return (ImageView) fragment.getRootView().findViewById(R.id.ranksTopBadge);
            default:
                return (TextView) fragment.getRootView().findViewById(R.id.ranksRankPoints);
        }
    }
}
