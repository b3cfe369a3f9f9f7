/*
 * Deferred view lookups on a TeldeRixDuelScreen, keyed by an index fixed at construction: the
 * seven indices 0 to 6 each have their own branch, and every other value falls to the default.
 * Single-view branches call findViewById with a fixed id. The two list branches first build a list
 * of id names and then resolve each name, returning a new ArrayList on every call.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui3.StringUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Resolves tiebreaker views of a TeldeRixDuelScreen by index. Cases 2 and 6 return lists of views,
 * and the rest return single views. Callers must cast each result to the type their index yields.
 */
public final class TeldeRixDuelTiebreakerProvider implements Function0 {

    /**
     * Branch selector: 2 and 6 return lists, 5 returns an uncast View, and both 3 and the default
     * return ConstraintLayouts, so callers cast according to the index.
     */
    public final int index;
    public final TeldeRixDuelScreen screen;

    public TeldeRixDuelTiebreakerProvider(TeldeRixDuelScreen teldeRixDuelScreen, int i2) {
        this.index = i2;
        this.screen = teldeRixDuelScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                TeldeRixDuelScreen teldeRixDuelScreen6 = this.screen;
                int i7 = TeldeRixDuelScreen.ZERO;
                return (TextView) teldeRixDuelScreen6.findViewById(2131298664);
            case 1:
                TeldeRixDuelScreen teldeRixDuelScreen7 = this.screen;
                int i8 = TeldeRixDuelScreen.ZERO;
                return (TextView) teldeRixDuelScreen7.findViewById(2131296553);
            case 2:
                TeldeRixDuelScreen teldeRixDuelScreen5 = this.screen;
                int i6 = TeldeRixDuelScreen.ZERO;
                // view ids are looked up by name: tiebreakerCells1..tiebreakerCells4
                IntRange intRangeUntil = RangesKt.until(0, 4);
                // A range is not a Collection, so collectionSizeOrDefault falls back to 10 here;
                // the value is only the initial capacity and does not limit the list.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(intRangeUntil, 10));
                Iterator<Integer> it = intRangeUntil.iterator();
                while (it.hasNext()) {
                    // until(0, 4) yields 0 to 3, and adding 1 gives tiebreakerCells1 to
                    // tiebreakerCells4.
                    arrayList.add("tiebreakerCells" + (((IntIterator) it).nextInt() + 1));
                }
                // The name list is a Collection, so this capacity is its size, 4.
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    // Each name is turned into an id with StringUtils.getViewId and then resolved;
                    // list index i holds the view whose name ends in i + 1.
                    arrayList2.add((ImageView) teldeRixDuelScreen5.findViewById(StringUtils.getViewId((String) it2.next())));
                }
                return arrayList2;
            case 3:
                TeldeRixDuelScreen teldeRixDuelScreen2 = this.screen;
                int i3 = TeldeRixDuelScreen.ZERO;
                return (ConstraintLayout) teldeRixDuelScreen2.findViewById(2131298640);
            case 4:
                TeldeRixDuelScreen teldeRixDuelScreen3 = this.screen;
                int i4 = TeldeRixDuelScreen.ZERO;
                return (ImageView) teldeRixDuelScreen3.findViewById(2131298538);
            case 5:
                TeldeRixDuelScreen teldeRixDuelScreen4 = this.screen;
                int i5 = TeldeRixDuelScreen.ZERO;
                // This is the only branch without a cast, so no type check happens here and the
                // caller's cast decides the type.
                return teldeRixDuelScreen4.findViewById(2131297268);
            case 6:
                TeldeRixDuelScreen teldeRixDuelScreen8 = this.screen;
                int i9 = TeldeRixDuelScreen.ZERO;
                // view ids are looked up by name: percentLabelsLeft1..percentLabelsLeft3
                IntRange intRangeUntil2 = RangesKt.until(0, 3);
                // Follows the same two-pass pattern as case 2, but over three names instead of
                // four.
                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(intRangeUntil2, 10));
                Iterator<Integer> it3 = intRangeUntil2.iterator();
                while (it3.hasNext()) {
                    // The range 0 to 2, plus 1, gives percentLabelsLeft1 to percentLabelsLeft3.
                    arrayList3.add("percentLabelsLeft" + (((IntIterator) it3).nextInt() + 1));
                }
                ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList3, 10));
                Iterator it4 = arrayList3.iterator();
                while (it4.hasNext()) {
                    // Resolved as TextViews, unlike the ImageViews of case 2.
                    arrayList4.add((TextView) teldeRixDuelScreen8.findViewById(StringUtils.getViewId((String) it4.next())));
                }
                return arrayList4;
            default:
                TeldeRixDuelScreen teldeRixDuelScreen = this.screen;
                int i2 = TeldeRixDuelScreen.ZERO;
                // Any index outside 0 to 6, for example 7 or -1, returns this ConstraintLayout.
                return (ConstraintLayout) teldeRixDuelScreen.findViewById(2131296780);
        }
    }
}
