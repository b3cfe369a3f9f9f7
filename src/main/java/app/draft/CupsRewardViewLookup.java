/*
 * Resolves one view of the cups reward panel on demand, chosen by the index fixed at construction,
 * acting as a Kotlin no-argument function. Each invoke searches the fragment's root view again,
 * and nothing is cached here. Indexes 0 to 6 each pick a particular view, except index 5, which
 * returns a list of three labels. Any other index falls back to the reward label.
 */
package app.draft;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/** Looks up a view of the cups reward panel, selected by index. */
public final class CupsRewardViewLookup implements Function0 {
    public final int index;
    public final DraftMenuFragment fragment;

    public CupsRewardViewLookup(DraftMenuFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every index outside 0 to 6, negatives included, reaches the default branch instead of
        // failing.
        switch (index) {
            case 0:
                return (TextView) fragment.getRootView().findViewById(R.id.cupsRewardType);
            case 1:
                return (TextView) fragment.getRootView().findViewById(R.id.cupsRewardPack1);
            case 2:
                return fragment.getRootView().findViewById(R.id.cupsRewardPack12);
            case 3:
                return (ImageView) fragment.getRootView().findViewById(R.id.cupsRewardLogo);
            case 4:
                return (TextView) fragment.getRootView().findViewById(R.id.cupsRewardCupName);
            case 5:
                // Ids are resolved by name, so index 5 needs views named cupsRewardAmount1 to
                // cupsRewardAmount3 in the layout; i = 0 gives cupsRewardAmount1, and the list
                // keeps that order.
                String[] strArr = new String[3];
                for (int i = 0; i < 3; i++) {
                    strArr[i] = "cupsRewardAmount" + (i + 1);
                }
                ArrayList arrayList = new ArrayList(3);
                for (int i = 0; i < 3; i++) {
                    arrayList.add((TextView) fragment.getRootView().findViewById(StringUtils.getViewId(strArr[i])));
                }
                return arrayList;
            case 6:
                return fragment.getRootView().findViewById(R.id.cupsRewardCover2);
            default:
                return (TextView) fragment.getRootView().findViewById(R.id.cupsRewardLabel);
        }
    }
}
