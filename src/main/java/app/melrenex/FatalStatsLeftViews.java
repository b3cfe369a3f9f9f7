/*
 * Returns away-side match stats views from the fragment's view, selected by kind. Kind 2 collects
 * three header labels into a list through generated names, and the other kinds perform one lookup.
 * Nothing is stored between calls.
 */
package app.melrenex;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class FatalStatsLeftViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final TeldeRixFragment owner;

    public FatalStatsLeftViews(TeldeRixFragment teldeRixFragment, int i) {
        this.kind = i;
        this.owner = teldeRixFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                // If getView() returns null, findViewById here or in any other branch throws
                // NullPointerException.
                return (TextView) this.owner.getView().findViewById(R.id.statsAwayTeam);
            case 1:
                return (ImageView) this.owner.getView().findViewById(R.id.teamActionAway);
            case 2:
                String[] strArr = new String[3];
                // This builds headerFatalStatsLeft1 to headerFatalStatsLeft3. List index 0 holds
                // headerFatalStatsLeft1.
                for (int i2 = 0; i2 < 3; i2 = i) {
                    i = i2 + 1;
                    strArr[i2] = "headerFatalStatsLeft" + i;
                }
                arrayList = new ArrayList(3);
                for (int i3 = 0; i3 < 3; i3++) {
                    String str = strArr[i3];
                    // The cast throws ClassCastException for a non-TextView and passes null
                    // through for a missing view.
                    arrayList.add((TextView) this.owner.getView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            // Any kind other than 0 to 2 gets leftBar, returned as plain View.
            default:
                return this.owner.getView().findViewById(R.id.leftBar);
        }
    }
}
