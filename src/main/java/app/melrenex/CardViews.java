/*
 * Supplies, per kind, either the eleven squad card views or one of the squad screen's buttons from
 * the squad fragment's root view. The list kinds build 1-based names such as card1 and resolve
 * each through StringUtils.getViewId before calling findViewById. Single-view kinds return plain
 * View with no cast. Each invoke repeats the lookups.
 */
package app.melrenex;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardWithPosition;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class CardViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final TeldeRixSquadFragment owner;

    public CardViews(TeldeRixSquadFragment teldeRixSquadFragment, int i) {
        this.kind = i;
        this.owner = teldeRixSquadFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                String[] strArr = new String[11];
                // Eleven names are built, card1 through card11. List index 0 therefore holds card1
                // and index 10 holds card11.
                for (int i2 = 0; i2 < 11; i2 = i) {
                    i = i2 + 1;
                    strArr[i2] = "card" + i;
                }
                arrayList = new ArrayList(11);
                for (int i3 = 0; i3 < 11; i3++) {
                    String str = strArr[i3];
                    // Each found view must be a CardWithPosition or the cast throws
                    // ClassCastException. An id with no view adds null.
                    arrayList.add((CardWithPosition) this.owner.getRootView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            case 1:
                return this.owner.getRootView().findViewById(R.id.buttonSheet);
            case 2:
                return this.owner.getRootView().findViewById(R.id.changeFormation);
            case 3:
                return this.owner.getRootView().findViewById(R.id.changeSquad);
            case 4:
                return this.owner.getRootView().findViewById(R.id.autofill);
            // Any kind other than 0 to 4 falls here.
            default:
                String[] strArr2 = new String[4];
                for (int i4 = 0; i4 < 4; i4 = i) {
                    i = i4 + 1;
                    strArr2[i4] = "boostArea" + i;
                }
                arrayList = new ArrayList(4);
                for (int i5 = 0; i5 < 4; i5++) {
                    String str2 = strArr2[i5];
                    // Unlike the card list, boostArea1 to boostArea4 are added without a cast, so
                    // any View type is accepted.
                    arrayList.add(this.owner.getRootView().findViewById(StringUtils.getViewId(str2)));
                }
                return arrayList;
        }
    }
}
