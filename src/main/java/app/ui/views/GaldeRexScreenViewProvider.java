/*
 * Deferred lookups on a GaldeRexKnockoutScreen: index 0 builds a fresh list of its fourteen
 * knockout cells in order, while 1 and every other value return single TextViews. Building the
 * list takes two passes, one that makes the id names and one that resolves them, and both passes
 * are redone on every invoke.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell;
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui3.StringUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Resolves GaldeRexKnockoutScreen views by index. 0 gives the list of knockout cells, 1 a
 * TextView, and any other value another TextView.
 */
public final class GaldeRexScreenViewProvider implements Function0 {

    /**
     * Selects the branch: 0 yields an ArrayList and the others a TextView, so callers must cast
     * according to the index they passed.
     */
    public final int index;
    public final GaldeRexKnockoutScreen screen;

    public GaldeRexScreenViewProvider(GaldeRexKnockoutScreen galdeRexKnockoutScreen, int i2) {
        this.index = i2;
        this.screen = galdeRexKnockoutScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                GaldeRexKnockoutScreen galdeRexKnockoutScreen = this.screen;
                int i2 = GaldeRexKnockoutScreen.DEFAULT_VALUE;
                // view ids are looked up by name: cell1..cell14
                IntRange intRangeUntil = RangesKt.until(0, 14);
                // until(0, 14) excludes 14 and gives 0 to 13. A range is not a Collection, so
                // collectionSizeOrDefault returns the default of 10, which serves only as a
                // starting capacity.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(intRangeUntil, 10));
                Iterator<Integer> it = intRangeUntil.iterator();
                while (it.hasNext()) {
                    // Adding 1 makes the names run from cell1 to cell14; the first iteration
                    // yields 0 and appends cell1.
                    arrayList.add("cell" + (((IntIterator) it).nextInt() + 1));
                }
                // Here the argument is a Collection, so the capacity is its size, 14.
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    // List position i holds the cell named cell followed by i + 1, so position 0
                    // holds cell1.
                    arrayList2.add((GaldeRexKnockoutCell) galdeRexKnockoutScreen.findViewById(StringUtils.getViewId((String) it2.next())));
                }
                return arrayList2;
            case 1:
                int i3 = GaldeRexKnockoutScreen.DEFAULT_VALUE;
                return (TextView) this.screen.findViewById(2131298773);
            default:
                int i4 = GaldeRexKnockoutScreen.DEFAULT_VALUE;
                return (TextView) this.screen.findViewById(2131297209);
        }
    }
}
