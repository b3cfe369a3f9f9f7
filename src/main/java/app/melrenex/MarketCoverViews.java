/*
 * Returns the free card timer, the three market covers or the free card footer from the fragment's
 * root view, chosen by kind. The covers are gathered into a list by building names and resolving
 * them through StringUtils.getViewId. Each call repeats the lookups.
 */
package app.melrenex;

import android.widget.TextView;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class MarketCoverViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final TeldeRixLtmFragment owner;

    public MarketCoverViews(TeldeRixLtmFragment teldeRixLtmFragment, int i) {
        this.kind = i;
        this.owner = teldeRixLtmFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                return (TextView) this.owner.getRootView().findViewById(R.id.freeCardTimer);
            case 1:
                String[] strArr = new String[3];
                // The loop produces marketCover1, marketCover2 and marketCover3.
                for (int i2 = 0; i2 < 3; i2 = i) {
                    i = i2 + 1;
                    strArr[i2] = "marketCover" + i;
                }
                arrayList = new ArrayList(3);
                for (int i3 = 0; i3 < 3; i3++) {
                    String str = strArr[i3];
                    // Each found view must be a RewardCover or the cast throws ClassCastException.
                    // A missing one adds null.
                    arrayList.add((RewardCover) this.owner.getRootView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            // Any kind other than 0 and 1 returns freeCardFooter as plain View.
            default:
                return this.owner.getRootView().findViewById(R.id.freeCardFooter);
        }
    }
}
