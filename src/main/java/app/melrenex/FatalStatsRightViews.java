/*
 * Returns home-side match stats views from the fragment's view, selected by kind. Kind 0 gathers
 * three header labels into a list by building numbered names. Each invoke repeats its lookups.
 */
package app.melrenex;

import android.widget.TextView;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class FatalStatsRightViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final TeldeRixFragment owner;

    public FatalStatsRightViews(TeldeRixFragment teldeRixFragment, int i) {
        this.kind = i;
        this.owner = teldeRixFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                String[] strArr = new String[3];
                // This yields headerFatalStatsRight1 to headerFatalStatsRight3 in order.
                for (int i2 = 0; i2 < 3; i2 = i) {
                    i = i2 + 1;
                    strArr[i2] = "headerFatalStatsRight" + i;
                }
                arrayList = new ArrayList(3);
                for (int i3 = 0; i3 < 3; i3++) {
                    String str = strArr[i3];
                    // A non-TextView throws ClassCastException, and an id with no view adds null.
                    arrayList.add((TextView) this.owner.getView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            case 1:
                return (TextView) this.owner.getView().findViewById(R.id.statsHomeTeam);
            case 2:
                // rightLine and leftLine come back as plain View without casts.
                return this.owner.getView().findViewById(R.id.rightLine);
            // Kind 3 and any other unlisted value return leftLine.
            default:
                return this.owner.getView().findViewById(R.id.leftLine);
        }
    }
}
