/*
 * Looks up views for the booster section of the owning draft menu fragment's root view each time
 * it is invoked, with kind choosing what comes back. Kinds 1 to 3 return a single view, and kind 0
 * passes the three reward areas to p_2.h. Kind 4 and every other value build numbered names and
 * collect the matching image views into a list. Nothing is cached, so each call repeats the
 * lookups against the root view as it is at that moment.
 */
package app.melrenex;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalDraftRewardsArea;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import I6.p_2;

public final class BoostIconViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final FatalDraftMenuFragment owner;

    public BoostIconViews(FatalDraftMenuFragment fatalDraftMenuFragment, int i) {
        this.kind = i;
        this.owner = fatalDraftMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                // The array's runtime type is FatalDraftRewardsArea[], so storing a found view of
                // any other View type throws ArrayStoreException. A missing id stores null, which
                // the array accepts.
                View[] views = new FatalDraftRewardsArea[3];
                views[0] = this.owner.getRootView().findViewById(R.id.boostReward1);
                views[1] = this.owner.getRootView().findViewById(R.id.boostReward2);
                views[2] = this.owner.getRootView().findViewById(R.id.boostReward3);
                // The areas reach p_2.h in boostReward1, boostReward2, boostReward3 order.
                return p_2.h(views);
            case 1:
                return (Guideline) this.owner.getRootView().findViewById(R.id.booster_guide);
            case 2:
                return (ConstraintLayout) this.owner.getRootView().findViewById(R.id.ticketWrap);
            case 3:
                return (ImageView) this.owner.getRootView().findViewById(R.id.tutorialPointer);
            case 4:
                String[] strArr = new String[2];
                // The counter is advanced before it is appended, so suffixes are 1-based: the loop
                // yields boostIcon1 and boostIcon2, and never boostIcon0.
                for (int i2 = 0; i2 < 2; i2 = i) {
                    i = i2 + 1;
                    strArr[i2] = "boostIcon" + i;
                }
                arrayList = new ArrayList(2);
                for (int i3 = 0; i3 < 2; i3++) {
                    String str = strArr[i3];
                    // Each name is turned into an id by StringUtils.getViewId, and list positions
                    // follow the suffixes, so index 0 holds boostIcon1.
                    arrayList.add((ImageView) this.owner.getRootView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            // Any kind outside 0 to 4, negative values included, ends up here and yields the four
            // boostAmount image views.
            default:
                String[] strArr2 = new String[4];
                for (int i4 = 0; i4 < 4; i4 = i) {
                    i = i4 + 1;
                    strArr2[i4] = "boostAmount" + i;
                }
                arrayList = new ArrayList(4);
                for (int i5 = 0; i5 < 4; i5++) {
                    String str2 = strArr2[i5];
                    arrayList.add((ImageView) this.owner.getRootView().findViewById(StringUtils.getViewId(str2)));
                }
                return arrayList;
        }
    }
}
