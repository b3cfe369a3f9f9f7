/*
 * Fetches either the leaderboard text or the three small card views from the fragment's root view,
 * depending on kind. Only kind 0 gives the text. Each invoke looks the views up again.
 */
package app.melrenex;

import android.widget.TextView;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class LtmCardViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final TeldeRixLtmFragment owner;

    public LtmCardViews(TeldeRixLtmFragment teldeRixLtmFragment, int i) {
        this.kind = i;
        this.owner = teldeRixLtmFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                return (TextView) this.owner.getRootView().findViewById(R.id.leaderboardText);
            // Every kind except 0 lands here, negative values included.
            default:
                String[] strArr = new String[3];
                // This builds ltmCard1 to ltmCard3, so list index 0 holds ltmCard1.
                for (int i2 = 0; i2 < 3; i2 = i) {
                    i = i2 + 1;
                    strArr[i2] = "ltmCard" + i;
                }
                arrayList = new ArrayList(3);
                for (int i3 = 0; i3 < 3; i3++) {
                    String str = strArr[i3];
                    // A found view must be a CardSmall or the cast throws ClassCastException. A
                    // missing one adds null.
                    arrayList.add((CardSmall) this.owner.getRootView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
        }
    }
}
