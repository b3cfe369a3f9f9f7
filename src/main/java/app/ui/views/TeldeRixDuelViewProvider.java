/*
 * Deferred lookups on a TeldeRixDuelScreen with eleven outcomes: indices 0 to 9 each have their
 * own branch, and every other value takes the default. Most branches return one view found by a
 * fixed id. Case 6 builds a list of three CardSmall views from generated names. Case 8 is not a
 * lookup at all: it starts the card animation, schedules a follow-up action and returns Unit.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldavan.madfut.customViews.CardSmall;
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import java.util.ArrayList;
import java.util.Iterator;

import app.market.FragmentNavigator;
import app.ui3.StringUtils;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Resolves views of a TeldeRixDuelScreen on demand. The index fixed at construction picks the
 * case, so each instance always returns the same kind of result. Callers must cast the Object
 * result to the type their index yields.
 */
public final class TeldeRixDuelViewProvider implements Function0 {

    /**
     * Picks the branch: 0 to 4 give ImageViews, 5, 9 and the default give TextViews, 6 gives a
     * list, 7 a ConstraintLayout and 8 Unit.
     */
    public final int index;
    public final TeldeRixDuelScreen screen;

    public TeldeRixDuelViewProvider(TeldeRixDuelScreen teldeRixDuelScreen, int i) {
        this.index = i;
        this.screen = teldeRixDuelScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                TeldeRixDuelScreen teldeRixDuelScreen0 = this.screen;
                int i0 = TeldeRixDuelScreen.ZERO;
                return (ImageView) teldeRixDuelScreen0.findViewById(2131296426);
            case 1:
                TeldeRixDuelScreen teldeRixDuelScreen1 = this.screen;
                int i1 = TeldeRixDuelScreen.ZERO;
                return (ImageView) teldeRixDuelScreen1.findViewById(2131296548);
            case 2:
                TeldeRixDuelScreen teldeRixDuelScreen2 = this.screen;
                int i2 = TeldeRixDuelScreen.ZERO;
                return (ImageView) teldeRixDuelScreen2.findViewById(2131298648);
            case 3:
                TeldeRixDuelScreen teldeRixDuelScreen3 = this.screen;
                int i3 = TeldeRixDuelScreen.ZERO;
                return (ImageView) teldeRixDuelScreen3.findViewById(2131298634);
            case 4:
                TeldeRixDuelScreen teldeRixDuelScreen4 = this.screen;
                int i4 = TeldeRixDuelScreen.ZERO;
                return (ImageView) teldeRixDuelScreen4.findViewById(2131298643);
            case 5:
                TeldeRixDuelScreen teldeRixDuelScreen5 = this.screen;
                int i5 = TeldeRixDuelScreen.ZERO;
                return (TextView) teldeRixDuelScreen5.findViewById(2131298647);
            case 6:
                TeldeRixDuelScreen teldeRixDuelScreen = this.screen;
                int i6 = TeldeRixDuelScreen.ZERO;
                // view ids are looked up by name: cardsLeft1..cardsLeft3
                IntRange intRangeUntil = RangesKt.until(0, 3);
                // Capacity hint only: a range is not a Collection, so the default of 10 is used.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(intRangeUntil, 10));
                Iterator<Integer> it = intRangeUntil.iterator();
                while (it.hasNext()) {
                    // until(0, 3) gives 0 to 2, so the names are cardsLeft1, cardsLeft2 and
                    // cardsLeft3.
                    arrayList.add("cardsLeft" + (((IntIterator) it).nextInt() + 1));
                }
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    // List index i holds the CardSmall named cardsLeft followed by i + 1, and the
                    // list is rebuilt on every invoke.
                    arrayList2.add((CardSmall) teldeRixDuelScreen.findViewById(StringUtils.getViewId((String) it2.next())));
                }
                return arrayList2;
            case 7:
                TeldeRixDuelScreen teldeRixDuelScreen6 = this.screen;
                int i7 = TeldeRixDuelScreen.ZERO;
                return (ConstraintLayout) teldeRixDuelScreen6.findViewById(2131298535);
            case 8:
                TeldeRixDuelScreen teldeRixDuelScreen7 = this.screen;
                int i8 = TeldeRixDuelScreen.ZERO;
                // Invoking an index-8 instance has side effects each time: every call runs
                // animateCardsIn again and schedules another delayed action.
                teldeRixDuelScreen7.animateCardsIn();
                // The follow-up is posted through FragmentNavigator.postDelayedOnMain with a delay
                // of 1500, after animateCardsIn has been called, and it receives the same screen
                // and the value 8.
                FragmentNavigator.postDelayedOnMain(1500, new TeldeRixDuelDelayedAction(teldeRixDuelScreen7, 8));
                // Returns Unit because this branch produces no view, so a cast to a View type
                // would fail.
                return Unit.INSTANCE;
            case 9:
                TeldeRixDuelScreen teldeRixDuelScreen8 = this.screen;
                int i9 = TeldeRixDuelScreen.ZERO;
                return (TextView) teldeRixDuelScreen8.findViewById(2131298541);
            default:
                TeldeRixDuelScreen teldeRixDuelScreen9 = this.screen;
                int i10 = TeldeRixDuelScreen.ZERO;
                // Reached for any index outside 0 to 9, such as 10 or -1.
                return (TextView) teldeRixDuelScreen9.findViewById(2131298542);
        }
    }
}
