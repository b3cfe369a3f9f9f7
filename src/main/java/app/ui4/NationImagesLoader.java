/*
 * Either collects the five left nation image views or lays out the points section of the
 * comparison view, depending on kind. Kind 0 builds the names nationsImagesLeft1 to
 * nationsImagesLeft5, resolves each to an id and returns the views as a list in that order. Any
 * other kind sizes both points texts and refills sectionLtmPointsConstants from the container
 * height, so it only gives useful values once the container has a height.
 */
package app.ui4;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.ui5.ResourceUtils;
import app.util.ArrayUtils;
import app.util.CollectionUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NationImagesLoader implements Function0 {
    public final int kind;
    public final TeamComparisonView holder;

    public NationImagesLoader(TeamComparisonView teamComparisonView, int i) {
        this.kind = i;
        this.holder = teamComparisonView;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String[] strArr = new String[5];
                for (int i = 0; i < 5; i++) {
                    int i2 = i + 1;
                    strArr[i] = "nationsImagesLeft" + i2;
                }
                ArrayList arrayList = new ArrayList(5);
                for (int i3 = 0; i3 < 5; i3++) {
                    int viewId = ResourceUtils.getViewId(strArr[i3]);
                    TeamComparisonView teamComparisonView = this.holder;
                    arrayList.add((ImageView) teamComparisonView.findViewById(viewId));
                }
                return arrayList;
            default:
                TeamComparisonView teamComparisonView2 = this.holder;
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 2.7% of the container
                // height; a 1000 px container gives 27 px text on both sides.
                teamComparisonView2.getSectionLtmPointsLeft().setTextSize(0, teamComparisonView2.getContainerView().getHeight() * 0.027f);
                teamComparisonView2.getSectionLtmPointsRight().setTextSize(0, teamComparisonView2.getContainerView().getHeight() * 0.027f);
                TeamComparisonView teamComparisonView3 = this.holder;
                // The five fractions are in rising order. Each is multiplied by the container
                // height below, so at 1000 px the list becomes 252, 388, 541, 653 and 767.
                Double[] dArr = {Double.valueOf(0.252d), Double.valueOf(0.388d), Double.valueOf(0.541d), Double.valueOf(0.653d), Double.valueOf(0.767d)};
                Iterable iterable = ArrayUtils.asIterable(dArr);
                Collection arrayList2 = new ArrayList(CollectionUtils.arrayListWithCapacity(iterable, 10));
                for (Object next : iterable) {
                    arrayList2.add(Float.valueOf(((float) ((Number) next).doubleValue()) * teamComparisonView3.getContainerView().getHeight()));
                }
                // The field gets a new list on every call. With a zero height, every entry is 0.
                teamComparisonView3.sectionLtmPointsConstants = (List) arrayList2;
                return Unit.INSTANCE;
        }
    }
}
